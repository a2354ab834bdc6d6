/*
 * Starts LockServices under Robolectric with an intent naming one locked package, then checks the
 * lock overlay it adds to the window manager. lockBank builds that intent and runs create and then
 * startCommand. overlays reads back every view the shadow window manager still holds. Each test
 * seeds SettingsStore, the overlay permission and the installed package before calling lockBank,
 * because the service acts on all of them as it starts. The running flag is static and outlives
 * any one service instance, so it is cleared after every test.
 */
package applock.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belviro.security.cleanmaster.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import app.FreshProcess;
import applock.LockTestApps;
import unnamed.Md5Util;
import unnamed.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class LockServicesTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void newProcess() {
        // running is static and the first test asserts it is false at the end; resetting it here
        // keeps a value left by one test from reaching the next.
        LockServices.running = false;
    }

    private static ServiceController<LockServices> lockBank() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LockServices.class)
                .putExtra("extras_package_name", "com.example.bank").putExtra("extra_password", true);
        // startCommand(0, 1) passes flags 0 and start id 1, so the service sees a single first
        // start.
        return Robolectric.buildService(LockServices.class, intent).create().startCommand(0, 1);
    }

    private List<View> overlays() {
        // Shadow.extract returns the Robolectric shadow of the window manager, whose getViews
        // lists the views added and not yet removed.
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews();
    }

    @Test
    public void showsThePinOverTheLockedAppAndLeavesOnceItIsEntered() {
        SettingsStore.getInstance(app).putString("unlockType", "1");
        // The stored key is the MD5 of "1234", and the taps on button1 to button4 below are
        // expected to enter exactly that PIN.
        SettingsStore.getInstance(app).putString("keyPassword", Md5Util.md5("1234"));
        ShadowSettings.setCanDrawOverlays(true);
        LockTestApps.install(app, "com.example.bank", false);
        ServiceController<LockServices> service = lockBank();

        assertEquals(1, overlays().size());
        View overlay = overlays().get(0);
        // After the four taps, the test expects the service to stop itself and enableProtect to
        // read false. The overlay must leave only once the service is destroyed.
        for (int button : new int[]{R.id.button1, R.id.button2, R.id.button3, R.id.button4}) {
            overlay.findViewById(button).performClick();
        }

        assertEquals(LockServices.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(SettingsStore.getInstance(app).getBoolean("enableProtect", true));
        service.destroy();
        assertTrue(overlays().isEmpty());
        assertFalse(LockServices.running);
    }

    @Test
    public void aStartWithoutOverlayPermissionLeavesTheNextStartFree() {
        SettingsStore.getInstance(app).putString("unlockType", "1");
        LockTestApps.install(app, "com.example.bank", false);
        ShadowSettings.setCanDrawOverlays(false);
        // The first start has no overlay permission and is destroyed at once. The second start,
        // with permission, must still add exactly one overlay, so a refused start must leave no
        // state that blocks the next one.
        lockBank().destroy();

        ShadowSettings.setCanDrawOverlays(true);
        lockBank();

        assertEquals(1, overlays().size());
    }
}
