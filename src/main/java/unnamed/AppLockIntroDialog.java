/*
 * Alert dialog with a title, a message and one positive button, all from string resources, built
 * in the constructor so callers only show it.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.belviro.security.cleanmaster.R;

/**
 * First-run explanation of app lock: it watches which app comes to the front, which needs the
 * accessibility service turned on.
 */
public class AppLockIntroDialog extends AlertDialog {

    public AppLockIntroDialog(Activity activity) {
        super(activity);
        setTitle(R.string.applock_intro_title);
        setMessage(activity.getString(R.string.applock_intro_message));
        // The only button closes the dialog; nothing else happens on it.
        setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.applock_intro_ok),
                (dialog, which) -> dismiss());
    }
}
