/*
 * Robolectric tests for the lock service, which decides what to show when a locked app comes to
 * the front. It learns the foreground app from a start-command extra, a polling loop over usage
 * stats, or usage events. It launches the PIN or pattern screen, or the LockServices overlay while
 * the accessibility service is connected and overlays are allowed. Each test starts with the bank
 * locked under the hash of "1234". Teardown destroys the service to stop its polling and resets
 * the static currentPackage and NotificationService.connected.
 */
package applock.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.belviro.security.cleanmaster.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager;

import app.FreshProcess;
import app.MainApplication;
import applock.activity.ActivityClassicPassword;
import applock.activity.ActivityLockPattern;
import applock.activity.MainLockActivity;
import belviro.model.ModelApp;
import unnamed.AppLockStore;
import unnamed.ExtraKeys;
import unnamed.Md5Util;
import unnamed.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class AppLockPlusServiceTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Held in a field so teardown can destroy the service, which stops its background polling
     * before the next test.
     */
    private ServiceController<AppLockPlusService> service;

    @Before
    public void lockTheBank() {
        ModelApp bank = new ModelApp();
        bank.setPackageName("com.example.bank");
        AppLockStore.getInstance(app).lockApp(bank);
        SettingsStore.getInstance(app).putString("keyPassword", Md5Util.md5("1234"));
    }

    @After
    public void newProcess() {
        if (service != null) {
            service.destroy();
        }
        AppLockPlusService.currentPackage = "none";
        NotificationService.connected = false;
    }

    /**
     * Stands in for a foreground change by handing the package to onStartCommand through
     * "extras_package_name".
     */
    private void bringToFront(String packageName) {
        service.withIntent(new Intent(app, AppLockPlusService.class).putExtra("extras_package_name", packageName))
                .startCommand(0, 1);
    }

    @Test
    public void opensThePinScreenOnceWhenALockedAppComesToTheFront() {
        SettingsStore.getInstance(app).putString("unlockType", "1");
        service = Robolectric.buildService(AppLockPlusService.class).create();

        // chat is not locked, so nothing may be launched for it.
        bringToFront("com.example.chat");
        assertNull(shadowOf(app).getNextStartedActivity());
        bringToFront("com.example.bank");

        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityClassicPassword.class.getName(), lock.getComponent().getClassName());
        assertEquals("com.example.bank", lock.getStringExtra("extras_package_name"));
        assertTrue(lock.getBooleanExtra("extra_password", false));
        // The lock screen is started from a service context, so the intent must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The same package again launches nothing, since the service already has it as the current
        // package.
        bringToFront("com.example.bank");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pollsUsageStatsForTheForegroundAppUntilStopped() throws InterruptedException {
        SettingsStore.getInstance(app).putBoolean("key_wellcome", false);
        long now = System.currentTimeMillis();
        ShadowUsageStatsManager usage = shadowOf(app.getSystemService(UsageStatsManager.class));
        // A daily usage stat with bank last used now is what the polling loop reads as the
        // foreground app.
        usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("com.example.bank").setFirstTimeStamp(now - 5000).setLastTimeStamp(now)
                .setLastTimeUsed(now).build());

        // Only create() runs, so the launch must come from the polling loop. The loop below waits
        // up to 100 × 20 ms, about 2 s.
        service = Robolectric.buildService(AppLockPlusService.class).create();

        Intent lock = null;
        for (int i = 0; i < 100 && lock == null; i++) {
            Thread.sleep(20);
            lock = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(lock);
        // With no unlock type set, the pattern screen is used, and the saved hash is passed as
        // EXTRA_PATTERN.
        assertEquals(ActivityLockPattern.class.getName(), lock.getComponent().getClassName());
        assertEquals(ExtraKeys.ACTION_COMPARE_PATTERN, lock.getAction());
        assertArrayEquals(Md5Util.md5("1234").toCharArray(), lock.getCharArrayExtra(ExtraKeys.EXTRA_PATTERN));

        service.destroy();
        service = null;
        // Resetting currentPackage makes bank count as new again, so if polling had survived
        // destroy() it would launch within the 400 ms wait.
        AppLockPlusService.currentPackage = "none";
        Thread.sleep(400);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void readsAPackageNameWithAnUnderscoreFromTheUsageEvents() {
        ModelApp bank = new ModelApp();
        bank.setPackageName("com.example.my_bank");
        AppLockStore.getInstance(app).lockApp(bank);
        SettingsStore.getInstance(app).putBoolean("key_wellcome", false);
        SettingsStore.getInstance(app).putBoolean("key_not_found_access", true);
        // A MOVE_TO_FOREGROUND event one second old is the only source here, because the start
        // command below carries no package extra.
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage("com.example.my_bank").setTimeStamp(System.currentTimeMillis() - 1000)
                .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
        service = Robolectric.buildService(AppLockPlusService.class).create();

        service.startCommand(0, 1);

        Intent lock = shadowOf(app).getNextStartedActivity();
        assertNotNull(lock);
        // The whole package name, underscore included, must reach the lock intent.
        assertEquals("com.example.my_bank", lock.getStringExtra("extras_package_name"));
    }

    @Test
    public void usesTheOverlayWhileTheAccessibilityServiceRuns() {
        // Overlay permission and a connected accessibility service make the service start
        // LockServices instead of an activity.
        ShadowSettings.setCanDrawOverlays(true);
        NotificationService.connected = true;
        service = Robolectric.buildService(AppLockPlusService.class).create();

        bringToFront("com.example.bank");

        Intent overlay = shadowOf(app).getNextStartedService();
        assertEquals(LockServices.class.getName(), overlay.getComponent().getClassName());
        assertEquals("com.example.bank", overlay.getStringExtra("extras_package_name"));
        assertEquals(ExtraKeys.ACTION_COMPARE_PATTERN, overlay.getAction());
    }

    @Test
    public void showsNoOverlayBeforeASecretIsSaved() {
        // With no saved secret, the service must start no overlay even for a locked app.
        SettingsStore.getInstance(app).putString("keyPassword", null);
        ShadowSettings.setCanDrawOverlays(true);
        NotificationService.connected = true;
        service = Robolectric.buildService(AppLockPlusService.class).create();

        bringToFront("com.example.bank");

        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void screenOffTurnsProtectionBackOnForRelockAtScreenOff() {
        // Relock choice "1" with protection off: the screen-off broadcast must turn protection
        // back on.
        SettingsStore.getInstance(app).putString("relock", "1");
        SettingsStore.getInstance(app).putBoolean("enableProtect", false);
        service = Robolectric.buildService(AppLockPlusService.class).create();

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(SettingsStore.getInstance(app).getBoolean("enableProtect", false));
    }

    @Test
    public void suggestsTurningOnAccessibilityAndShowsTheRunningNotificationWhenChosen() {
        SettingsStore.getInstance(app).putBoolean("key_wellcome", false);
        SettingsStore.getInstance(app).putBoolean("showNotification", true);
        // Accessibility off and the app in the background lead to the suggestion notification with
        // id 4.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        MainApplication.appInForeground = false;

        service = Robolectric.buildService(AppLockPlusService.class).create();

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification suggestion = shadowOf(manager).getNotification(4);
        Intent opens = shadowOf(suggestion.contentIntent).getSavedIntent();
        assertEquals(MainLockActivity.class.getName(), opens.getComponent().getClassName());
        // The suggestion opens MainLockActivity with FLAG_ACTIVITY_CLEAR_TOP.
        assertTrue((opens.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // "showNotification" makes the service run in the foreground with the service_run text.
        Notification running = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(app.getString(R.string.service_run), shadowOf(running).getContentText());
        // getNotificationChannel returns null for an id that was never registered, so this proves
        // the channel was created.
        assertNotNull(manager.getNotificationChannel(running.getChannelId()));
    }
}
