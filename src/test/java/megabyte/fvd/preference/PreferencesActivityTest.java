/*
 * Launches the activity named by the package's launch intent as a PreferenceActivity. It then
 * checks that confirming the dialog of the "text" preference saves the typed text, and that the
 * dialog message takes the resource colour only when SDK_INT reads 10.
 */
package megabyte.fvd.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import megabyte.fvd.R;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest
{
    private static AlertDialog click(PreferenceActivity activity)
    {
        // Position 0 opens the first preference's dialog, which must belong to the preference
        // keyed "text".
        activity.getListView().performItemClick(null, 0, 0);
        return (AlertDialog) ((EditTextPreferenceWithGingerBreadBugFix) activity.findPreference("text")).getDialog();
    }

    private static int messageColor(AlertDialog dialog)
    {
        return ((TextView) dialog.getWindow().findViewById(android.R.id.message)).getCurrentTextColor();
    }

    @Test
    public void launcherStoresTheTypedTextAndRecoloursTheMessageOnGingerBread() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends PreferenceActivity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(PreferenceActivity.class);
        PreferenceActivity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        int bugfixColor = context.getResources().getColor(R.color.bugfixForGingerBreadDialogMessageColor);

        AlertDialog dialog = click(activity);
        // At the real SDK level the message keeps its default colour.
        assertNotEquals(bugfixColor, messageColor(dialog));
        ((TextView) dialog.findViewById(android.R.id.edit)).setText("typed");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper work so the saved value can be read below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("typed", PreferenceManager.getDefaultSharedPreferences(context).getString("text", null));

        int sdk = Build.VERSION.SDK_INT;
        // Reports API level 10 for the next click; the finally block puts back the real value so
        // later tests see it.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 10);
        try
        {
            assertEquals(bugfixColor, messageColor(click(activity)));
        }
        finally
        {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
