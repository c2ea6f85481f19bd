/*
 * An EditTextPreference that, on API levels up to GINGERBREAD_MR1, sets the dialog's message text
 * to a color from the app's resources after the dialog is shown.
 */
package megabyte.fvd.preference;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.util.AttributeSet;
import android.widget.TextView;

import megabyte.fvd.R;

public class EditTextPreferenceWithGingerBreadBugFix extends EditTextPreference
{
    public EditTextPreferenceWithGingerBreadBugFix(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public EditTextPreferenceWithGingerBreadBugFix(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void showDialog(Bundle state)
    {
        // Runs first so getDialog() returns the dialog being shown and its message view can be
        // found.
        super.showDialog(state);
        //This is GingerBread bug fix!
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
        {
            TextView message = getDialog().getWindow().findViewById(android.R.id.message);
            // The message view can be absent, so the color is set only when it exists.
            if (message != null)
                message.setTextColor(getContext().getResources().getColor(R.color.bugfixForGingerBreadDialogMessageColor));
        }
    }
}
