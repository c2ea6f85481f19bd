/*
 * Checks DownloadThreadDao against a Robolectric SQLite database. Its reads answer at once from
 * memory, while its writes reach the downloadThreads table later through a queue. The tests also
 * cover pruning at start, the overload flag and upgrades, and waitFor polls the table until queued
 * writes land.
 */
package megabyte.fvd.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import megabyte.fvd.db.c;
import megabyte.fvd.downloadmanager.c.b;

@RunWith(RobolectricTestRunner.class)
public class DownloadThreadDaoTest
{
    private static long count(String selection)
    {
        // A null selection counts every row.
        return DatabaseUtils.queryNumEntries(c.a().getReadableDatabase(), "downloadThreads", selection);
    }

    // A bounded wait for the write queue.
    private static void waitFor(String selection, long expected) throws InterruptedException
    {
        // Polls up to 500 times at 10 ms, about five seconds in all; the final assert then reports
        // the real count on timeout.
        for (int i = 0; i < 500 && count(selection) != expected; i++)
            Thread.sleep(10);
        assertEquals(expected, count(selection));
    }

    private static void addDownload(long id)
    {
        // Threads need a downloads row to survive the start-up purge that the third test checks,
        // so downloads are written here directly.
        c.a().getWritableDatabase().execSQL("INSERT INTO downloads (id) VALUES (?)", new Object[] { id });
    }

    @Test
    public void storesThreadsAndTheirProgressAcrossARestart() throws InterruptedException
    {
        addDownload(1);
        addDownload(2);
        DownloadThreadDao dao = new DownloadThreadDao();
        dao.insert(new b(1, 1, 0, 0, 100, 200));
        dao.insert(new b(1, 2, 100, 100, 100, 300));
        dao.insert(new b(2, 1, 0, 0, 50, 50));
        dao.updateChunks(new b(1, 1, 0, 40, 100, 200));
        // Download 3 has no inserted thread, so this update must leave it with none.
        dao.updateChunks(new b(3, 1, 0, 0, 0, 0));
        // Read without waiting, so the updated position must already be in memory.
        assertEquals(40, dao.loadAll(1).get(0).curChunkPos());
        assertEquals(2, dao.loadAll(1).size());
        assertTrue(dao.hasThreads(2));
        assertFalse(dao.hasThreads(3));
        // The restart reads the table, so the queued update has to be written first.
        waitFor("curChunkPos=40", 1);

        DownloadThreadDao restarted = new DownloadThreadDao();
        // A new DAO loads from the table: all three threads survive, since downloads 1 and 2 both
        // exist.
        assertEquals(3, restarted.loadAll().size());
        assertEquals(40, restarted.loadAll(1).get(0).curChunkPos());
    }

    @Test
    public void removesThreadsFromTheCacheAtOnceAndFromTheTableLater() throws InterruptedException
    {
        DownloadThreadDao dao = new DownloadThreadDao();
        b thread = new b(1, 1, 0, 0, 10, 10);
        dao.insert(thread);
        dao.insert(new b(1, 2, 0, 0, 10, 10));
        dao.insert(new b(2, 1, 0, 0, 10, 10));
        dao.insert(new b(3, 1, 0, 0, 10, 10));
        waitFor(null, 4);

        // Download 1 drops from two threads to one in memory at once, and in the table only later.
        dao.delete(thread);
        assertEquals(1, dao.loadAll(1).size());
        waitFor("downloadId=1", 1);

        dao.deleteAll(2);
        assertFalse(dao.hasThreads(2));
        waitFor("downloadId=2", 0);
        // Threads (1,2) and (3,1) remain.
        assertEquals(2, count(null));

        dao.deleteAll();
        assertTrue(dao.loadAll().isEmpty());
        waitFor(null, 0);
    }

    @Test
    public void purgesThreadsOfMissingDownloadsAtStart() throws InterruptedException
    {
        addDownload(1);
        DownloadThreadDao dao = new DownloadThreadDao();
        dao.insert(new b(1, 1, 0, 0, 10, 10));
        dao.insert(new b(2, 1, 0, 0, 10, 10));
        waitFor(null, 2);

        // Thread (2,1) has no downloads row, so the new DAO drops it, and drops it from the table
        // too once its queue runs.
        DownloadThreadDao restarted = new DownloadThreadDao();
        assertTrue(restarted.hasThreads(1));
        assertFalse(restarted.hasThreads(2));
        waitFor(null, 1);
    }

    @Test
    public void isOverloadedWhileMoreThanFiftyWritesWait() throws InterruptedException
    {
        DownloadThreadDao dao = new DownloadThreadDao();
        SQLiteDatabase db = c.a().getWritableDatabase();
        // While this thread holds the transaction, the worker's inserts block; the worker takes at
        // most one, so at least 51 of the 52 stay queued, which is above fifty.
        db.beginTransaction();
        for (int i = 0; i < 52; i++)
            dao.insert(new b(1, i, 0, 0, 10, 10));
        assertTrue(dao.isOverloaded());
        db.endTransaction();
        waitFor(null, 52);
        assertFalse(dao.isOverloaded());
    }

    @Test
    public void onlyUpgradeFromVersionZeroRebuildsTheThreadTable() throws InterruptedException
    {
        new DownloadThreadDao().insert(new b(1, 1, 0, 0, 10, 10));
        waitFor(null, 1);
        SQLiteDatabase db = c.a().getWritableDatabase();
        // Going from 1 to 2 the row survives; only an upgrade from 0 rebuilds the table empty.
        c.a().onUpgrade(db, 1, 2);
        assertEquals(1, count(null));
        c.a().onUpgrade(db, 0, 1);
        assertEquals(0, count(null));
    }
}
