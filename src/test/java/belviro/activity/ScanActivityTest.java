/*
 * Runs the whole quick scan screen against a device seeded with packages, a clipboard, files on
 * external storage and AppPreferences timestamps. It checks where the scan goes when done:
 * ProblemsActivity with the four counts, or ScanSuccessActivity when nothing is found soon after
 * an earlier scan. awaitResult mixes real sleeps with looper time because the scan runs on
 * background threads while its progress text runs on the main looper. The last test holds the
 * background work with a TestScheduler to check that a scan cut short starts again.
 */
package belviro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;

import com.norretor.junkcleaner.JunkPref;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.FreshProcess;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import unnamed.AppLockStore;
import unnamed.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void scanEndsOnProblemsScreenWithWhatItFound() throws Exception {
        // A sideloaded app (a threat), a copied text and a log file (junk).
        PackageInfo sideloaded = new PackageInfo();
        sideloaded.packageName = "com.example.sideloaded";
        sideloaded.applicationInfo = new ApplicationInfo();
        sideloaded.applicationInfo.packageName = sideloaded.packageName;
        // The package is installed with no installer name recorded, and the scan counts it as one
        // threat.
        shadowOf(app.getPackageManager()).installPackage(sideloaded);
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText(null, "my password"));
        // A 3000-byte file named debug.log in the external storage root; the junk count is its
        // size in bytes, so 3000.
        File log = new File(Environment.getExternalStorageDirectory(), "debug.log");
        try (FileOutputStream out = new FileOutputStream(log)) {
            out.write(new byte[3000]);
        }

        Intent next = runScan();

        assertEquals(ProblemsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("extras_threat_problems", -1));
        assertEquals(1, next.getIntExtra("extras_clipboard_problems", -1));
        assertEquals(0, next.getIntExtra("extras_privacy_problems", -1));
        assertEquals(3000L, next.getLongExtra("extras_junk_problems", -1));
        // The scan stores its time, which must fall within the last minute.
        assertTrue(System.currentTimeMillis() - AppPreferences.getInstance().getTimeScanVirus() < 60_000);
    }

    @Test
    public void cleanScanSoonAfterTheLastOneEndsOnSuccessScreen() throws Exception {
        // The singleton is set up before the scan starts, so the scan reads these values: not a
        // first scan, last run one hour ago.
        AppPreferences.init(app);
        AppPreferences.getInstance().setFirstScanVirus(false);
        AppPreferences.getInstance().setTimeScanVirus(System.currentTimeMillis() - 60 * 60 * 1000L);
        // The clipboard as the problems screen leaves it once cleaned.
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText(null, ""));

        Intent next = runScan();

        assertEquals(ScanSuccessActivity.class.getName(), next.getComponent().getClassName());
        // On this path "from" is the MainActivity class object, not a class name string.
        assertEquals(MainActivity.class, next.getSerializableExtra("from"));
    }

    @Test
    public void duePrivacyScanCountsTheLauncherAppsNotReviewed() throws Exception {
        AppPreferences.init(app);
        AppPreferences.getInstance().setFirstScanVirus(false);
        // The virus scan and the junk clean are both marked as just done, which leaves the privacy
        // check as the only source of problems.
        AppPreferences.getInstance().setTimeScanVirus(System.currentTimeMillis());
        JunkPref.get(app).putTimeCleaned();
        addLauncherApp("com.example.chat");
        addLauncherApp("com.example.reviewed");
        // Of the two launcher apps, one is already in AppLockStore, so only one is counted: 2 - 1
        // = 1.
        AppLockStore.getInstance(app).addPackage("com.example.reviewed");

        Intent next = runScan();

        assertEquals(ProblemsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("extras_privacy_problems", -1));
        assertEquals(0, next.getIntExtra("extras_threat_problems", -1));
    }

    @Test
    public void scanCutShortByLeavingTheScreenRunsAgainOnReturn() throws Exception {
        // The scan's background work waits until the user has left the screen.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> new TestScheduler());
        ActivityController<ScanActivity> scan = Robolectric.buildActivity(ScanActivity.class).setup();
        scan.pause().stop();
        // With the default schedulers restored, the scan started on return runs for real.
        RxJavaPlugins.reset();

        // Bringing the stopped screen back must start the scan over and carry it through to the
        // problems screen.
        scan.restart().start().resume();

        assertEquals(ProblemsActivity.class.getName(), awaitResult(scan.get()).getComponent().getClassName());
    }

    private void addLauncherApp(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        // The entry only answers queries for the MAIN action with the LAUNCHER category; its
        // activity name is the package name plus ".Main".
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }

    private Intent runScan() throws InterruptedException {
        return awaitResult(Robolectric.buildActivity(ScanActivity.class).setup().get());
    }

    /**
     * Lets the scan and its progress text run until the screen leaves, and returns what it opened.
     */
    private static Intent awaitResult(Activity activity) throws InterruptedException {
        // Up to 600 rounds of 10 ms real sleep plus 100 ms of looper time: about 6 s for the
        // background threads and 60 s on the clock. A finishing screen ends the loop early.
        for (int i = 0; i < 600 && !activity.isFinishing(); i++) {
            // The scan runs on background threads in real time; the progress text on the clock.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("the scan screen never left", activity.isFinishing());
        // The screen left by starting the next one, so that is the intent returned.
        return shadowOf(activity).getNextStartedActivity();
    }
}
