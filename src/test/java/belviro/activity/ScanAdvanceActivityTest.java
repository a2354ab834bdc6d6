/*
 * Runs the deep scan over two installed apps, only one of which ProblemManager holds as an app
 * problem, and checks that only that one is listed. The listing intent is then fed to
 * DeepScanResultActivity, whose repair all button deletes the listed package file and reports to
 * the success screen. install() gives each app a real, empty package file so that deletion can be
 * seen on disk.
 */
package belviro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import belviro.model.VirusModel;

import com.belviro.security.cleanmaster.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import app.FreshProcess;
import unnamed.Problem;
import unnamed.ProblemManager;

@RunWith(RobolectricTestRunner.class)
public class ScanAdvanceActivityTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void deepScanListsOnlyThreatsAndRepairDeletesThem() throws Exception {
        File threat = install("com.example.flagged");
        File clean = install("com.example.clean");
        // Only the flagged package is registered as an AppProblem; the clean one has a package
        // file too, but must not be listed.
        ProblemManager.getInstance().addProblem("com.example.flagged", Problem.ProblemType.AppProblem);

        Activity scan = Robolectric.buildActivity(ScanAdvanceActivity.class).setup().get();
        // Up to 500 rounds of a 10 ms sleep plus a looper drain, about 5 s in all; the scan screen
        // finishing ends the loop.
        for (int i = 0; i < 500 && !scan.isFinishing(); i++) {
            // The scan runs on a background thread in real time.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent result = shadowOf(scan).getNextStartedActivity();
        assertEquals(DeepScanResultActivity.class.getName(), result.getComponent().getClassName());
        ArrayList<VirusModel> listed = result.getParcelableArrayListExtra("extras_virus_data");
        assertEquals(1, listed.size());
        // A threat is listed by the path of its package file.
        assertEquals(threat.getPath(), listed.get(0).getFilePath());

        // The scan's own result intent is passed on unchanged, so the repair screen reads the same
        // virus list.
        Activity repair = Robolectric.buildActivity(DeepScanResultActivity.class, result).setup().get();
        repair.findViewById(R.id.bt_repair_all).performClick();

        // No looper idle after the click, so the file deletion and the start of the success screen
        // happen inside the click handler.
        assertFalse(threat.exists());
        assertTrue(clean.exists());
        Intent done = shadowOf(repair).getNextStartedActivity();
        assertEquals(ScanSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(DeepScanResultActivity.class.getName(), done.getStringExtra("from"));
        assertTrue(done.getBooleanExtra("safe", false));
        // Both the deleted count and the virus_size extra equal 1 for the single deleted threat.
        assertEquals(1, done.getIntExtra("virus_del", -1));
        assertEquals(1, done.getIntExtra("virus_size", -1));
    }

    /** Installs an app from the Play Store whose package file is a real file. */
    private File install(String packageName) throws Exception {
        File apk = new File(app.getFilesDir(), packageName + ".apk");
        // createNewFile returns false if the file already exists, so the assertion also requires a
        // clean files directory.
        assertTrue(apk.createNewFile());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = apk.getPath();
        // Both source paths point at the empty file, which is the path the scan lists and repair
        // deletes.
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
        // An installer name is recorded for the package, in addition to its file paths.
        app.getPackageManager().setInstallerPackageName(packageName, "com.android.vending");
        return apk;
    }
}
