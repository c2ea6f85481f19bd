package megabyte.fvd.l;

import android.util.Log;

public class aa
{
    public static void a(String tag, String message)
    {
        Log.d(tag, message);
    }
}
