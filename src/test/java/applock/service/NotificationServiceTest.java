/*
 * Exercises NotificationService as an accessibility service. onServiceConnected sets the static
 * connected flag and starts AppLockPlusService once. After that, a window-state event from a
 * locked package starts AppLockPlusService again, carrying the package in extras_package_name.
 * windowOf builds those events. The test fills AppLockStore and SettingsStore before connecting,
 * because connecting and the event handler act on them. connected is static, so it is reset after
 * each test.
 */
package applock.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import app.FreshProcess;
import applock.LockTestApps;
import belviro.model.ModelApp;
import unnamed.AppLockStore;
import unnamed.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void newProcess() {
        // connected is static and outlives the service object; clearing it keeps a true value from
        // one test out of the next.
        NotificationService.connected = false;
    }

    private static AccessibilityEvent windowOf(String packageName, String className) {
        // obtain takes an event from the platform's pool; package and class name are the only
        // fields the assertions below vary.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(packageName);
        event.setClassName(className);
        return event;
    }

    @Test
    public void handsEachNewActivityWindowToTheLockService() {
        LockTestApps.install(app, "com.example.bank", false);
        ModelApp bank = new ModelApp();
        bank.setPackageName("com.example.bank");
        AppLockStore.getInstance(app).lockApp(bank);
        SettingsStore.getInstance(app).putBoolean("enableService", true);
        ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class).create();
        // Robolectric's create runs only onCreate, so the connection callback is called by hand;
        // it must flip connected and start AppLockPlusService.
        controller.get().onServiceConnected();
        assertTrue(NotificationService.connected);
        assertEquals(AppLockPlusService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // A window whose class is android.widget.FrameLayout must start nothing. An activity class
        // from the same package must start the lock service with that package name.
        controller.get().onAccessibilityEvent(windowOf("com.example.bank", "android.widget.FrameLayout"));
        assertNull(shadowOf(app).getNextStartedService());
        controller.get().onAccessibilityEvent(windowOf("com.example.bank", "com.example.bank.Main"));

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AppLockPlusService.class.getName(), started.getComponent().getClassName());
        assertEquals("com.example.bank", started.getStringExtra("extras_package_name"));

        controller.destroy();
        assertFalse(NotificationService.connected);
    }

    @Test
    public void countsAsOffWhileAndroidHoldsNoAccessibilitySetting() {
        // The test environment stores no accessibility setting, so isAccessibilityEnabled must
        // return false rather than fail.
        assertFalse(NotificationService.isAccessibilityEnabled(app));
    }
}
