/*
 * Holds the id of one row of the downloads table.
 */
package megabyte.fvd.downloadmanager.c;

public class Download
{
    private final long id;

    public Download(long id)
    {
        this.id = id;
    }

    public long id()
    {
        return id;
    }
}
