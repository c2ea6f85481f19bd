/*
 * Shows the settings screen, built from the preferences XML resource once the base activity setup
 * has run.
 */
package megabyte.fvd.preference;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import megabyte.fvd.R;

public class PreferencesActivity extends PreferenceActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
