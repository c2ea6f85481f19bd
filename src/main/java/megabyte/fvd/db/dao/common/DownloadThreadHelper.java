/*
 * Maps download thread records to and from SQLite rows. A cursor becomes a list of b, and a b
 * becomes ContentValues: all six columns for an insert, or only the four chunk columns for a
 * progress update.
 */
package megabyte.fvd.db.dao.common;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import megabyte.fvd.downloadmanager.c.b;

public class DownloadThreadHelper
{
    public static List<b> cursorToDownloadThreads(Cursor cursor)
    {
        List<b> threads = new ArrayList<b>();
        // Columns are read by position, so the query must return them in the order of b's
        // constructor; the cursor is closed here and cannot be reused.
        while (cursor.moveToNext())
            threads.add(new b(cursor.getLong(0), cursor.getLong(1), cursor.getLong(2), cursor.getLong(3), cursor.getLong(4), cursor.getLong(5)));
        cursor.close();
        return threads;
    }

    public static ContentValues getDownloadThreadContentValues(b thread)
    {
        ContentValues values = getDownloadThreadUpdateChunksContentValues(thread);
        values.put("downloadId", thread.downloadId());
        values.put("threadId", thread.downloadThreadId());
        return values;
    }

    public static ContentValues getDownloadThreadUpdateChunksContentValues(b thread)
    {
        ContentValues values = new ContentValues();
        values.put("curChunkStart", thread.curChunkStart());
        values.put("curChunkPos", thread.curChunkPos());
        values.put("chunkSize", thread.chunkSize());
        values.put("nextChunkOffset", thread.nextChunkOffset());
        return values;
    }
}
