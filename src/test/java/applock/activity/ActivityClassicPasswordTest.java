/*
 * Drives ActivityClassicPassword through its digit buttons in two modes. Creating: the same PIN
 * typed twice stores its MD5 under keyPassword and returns it as extra_password with RESULT_OK.
 * Verifying: with an MD5 already stored, a wrong PIN keeps the screen open with the wrong-password
 * warning, and the right PIN closes it with RESULT_OK.
 */
package applock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.belviro.security.cleanmaster.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.FreshProcess;
import unnamed.Md5Util;
import unnamed.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class ActivityClassicPasswordTest {

    /**
     * Indexed by digit value, so DIGITS[3] is R.id.button3.
     */
    private static final int[] DIGITS = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    private final Application app = RuntimeEnvironment.getApplication();

    private static void type(Activity activity, String pin) {
        // digit - '0' turns the character into its value, so '7' gives index 7. Only the
        // characters 0 to 9 are valid indexes.
        for (char digit : pin.toCharArray()) {
            activity.findViewById(DIGITS[digit - '0']).performClick();
        }
    }

    @Test
    public void createsAPinEnteredTwice() {
        Intent create = new Intent(app, ActivityClassicPassword.class)
                .putExtra("create_password", true).putExtra("extra_level", -1);
        Activity activity = Robolectric.buildActivity(ActivityClassicPassword.class, create).setup().get();

        type(activity, "1234");
        // After the first entry the screen waits for the confirming second entry instead of
        // finishing.
        assertFalse(activity.isFinishing());
        type(activity, "1234");

        // The stored value is the MD5 of the PIN, computed with the same Md5Util, never the PIN
        // itself.
        assertEquals(Md5Util.md5("1234"), SettingsStore.getInstance(app).getString("keyPassword", null));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Md5Util.md5("1234"), shadowOf(activity).getResultIntent().getStringExtra("extra_password"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unlocksWithTheSavedPinOnly() {
        // The store holds a hash, so the test writes md5("1234") as the saved value.
        SettingsStore.getInstance(app).putString("keyPassword", Md5Util.md5("1234"));
        Intent verify = new Intent(app, ActivityClassicPassword.class).putExtra("extra_password", true);
        Activity activity = Robolectric.buildActivity(ActivityClassicPassword.class, verify).setup().get();

        type(activity, "4321");

        assertFalse(activity.isFinishing());
        // The warning appears after four wrong digits while the screen stays open, which allows
        // the retry below.
        assertEquals(app.getString(R.string.applock_wrong_pass), ((TextView) activity.findViewById(R.id.textWarning)).getText());

        type(activity, "1234");

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
