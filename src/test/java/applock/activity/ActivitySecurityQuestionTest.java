/*
 * Robolectric tests drive the security-question screen through its spinner, answer field and save
 * button, then read back what it wrote to AppLockStore and SettingsStore. Opened normally, saving
 * stores the question index as a string and the MD5 of the answer, and turns off the
 * forgotten-password hint. Opened with "extras_forget_password", the same controls instead compare
 * the answer with the stored hash. A match leads through a dialog into the PIN creation screen,
 * whose result ends the reset. The FreshProcess rule and the @After hook stop process-wide state
 * from leaking from one test into the next.
 */
package applock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Spinner;

import com.belviro.security.cleanmaster.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.FreshProcess;
import unnamed.AppLockStore;
import unnamed.Md5Util;
import unnamed.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class ActivitySecurityQuestionTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void newProcess() {
        // lockShown is static, so a value one test leaves behind would carry into the next test in
        // the same JVM; setting it back to true gives every test the same start.
        MainLockActivity.lockShown = true;
    }

    /**
     * The main looper is idled between choosing the question and typing the answer, so the
     * spinner's selection callback has run before save is clicked. Every test enters answers
     * through here so that order never changes.
     */
    private static void answer(Activity activity, int question, String answer) {
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(question);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.edt_answer)).setText(answer);
        activity.findViewById(R.id.btn_save).performClick();
        // ButterKnife takes clicks again once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savesTheQuestionAndTheHashedAnswer() {
        Activity activity = Robolectric.buildActivity(ActivitySecurityQuestion.class).setup().get();

        // Index 2 comes back as the string "2", as the first assertion checks.
        answer(activity, 2, "Hanoi");

        AppLockStore store = AppLockStore.getInstance(app);
        assertEquals("2", store.getStringValue("key_question"));
        assertEquals(Md5Util.md5("Hanoi"), store.getStringValue("key_answer"));
        // The default of true makes this assertion fail if the key was never written at all.
        assertFalse(SettingsStore.getInstance(app).getBoolean("key_pref_show_forget_pass", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavesTheVolumeKeysToAndroid() {
        Activity activity = Robolectric.buildActivity(ActivitySecurityQuestion.class).setup().get();

        // A false return means the activity did not consume the key, so the system keeps handling
        // volume.
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetAfterTheRightAnswer() {
        // A saved question, its hashed answer and PIN unlock type "1" put the screen into reset
        // mode, where it checks answers against the stored hash.
        AppLockStore.getInstance(app).putString("key_question", "2");
        AppLockStore.getInstance(app).putString("key_answer", Md5Util.md5("Hanoi"));
        SettingsStore.getInstance(app).putString("unlockType", "1");
        Intent forgot = new Intent(app, ActivitySecurityQuestion.class).putExtra("extras_forget_password", true);
        Activity activity = Robolectric.buildActivity(ActivitySecurityQuestion.class, forgot).setup().get();

        // The question is right but the answer is wrong, so the screen must show only the
        // wrong-answer toast and no dialog.
        answer(activity, 2, "Paris");

        assertEquals(app.getString(R.string.applock_wrong_answer), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        answer(activity, 2, "Hanoi");
        // Only a matching answer opens this dialog, and its OK button starts the PIN creation
        // screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnOk).performClick();

        ShadowActivity.IntentForResult create = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ActivityClassicPassword.class.getName(), create.intent.getComponent().getClassName());
        assertTrue(create.intent.getBooleanExtra("create_password", false));
        // lockShown is set just before the result arrives, so its later false value can only come
        // from the result handling.
        MainLockActivity.lockShown = true;
        // A RESULT_OK from PIN creation must clear lockShown, pass RESULT_OK back to the caller
        // and finish the screen.
        shadowOf(activity).receiveResult(create.intent, Activity.RESULT_OK, new Intent());

        assertFalse(MainLockActivity.lockShown);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
