/*
 * Robolectric tests for the security settings list, which is found by row title and clicked the
 * way a user would. A tall screen qualifier keeps every row laid out, because rows are found among
 * the ListView's child views. Choosing a relock time stores the choice index, turns protection on
 * and updates the row summary. The PIN row and the change-password row start
 * ActivityClassicPassword with their own request codes. The settings fragment must stay single
 * across recreation.
 */
package applock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belviro.security.cleanmaster.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import androidx.fragment.app.Fragment;

import app.FreshProcess;
import unnamed.SecuritySettingsFragment;
import unnamed.SettingsStore;

/**
 * At 1200dp tall every preference row is a laid-out child, so row() can find rows without
 * scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class SecurityPreferenceTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    private final Application app = RuntimeEnvironment.getApplication();

    private Activity open() {
        // Idling after setup lets posted work finish filling the list before any row is searched.
        Activity activity = Robolectric.buildActivity(SecurityPreference.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The settings row titled with the string title. */
    private View row(Activity activity, int title) {
        // Searches only the laid-out children and returns the row view; an unknown title fails the
        // test with an AssertionError naming it.
        ListView list = activity.findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView titleView = list.getChildAt(i).findViewById(R.id.title);
            if (titleView != null && app.getString(title).equals(String.valueOf(titleView.getText()))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + app.getString(title));
    }

    private void tapRow(Activity activity, int title) {
        ListView list = activity.findViewById(android.R.id.list);
        View row = row(activity, title);
        // performItemClick needs the adapter position and item id, so both are read back from the
        // row view rather than taken from the child index.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void relockChoiceIsStoredAndTurnsProtectionOn() {
        // Protection starts off, so finding it on afterwards proves the relock choice turned it
        // on.
        SettingsStore.getInstance(app).putBoolean("enableProtect", false);
        Activity activity = open();

        tapRow(activity, R.string.applock_relock);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView choices = dialog.findViewById(R.id.listView);
        // Choice 5 must be stored as "5" and show the two-minute summary, as the assertions below
        // check.
        choices.performItemClick(choices.getChildAt(5), 5, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("5", SettingsStore.getInstance(app).getString("relock", null));
        assertTrue(SettingsStore.getInstance(app).getBoolean("enableProtect", false));
        assertEquals(app.getString(R.string.applock_relock_after_two_minute),
                ((TextView) row(activity, R.string.applock_relock).findViewById(R.id.sum)).getText().toString());
    }

    @Test
    public void choosingThePinCreatesOneAndSwitchesTheLockType() {
        Activity activity = open();

        // The click goes to the row's inner R.id.item view, not through the ListView item click
        // used by tapRow.
        row(activity, R.string.applock_unlock_classic).findViewById(R.id.item).performClick();

        ShadowActivity.IntentForResult create = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ActivityClassicPassword.class.getName(), create.intent.getComponent().getClassName());
        assertEquals(1001, create.requestCode);
        // RESULT_OK for request 1001 must switch "unlockType" to "1".
        shadowOf(activity).receiveResult(create.intent, Activity.RESULT_OK, new Intent());

        assertEquals("1", SettingsStore.getInstance(app).getString("unlockType", null));
    }

    @Test
    public void changePasswordOpensTheCreateScreenOfTheLockType() {
        // With the PIN type set, change password must open ActivityClassicPassword with
        // "create_password" and request code 1005.
        SettingsStore.getInstance(app).putString("unlockType", "1");
        Activity activity = open();

        tapRow(activity, R.string.applock_change_password);

        ShadowActivity.IntentForResult create = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ActivityClassicPassword.class.getName(), create.intent.getComponent().getClassName());
        assertTrue(create.intent.getBooleanExtra("create_password", false));
        assertEquals(1005, create.requestCode);
    }

    @Test
    public void keepsOneSettingsListAfterTheScreenTurns() {
        ActivityController<SecurityPreference> controller = Robolectric.buildActivity(SecurityPreference.class).setup();

        // recreate() stands in for a rotation; the restored fragment must be the only
        // SecuritySettingsFragment.
        controller.recreate();

        int lists = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            lists += fragment instanceof SecuritySettingsFragment ? 1 : 0;
        }
        assertEquals(1, lists);
    }
}
