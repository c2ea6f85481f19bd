package megabyte.fvd.downloadmanager.c;

public class a_2
{
    private final long id;

    public a_2(long id)
    {
        this.id = id;
    }

    public long b()
    {
        return id;
    }
}
