/*
 * Builds the whole prompt in its constructor from string resources, so a caller only constructs it
 * with an activity and calls show(). Both button listeners keep a reference to that activity.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.belviro.security.cleanmaster.R;

import net.appstacks.common.latestrelease.MarketPlace;

/**
 * Offers a newer version of the app: Update opens the app's store page, Later closes the dialog.
 */
public class UpdateDialog extends AlertDialog {

    public UpdateDialog(final Activity activity) {
        super(activity);
        setTitle(R.string.update_dialog_title);
        setMessage(activity.getString(R.string.update_dialog_message));
        setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.update_dialog_update),
                (dialog, which) -> MarketPlace.openMarketPlace(activity));
        setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.update_dialog_later),
                (dialog, which) -> dismiss());
    }
}
