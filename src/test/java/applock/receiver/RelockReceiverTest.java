/*
 * Robolectric test that follows one timed relock from unlocking through the alarm and back to
 * protection. A correct PIN on the unlock screen turns protection off and schedules an alarm. The
 * alarm's broadcast sets a relock request flag. The next applyRelockPolicy call for an app clears
 * the flag, turns protection back on and records that app as current. Static currentPackage is
 * reset after the test.
 */
package applock.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.belviro.security.cleanmaster.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import app.FreshProcess;
import applock.LockTestApps;
import applock.activity.ActivityClassicPassword;
import applock.service.AppLockPlusService;
import unnamed.Md5Util;
import unnamed.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class RelockReceiverTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void newProcess() {
        AppLockPlusService.currentPackage = "none";
    }

    @Test
    public void timedRelockTurnsProtectionBackOnAfterTheChosenTime() throws Exception {
        SettingsStore settings = SettingsStore.getInstance(app);
        // Relock choice "3", the hash of "1234" as the saved PIN and an installed bank app give
        // the unlock screen everything it checks.
        settings.putString("relock", "3");
        settings.putString("keyPassword", Md5Util.md5("1234"));
        LockTestApps.install(app, "com.example.bank", false);
        // Unlock mode for the bank, as the lock service would open it.
        Intent unlock = new Intent(app, ActivityClassicPassword.class)
                .putExtra("extra_password", true).putExtra("extras_package_name", "com.example.bank");
        ActivityClassicPassword activity = Robolectric.buildActivity(ActivityClassicPassword.class, unlock).setup().get();
        // These four buttons must enter the PIN whose hash was saved, so the unlock succeeds.
        for (int button : new int[]{R.id.button1, R.id.button2, R.id.button3, R.id.button4}) {
            activity.findViewById(button).performClick();
        }

        assertFalse(settings.getBoolean("enableProtect", true));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // The delay is measured after scheduling, so the check allows up to 5 s of slack below the
        // 30 s limit.
        long delay = alarm.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(delay > 25000 && delay <= 30000);

        // Sending the alarm's PendingIntent delivers its broadcast, and idling lets the receiver
        // set "key_request_relock".
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.getBoolean("key_request_relock", false));

        // The next foreground check consumes the request: protection comes back on, the flag is
        // cleared and the bank becomes the current package.
        AppLockPlusService.applyRelockPolicy(app, "com.example.bank");
        assertTrue(settings.getBoolean("enableProtect", false));
        assertFalse(settings.getBoolean("key_request_relock", true));
        assertEquals("com.example.bank", AppLockPlusService.currentPackage);
    }
}
