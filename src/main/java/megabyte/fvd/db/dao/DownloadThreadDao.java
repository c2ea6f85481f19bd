/*
 * Keeps download-thread records in an in-memory cache that serves every read, and mirrors each
 * change to the downloadThreads SQLite table by handing an operation object to dbOpScheduler.
 * Construction fills the cache from the table, then removes threads whose download id matches no
 * download from downloadDao. Public instance methods are synchronized, so a cache change and the
 * hand-off of its operation happen together relative to other threads. Static onCreate and
 * onUpgrade build or rebuild the table.
 */
package megabyte.fvd.db.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import megabyte.fvd.db.DaoProvider;
import megabyte.fvd.db.c;
import megabyte.fvd.db.dao.common.DatabaseOperationScheduler;
import megabyte.fvd.db.dao.common.DownloadThreadHelper;
import megabyte.fvd.db.dao.util.DownloadThreadInfoCache;
import megabyte.fvd.downloadmanager.c.Download;
import megabyte.fvd.downloadmanager.c.b;
import megabyte.fvd.l.Logger;

public class DownloadThreadDao
{
    static final String TAG = DownloadThreadDao.class.getSimpleName();
    private static final int PENDING_DB_OPERATIONS_OVERLOAD_THRESHOLD = 50;

    private static final int TABLE_VERSION = 1;

    private static final String TABLE_NAME = "downloadThreads";

    private DownloadDao downloadDao = DaoProvider.getDownloadDao();
    private DownloadThreadInfoCache downloadThreadCache = new DownloadThreadInfoCache();
    private DatabaseOperationScheduler dbOpScheduler = new DatabaseOperationScheduler();
    
    private static final String DOWNLOAD_ID_SELECTION = "downloadId=?";
    /**
     * Both columns form the table's primary key, so this selection matches at most one row.
     */
    private static final String DOWNLOAD_THREAD_ID_SELECTION = "downloadId=? AND threadId=?";

    private static final String CREATE_TABLE_SQL_CMD = "CREATE TABLE downloadThreads (downloadId INTEGER NOT NULL,threadId INTEGER NOT NULL,curChunkStart INTEGER NOT NULL,curChunkPos INTEGER NOT NULL,chunkSize INTEGER NOT NULL,nextChunkOffset INTEGER NOT NULL,PRIMARY KEY (downloadId, threadId));";
    private static final String DROP_TABLE_SQL_CMD = "DROP TABLE IF EXISTS " + TABLE_NAME;

    public DownloadThreadDao()
    {
        // Must run before purgeStaleThreads, which reads threads through loadAll and so sees only
        // what is in the cache.
        initDownloadThreadInfoCache();

        purgeStaleThreads();
    }

    /**
     * Strictly greater: 50 pending operations gives false, 51 gives true.
     */
    public synchronized boolean isOverloaded()
    {
        return (dbOpScheduler.getNumberOfPendingDatabaseOperations() > PENDING_DB_OPERATIONS_OVERLOAD_THRESHOLD);
    }

    public synchronized void insert(b downloadThread)
    {
        // The cache changes at once, so later reads see the thread even before its row is written.
        downloadThreadCache.insert(downloadThread);
        dbOpScheduler.addDatabaseOperation(new InsertThreadOp(downloadThread));
    }

    public synchronized void updateChunks(b downloadThread)
    {
        // A thread not in the cache, for example one already deleted, is ignored and no database
        // update is scheduled.
        if (downloadThreadCache.contains(downloadThread))
        {
            downloadThreadCache.replace(downloadThread);
            dbOpScheduler.addDatabaseOperation(new UpdateThreadChunksOp(downloadThread));
        }
    }

    public synchronized boolean hasThreads(long downloadId)
    {
        return downloadThreadCache.hasThreads(downloadId);
    }

    public synchronized List<b> loadAll()
    {
        return downloadThreadCache.getAll();
    }

    public synchronized List<b> loadAll(long downloadId)
    {
        return downloadThreadCache.getByDownloadId(downloadId);
    }

    public synchronized void delete(b downloadThread)
    {
        downloadThreadCache.remove(downloadThread);
        dbOpScheduler.addDatabaseOperation(new DeleteThreadOp(downloadThread));
    }

    public synchronized void deleteAll(long downloadId)
    {
        downloadThreadCache.removeByDownloadId(downloadId);
        dbOpScheduler.addDatabaseOperation(new DeleteAllThreadsOp(downloadId));
    }

    /**
     * Pending operations are cleared before the table-wide delete is added, since that delete
     * covers every row they would touch.
     */
    public synchronized void deleteAll()
    {
        downloadThreadCache.clear();
        dbOpScheduler.clearDatabaseOperations();
        dbOpScheduler.addDatabaseOperation(new ClearThreadsOp());
    }

