/*
 * Checks ProblemScanner.findPackageProblem against packages installed in the shadow package
 * manager. Only a user app without an installer name, or a package already flagged in
 * ProblemManager, yields a Problem. Store installs, system apps, this app and packages that are
 * not installed all yield null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.FreshProcess;

@RunWith(RobolectricTestRunner.class)
public class ProblemCollectorTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void onlySideloadedUserAppsAndFlaggedPackagesAreProblems() {
        // Recorded as installed by com.android.vending, so the package is not sideloaded.
        install("com.example.store", "com.android.vending", 0);
        install("com.example.sideloaded", null, 0);
        // FLAG_SYSTEM marks the package as preinstalled: it has no installer name, yet it yields
        // no problem.
        install("com.example.preinstalled", null, ApplicationInfo.FLAG_SYSTEM);
        install("com.example.flagged", "com.android.vending", 0);
        // This package came from the store but is flagged by hand, and the flag wins over the
        // store installer.
        ProblemManager.getInstance().addProblem("com.example.flagged", Problem.ProblemType.SystemProblem);
        ProblemScanner scanner = new ProblemScanner(app);

        assertNull(scanner.findPackageProblem("com.example.store"));
        assertNull(scanner.findPackageProblem("com.example.preinstalled"));
        assertNull(scanner.findPackageProblem(app.getPackageName()));
        assertNull(scanner.findPackageProblem("com.example.not.installed"));
        // A sideloaded app yields an UnknownAppProblem, checked with assertEquals against a new
        // instance.
        assertEquals(new UnknownAppProblem(), scanner.findPackageProblem("com.example.sideloaded"));
        Problem flagged = scanner.findPackageProblem("com.example.flagged");
        assertEquals(Problem.ProblemType.SystemProblem, flagged.getType());
        // The flagged result keeps the type passed to addProblem and carries the package name.
        assertEquals("com.example.flagged", ((PackageProblem) flagged).getPackageName());
    }

    private void install(String packageName, String installer, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
        // A null installer leaves the package without an installer name, which is what marks it as
        // sideloaded.
        if (installer != null) {
            app.getPackageManager().setInstallerPackageName(packageName, installer);
        }
    }
}
