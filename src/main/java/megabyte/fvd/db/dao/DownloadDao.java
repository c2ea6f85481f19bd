package megabyte.fvd.db.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import megabyte.fvd.db.c;
import megabyte.fvd.downloadmanager.c.a_2;

public class DownloadDao
{
    public static final String CREATE_TABLE_SQL_CMD = "CREATE TABLE downloads (id INTEGER PRIMARY KEY);";

    public List<a_2> loadAll()
    {
        List<a_2> downloads = new ArrayList<a_2>();
        Cursor cursor = c.a().getReadableDatabase().query("downloads", null, null, null, null, null, null);
        while (cursor.moveToNext())
            downloads.add(new a_2(cursor.getLong(0)));
        cursor.close();
        return downloads;
    }
}
