package megabyte.fvd.db;

import megabyte.fvd.db.dao.DownloadDao;

public class a
{
    private static final DownloadDao downloadDao = new DownloadDao();

    public static DownloadDao a()
    {
        return downloadDao;
    }
}
