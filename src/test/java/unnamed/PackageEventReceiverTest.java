/*
 * Sends package added and removed intents straight to the app-change listener held by
 * AppChangedDialogManager and checks what follows. With the policy accepted and real-time
 * protection on, installing a sideloaded package posts notification 196614 and clears the stored
 * virus-scan time. Removing a package drops it from ProblemManager. Before the policy is accepted,
 * or with real-time protection off, no notification is posted.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.norretor.appchanged.AppChangedDialogManager;

import net.appstacks.support.ui.ObSplashPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.FreshProcess;

@RunWith(RobolectricTestRunner.class)
public class PackageEventReceiverTest {

    private static final String PACKAGE = "com.example.sideloaded";

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void installedThreatIsNotifiedAndRemovedAppIsForgotten() {
        new ObSplashPreference(app).setAcceptPolicy(true);
        // A nonzero scan time is stored first so that its reset to 0 after the install can be
        // seen.
        AppPreferences.getInstance().setTimeScanVirus(System.currentTimeMillis());
        installSideloaded();

        appChanged(Intent.ACTION_PACKAGE_ADDED);

        assertNotNull(shadowOf(notifications()).getNotification(196614));
        assertEquals(0, AppPreferences.getInstance().getTimeScanVirus());

        // The package is marked as a problem by hand so that the removal has something to forget.
        ProblemManager.getInstance().addProblem(PACKAGE, Problem.ProblemType.AppProblem);
        appChanged(Intent.ACTION_PACKAGE_REMOVED);
        assertTrue(ProblemManager.getInstance().getAppPackages().isEmpty());
    }

    @Test
    public void nothingHappensBeforeThePolicyIsAcceptedOrWithRealtimeProtectionOff() {
        installSideloaded();
        // No policy acceptance has been stored yet, so the install is ignored.
        appChanged(Intent.ACTION_PACKAGE_ADDED);
        assertNull(shadowOf(notifications()).getNotification(196614));

        new ObSplashPreference(app).setAcceptPolicy(true);
        // Real-time protection is switched off explicitly; the first test relies on it being on
        // without setting it.
        AppPreferences.getInstance().setRealTimeEnabled(false);
        appChanged(Intent.ACTION_PACKAGE_ADDED);
        assertNull(shadowOf(notifications()).getNotification(196614));
    }

    /** What MainApplication's app-change listener hears when a package is added or removed. */
    private void appChanged(String action) {
        // The intent carries package:com.example.sideloaded as its data, the form Android uses for
        // package broadcasts.
        AppChangedDialogManager.getInstance(app).getAppChangeListener()
                .onAppChange(app, new Intent(action, Uri.fromParts("package", PACKAGE, null)));
    }

    private void installSideloaded() {
        // No installer name is recorded, so the package counts as sideloaded, the case
        // ProblemScanner reports as an UnknownAppProblem.
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
