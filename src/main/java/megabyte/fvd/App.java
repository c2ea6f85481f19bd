/*
 * Sets up the shared database helper when the application process starts.
 */
package megabyte.fvd;

import android.app.Application;

import megabyte.fvd.db.c;

public class App extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        c.a(this);
    }
}
