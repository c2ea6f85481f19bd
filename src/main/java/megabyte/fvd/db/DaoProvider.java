/*
 * Hands out one DownloadDao, created when the class loads and shared by every caller.
 */
package megabyte.fvd.db;

import megabyte.fvd.db.dao.DownloadDao;

public class DaoProvider
{
    private static final DownloadDao downloadDao = new DownloadDao();

    public static DownloadDao getDownloadDao()
    {
        return downloadDao;
    }
}
