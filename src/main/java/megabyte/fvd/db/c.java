/*
 * Owns one SQLiteOpenHelper for the "fvd.db" file at schema version 1. a(Context) stores the
 * helper and a() hands it out; a() returns null until a(Context) has run, which App.onCreate does.
 * On creation the helper builds the downloads table and lets DownloadThreadDao add its own, and
 * upgrades go only to DownloadThreadDao.
 */
package megabyte.fvd.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import megabyte.fvd.db.dao.DownloadDao;
import megabyte.fvd.db.dao.DownloadThreadDao;

public class c extends SQLiteOpenHelper
{
    private static c instance;

    private c(Context context)
    {
        super(context, "fvd.db", null, 1);
    }

    public static void a(Context context)
    {
        instance = new c(context);
    }

    public static c a()
    {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(DownloadDao.CREATE_TABLE_SQL_CMD);
        DownloadThreadDao.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        DownloadThreadDao.onUpgrade(db, oldVersion, newVersion);
    }
}