    private static List<b> loadAllFromDb()
    {
        // Passing null for every query argument selects all columns and all rows.
        return DownloadThreadHelper.cursorToDownloadThreads(c.a().getReadableDatabase().query(TABLE_NAME, null, null, null, null, null, null));
    }

    private void initDownloadThreadInfoCache()
    {
        for (b item : loadAllFromDb())
            downloadThreadCache.insert(item);
    }

    /**
     * Removes threads whose downloadId() matches no stored download. The set ensures each id queues only
     * one deleteAll, however many threads it has.
     */
    private void purgeStaleThreads()
    {
        // Download ids from threads are matched against download ids from downloadDao.loadAll().
        List<b> threads = loadAll();
        List<Download> downloads = downloadDao.loadAll();

        Set<Long> downloadIdsToPurge = new HashSet<Long>(threads.size());

        for (b t : threads)
            if (findDownloadForThread(downloads, t) == null)
                downloadIdsToPurge.add(t.downloadId());

        for (long id : downloadIdsToPurge)
            deleteAll(id);
    }

    /**
     * Linear scan returning the first download with an equal downloadId(), or null when none matches.
     */
    private Download findDownloadForThread(List<Download> downloads, b thread)
    {
        Download download = null;

        for (Download d : downloads)
        {
            if (d.id() == thread.downloadId())
            {
                download = d;
                break;
            }
        }

        return download;
    }

    /**
     * Used by onCreate and by onUpgrade when rebuilding.
     */
    private static void createTable(SQLiteDatabase db)
    {
        Logger.d(TAG, "Creating table for " + TAG);
        db.execSQL(CREATE_TABLE_SQL_CMD);
    }

    private static void dropTable(SQLiteDatabase db)
    {
        Logger.d(TAG, "Dropping table for " + TAG);
        db.execSQL(DROP_TABLE_SQL_CMD);
    }

    public static void onCreate(SQLiteDatabase db)
    {
        createTable(db);
    }

    /**
     * The table is rebuilt only when oldVersion is 0 or less; any other upgrade leaves it and its
     * rows unchanged.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        if (oldVersion <= 0)
        {
            // Dropping first keeps the CREATE TABLE from failing on a table that already exists;
            // its rows are lost.
            dropTable(db);
            createTable(db);
        }
    }

    /**
     * Each operation class keeps its item and reads the row key from it only when execute runs.
     */
    private static class InsertThreadOp extends ItemOperation<b>
    {
        public InsertThreadOp(b item)
        {
            super(item);
        }

        @Override
        public void execute()
        {
            c.a().getWritableDatabase().insert(TABLE_NAME, null, DownloadThreadHelper.getDownloadThreadContentValues(getItem()));
        }
    }

    private static class UpdateThreadChunksOp extends ItemOperation<b>
    {
        public UpdateThreadChunksOp(b item)
        {
            super(item);
        }

        @Override
        public void execute()
        {
            // The WHERE clause binds downloadId and threadId, so only that one thread's row is
            // changed.
            c.a().getWritableDatabase().update(TABLE_NAME, DownloadThreadHelper.getDownloadThreadUpdateChunksContentValues(getItem()), DOWNLOAD_THREAD_ID_SELECTION, new String[] { String.valueOf(getItem().downloadId()), String.valueOf(getItem().downloadThreadId()) });
        }
    }

    private static class DeleteThreadOp extends ItemOperation<b>
    {
        public DeleteThreadOp(b item)
        {
            super(item);
        }

        @Override
        public void execute()
        {
            // Same key as the update: removes exactly the row for this download and thread.
            c.a().getWritableDatabase().delete(TABLE_NAME, DOWNLOAD_THREAD_ID_SELECTION, new String[] { String.valueOf(getItem().downloadId()), String.valueOf(getItem().downloadThreadId()) });
        }
    }

    private static class DeleteAllThreadsOp extends ItemOperation<Long>
    {
        public DeleteAllThreadsOp(Long downloadId)
        {
            super(downloadId);
        }

        @Override
        public void execute()
        {
            // Matches on downloadId alone, so every thread row of that download is removed.
            c.a().getWritableDatabase().delete(TABLE_NAME, DOWNLOAD_ID_SELECTION, new String[] { String.valueOf(getItem()) });
        }
    }

    private static class ClearThreadsOp implements DatabaseOperation
    {
        @Override
        public void execute()
        {
            // A null WHERE clause deletes every row but keeps the table.
            c.a().getWritableDatabase().delete(TABLE_NAME, null, null);
        }
    }
}
