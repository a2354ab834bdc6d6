/*
 * An AlertDialog with a plural threat message and two buttons. Their click handling is replaced
 * after show, so a tap runs only the caller's listener and does not close the dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.belviro.security.cleanmaster.R;

/**
 * Tells how many threats the quick scan found and offers to scan the apps (Scan) or to leave them
 * (Skip). Each button runs the listener its caller set; the caller dismisses the dialog.
 */
public class ThreatProblemDialog extends AlertDialog {

    private View.OnClickListener scanListener;
    private View.OnClickListener skipListener;

    public ThreatProblemDialog(Activity activity, int threats) {
        super(activity);
        setTitle(R.string.threat_dialog_title);
        // The plural form is chosen by threats, which is also put into the text. For 1 the
        // singular form is used.
        setMessage(activity.getResources().getQuantityString(R.plurals.threat_dialog_message, threats, threats));
        // A null listener still creates the button. Its default click handling, which would
        // dismiss, is replaced in showDialog.
        setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.threat_dialog_scan),
                (DialogInterface.OnClickListener) null);
        setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.threat_dialog_skip),
                (DialogInterface.OnClickListener) null);
    }

    /**
     * Returns this for chaining. It must be called before showDialog, because the listener is read
     * only there.
     */
    public ThreatProblemDialog setOnScanClickListener(View.OnClickListener listener) {
        scanListener = listener;
        return this;
    }

    public ThreatProblemDialog setOnSkipClickListener(View.OnClickListener listener) {
        skipListener = listener;
        return this;
    }

    public void showDialog() {
        // getButton returns null until the dialog is shown, so the listeners can only be attached
        // after show.
        show();
        // Setting the view's own listener bypasses AlertDialog's auto-dismiss. A null listener
        // leaves that button doing nothing.
        getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(scanListener);
        getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(skipListener);
    }

    public void dismissDialog() {
        // The only way the buttons close the dialog is through the caller calling this.
        dismiss();
    }
}
