/*
 * Runs database operations on a single worker thread in the order they are submitted, so callers
 * return without waiting for the database.
 */
package megabyte.fvd.db.dao.common;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import megabyte.fvd.db.dao.DatabaseOperation;

public class DatabaseOperationScheduler
{
    // One thread runs the operations one at a time, in the order they were added.
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    public void addDatabaseOperation(DatabaseOperation operation)
    {
        executor.execute(operation::execute);
    }

    public int getNumberOfPendingDatabaseOperations()
    {
        // Counts queued operations only; one already running on the worker is not in the queue.
        return executor.getQueue().size();
    }

    public void clearDatabaseOperations()
    {
        // Queued operations are dropped without running; one already running still finishes.
        executor.getQueue().clear();
    }
}
