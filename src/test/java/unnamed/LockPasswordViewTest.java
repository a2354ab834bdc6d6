/*
 * Drives the PIN check in ActivityClassicPassword by clicking its digit buttons. Each test stores
 * a PIN in SettingsStore, opens the screen in verify mode, and takes a finishing activity to mean
 * the entry was accepted. One test rotates the screen partway through entry with shuffled keys.
 * The other turns on the time PIN and moves the default time zone so that the local hour is
 * midnight.
 */
package unnamed;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.provider.Settings;
import android.widget.TextView;

import com.belviro.security.cleanmaster.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.sql.Time;
import java.util.TimeZone;

import app.FreshProcess;
import applock.activity.ActivityClassicPassword;

@RunWith(RobolectricTestRunner.class)
public class LockPasswordViewTest {

    private static final int[] DIGITS = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};
    /**
     * Labels tv0 to tv8 show what the first nine buttons carry, in the same slot order as DIGITS.
     */
    private static final int[] LABELS = {R.id.tv0, R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6,
            R.id.tv7, R.id.tv8};

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * TimeZone.setDefault changes the zone for the whole JVM, so the zone set before the test is
     * kept here and restored after each test.
     */
    private final TimeZone timeZone = TimeZone.getDefault();

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(timeZone);
    }

    private ActivityController<ActivityClassicPassword> openPinCheck(String savedPin) {
        // The PIN is stored as Md5Util.md5 produces it, because the screen checks typed entries
        // against this stored value.
        SettingsStore.getInstance(app).putString("keyPassword", Md5Util.md5(savedPin));
        Intent verify = new Intent(app, ActivityClassicPassword.class).putExtra("extra_password", true);
        return Robolectric.buildActivity(ActivityClassicPassword.class, verify).setup();
    }

    private static void type(Activity activity, String pin) {
        for (char digit : pin.toCharArray()) {
            // digit - '0' turns '7' into 7, which picks the button in slot 7.
            activity.findViewById(DIGITS[digit - '0']).performClick();
        }
    }

    private static void rotate(ActivityController<ActivityClassicPassword> controller) {
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
    }

    @Test
    public void aRotationStartsTheEntryAgainAndKeepsTheKeysShuffled() {
        SettingsStore.getInstance(app).putBoolean("randomKey", true);
        ActivityController<ActivityClassicPassword> controller = openPinCheck("1234");
        Activity activity = controller.get();

        type(activity, "12");
        // Two digits are typed before the rotation. If they survived it, typing all four digits of
        // 1234 afterwards would give six, and the screen would not finish.
        rotate(controller);

        StringBuilder keys = new StringBuilder();
        for (int label : LABELS) {
            keys.append(((TextView) activity.findViewById(label)).getText());
        }
        // After rotation the labels must not read 012345678, which shows the shuffled layout is
        // still in place.
        assertNotEquals("012345678", keys.toString());
        for (int i = 0; i < 4; i++) {
            // keys.indexOf finds the slot that now shows each digit: if keys begins 7310, digit 1
            // is in slot 2, so DIGITS[2] is clicked.
            activity.findViewById(DIGITS[keys.indexOf(String.valueOf("1234".charAt(i)))]).performClick();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theTimePinAtMidnightOnATwelveHourClockStartsWith12() {
        long now = System.currentTimeMillis();
        // Whole hours since the epoch, taken modulo 24, give the UTC hour, e.g. 15 at 15:40 UTC.
        int utcHour = (int) (now / 3600000L % 24);
        // The offset makes the local hour 0: at UTC hour 15, GMT+9 gives hour 24, which is
        // midnight; at hour 5, GMT-5 gives 0.
        TimeZone.setDefault(TimeZone.getTimeZone(utcHour <= 12 ? "GMT-" + utcHour : "GMT+" + (24 - utcHour)));
        // On a 12-hour clock, local hour 0 reads as 12, so the time PIN starts with 12.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
        SettingsStore.getInstance(app).putBoolean("timePin", true);
        // The saved 5555 is never typed, so the screen can only finish through the time PIN.
        Activity activity = openPinCheck("5555").get();

        // A whole-hour offset leaves the minutes unchanged, so 12 followed by, say, minute 07
        // gives 1207.
        type(activity, String.format("12%02d", new Time(now).getMinutes()));

        assertTrue(activity.isFinishing());
    }
}
