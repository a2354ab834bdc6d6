/*
 * A Robolectric test for SecurityCheckResultActivity. It installs a package, flags it as an
 * AppProblem in ProblemManager, opens the screen as from a quick scan and waits for the flagged
 * row to load. Tapping the row's uninstall button must start an ACTION_DELETE for that package.
 * After the package is removed and the screen resumes, the list must empty, and pressing back must
 * return RESULT_OK with a remaining threat count of 0.
 */
package belviro.securitycheck;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.belviro.security.cleanmaster.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.FreshProcess;
import unnamed.Problem;
import unnamed.ProblemManager;

@RunWith(RobolectricTestRunner.class)
public class SecurityCheckResultActivityTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void listsThreatsOffersUninstallAndReturnsTheThreatsLeft() throws Exception {
        // The package needs its own ApplicationInfo with a matching package name before the shadow
        // PackageManager can install it.
        PackageInfo flagged = new PackageInfo();
        flagged.packageName = "com.example.flagged";
        flagged.applicationInfo = new ApplicationInfo();
        flagged.applicationInfo.packageName = flagged.packageName;
        shadowOf(app.getPackageManager()).installPackage(flagged);
        app.getPackageManager().setInstallerPackageName(flagged.packageName, "com.android.vending");
        // Registering the package as an AppProblem is what puts it in the result list.
        ProblemManager.getInstance().addProblem(flagged.packageName, Problem.ProblemType.AppProblem);

        Intent intent = new Intent(app, SecurityCheckResultActivity.class).putExtra("extras_from_quick_scan", true);
        ActivityController<SecurityCheckResultActivity> controller =
                Robolectric.buildActivity(SecurityCheckResultActivity.class, intent).setup();
        Activity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.rv_security_check);
        waitForList(list, 1);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_security_check_uninstall).performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // The data URI has the form package:<name>, which ACTION_DELETE uses to pick the app to
        // remove.
        assertEquals("package:com.example.flagged", uninstall.getDataString());

        // The user uninstalls it and comes back.
        shadowOf(app.getPackageManager()).removePackage(flagged.packageName);
        // Pause then resume makes the screen re-check its threats, now against a package manager
        // without the flagged app.
        controller.pause().resume();
        waitForList(list, 0);
        activity.onBackPressed();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result extra holds the number of threats still listed, 0 here, and defaults to -1
        // when it is missing.
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("result", -1));
    }

    /** The list loads on a background thread in real time. */
    private static void waitForList(RecyclerView list, int count) throws InterruptedException {
        for (int i = 0; i < 300 && (list.getAdapter().getItemCount() != count || list.getChildCount() != count); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, list.getAdapter().getItemCount());
    }
}
