/*
 * Defines the downloads table, whose only column is the integer id, and loads every row as a
 * Download.
 */
package megabyte.fvd.db.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import megabyte.fvd.db.c;
import megabyte.fvd.downloadmanager.c.Download;

public class DownloadDao
{
    public static final String CREATE_TABLE_SQL_CMD = "CREATE TABLE downloads (id INTEGER PRIMARY KEY);";

    public List<Download> loadAll()
    {
        List<Download> downloads = new ArrayList<Download>();
        // All-null arguments select every row and column, so column 0 is id; an empty table gives
        // an empty list.
        Cursor cursor = c.a().getReadableDatabase().query("downloads", null, null, null, null, null, null);
        while (cursor.moveToNext())
            downloads.add(new Download(cursor.getLong(0)));
        cursor.close();
        return downloads;
    }
}
