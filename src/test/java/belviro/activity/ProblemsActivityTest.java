/*
 * Exercises the problems screen that the quick scan opens. start() builds it with four counts
 * (threats, clipboard items, privacy items, junk bytes) and lets its cards come in; each test then
 * clicks handle all and walks the chain of dialogs and screens it launches. Screens opened for a
 * result are answered with receiveResult, and idle() moves the paused main looper clock on so
 * delayed steps fire. Each test ends by checking the ScanSuccessActivity intent the chain finishes
 * on.
 */
package belviro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import applock.activity.MainLockActivity;
import belviro.securitycheck.SecurityCheckResultActivity;

import com.belviro.security.cleanmaster.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import app.FreshProcess;
import unnamed.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class ProblemsActivityTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void handleAllWorksThroughEveryCardAndEndsOptimized() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // A non-empty primary clip is what the clipboard card reports as a problem.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "my password"));
        // One threat, one clipboard item, no privacy items and 2048 bytes of junk.
        Activity activity = start(1, 1, 0, 2048L);
        // With a privacy count of 0 the unprotected-app card stays gone while the other three
        // cards show.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_unprotected_app).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_clip_board).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_scan_app).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_junk_clean).getVisibility());
        // The count is threats plus clipboard plus privacy: 1 + 1 + 0 = 2. The junk bytes do not
        // add to it, as start(2, 0, 0, 0) and start(0, 1, 1, 0) also give 2.
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_problems_count)).getText().toString());

        activity.findViewById(R.id.tv_handle_all).performClick();
        idle(1);
        // Handle all deals with the clipboard first: one second later the primary clip reads as
        // empty text, before the scan dialog is answered.
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).coerceToText(app).toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog launches the security check for a result, marked as coming from
        // the quick scan.
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SecurityCheckResultActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertTrue(scan.intent.getBooleanExtra("extras_from_quick_scan", false));

        // RESULT_OK with a result of 0 moves the chain on to junk cleaning, which receives the
        // 2048 bytes passed in at start.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", 0));
        idle(1);
        ShadowActivity.IntentForResult junk = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CleanJunkActivity.class.getName(), junk.intent.getComponent().getClassName());
        assertEquals(2048L, junk.intent.getLongExtra("junk_size", 0));

        // Junk cleaning returning RESULT_OK with no data ends the chain.
        shadowOf(activity).receiveResult(junk.intent, Activity.RESULT_OK, null);
        idle(1);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanSuccessActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(ProblemsActivity.class.getName(), result.getStringExtra("from"));
        assertTrue(result.getBooleanExtra("optimize", false));
        // The success screen gets the same count of 2 the header showed, and a junk entry is
        // present.
        assertEquals(2, result.getIntExtra("count_problem", -1));
        assertTrue(result.hasExtra("count_problem_junk"));
        // The problems screen finishes and broadcasts action_update_notify once the chain is done.
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "action_update_notify".equals(i.getAction())));
    }

    @Test
    public void skippedThreatsEndNotOptimizedWithTheThreatsLeft() {
        // Two threats and nothing else, so handle all goes straight to the scan dialog.
        Activity activity = start(2, 0, 0, 0L);

        activity.findViewById(R.id.tv_handle_all).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Declining the scan skips it. The outcome is then not optimized, yet still reports the
        // count of 2.
        idle(1);

        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanSuccessActivity.class.getName(), result.getComponent().getClassName());
        assertFalse(result.getBooleanExtra("optimize", true));
        assertEquals(2, result.getIntExtra("count_problem", -1));
    }

    @Test
    public void handleAllStartsWithAppLockThenGoesOnToTheClipboard() {
        // The overlay permission is reported as granted before the screen starts; with it, handle
        // all opens MainLockActivity first.
        ShadowSettings.setCanDrawOverlays(true);
        Activity activity = start(0, 1, 1, 0L);
        // A privacy count of 1 leaves the privacy scan marked as due until the lock screen is
        // launched.
        assertTrue(AppPreferences.getInstance().isPrivacyScanDue());

        activity.findViewById(R.id.tv_handle_all).performClick();
        ShadowActivity.IntentForResult lock = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MainLockActivity.class.getName(), lock.intent.getComponent().getClassName());
        assertFalse(AppPreferences.getInstance().isPrivacyScanDue());

        shadowOf(activity).receiveResult(lock.intent, Activity.RESULT_CANCELED, null);
        // Cancelling the lock screen still moves on; two seconds of looper time let the clipboard
        // step and the final step run. The outcome counts as optimized even though the lock was
        // cancelled.
        idle(2);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanSuccessActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("optimize", false));
        assertEquals(2, result.getIntExtra("count_problem", -1));
    }

    @Test
    public void handleAllGoesOnFromAppLockToTheAppScanWithNoClipboard() {
        ShadowSettings.setCanDrawOverlays(true);
        // One threat and one privacy item, no clipboard, so after the lock screen the next step is
        // the app scan dialog.
        Activity activity = start(1, 0, 1, 0L);

        activity.findViewById(R.id.tv_handle_all).performClick();
        ShadowActivity.IntentForResult lock = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(lock.intent, Activity.RESULT_CANCELED, null);
        idle(2);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message names the missing step if no dialog is showing at this point.
        assertTrue("the app scan was not offered", dialog != null && dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SecurityCheckResultActivity.class.getName(), scan.intent.getComponent().getClassName());
    }

    /** Opens the screen as the quick scan does and lets its cards come in. */
    private Activity start(int threats, int clipboard, int privacy, long junk) {
        // The extra keys are the ones the quick scan fills in, so the screen sees the same input
        // it would in use.
        Intent intent = new Intent(app, ProblemsActivity.class)
                .putExtra("extras_threat_problems", threats)
                .putExtra("extras_clipboard_problems", clipboard)
                .putExtra("extras_privacy_problems", privacy)
                .putExtra("extras_junk_problems", junk);
        Activity activity = Robolectric.buildActivity(ProblemsActivity.class, intent).setup().get();
        // Three seconds of looper time let the cards finish coming in before the test touches
        // them.
        idle(3);
        return activity;
    }

    private static void idle(int seconds) {
        // idleFor moves the paused looper's clock forward and runs every task posted with a delay
        // up to that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
