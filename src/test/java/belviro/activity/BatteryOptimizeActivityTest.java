/*
 * Runs BatteryOptimizeActivity against one installed package that is also listed as a running
 * process, and checks the whole pass. The package must be killed in the background and the
 * need-optimize flag cleared. A broadcast with action_update_notify must go out,
 * ScanSuccessActivity must open with from set to this class, and the activity must finish. A
 * second start right after must skip the work and go straight to success, so state stored by the
 * first run decides the second.
 */
package belviro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.norretor.commons.AppPlatformPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

import app.FreshProcess;

@RunWith(RobolectricTestRunner.class)
public class BatteryOptimizeActivityTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    @Test
    public void killsRunningAppsRecordsTimeAndOpensSuccess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.game";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        // installPackage and setProcesses together make com.example.game both a known package and
        // a running process for the activity to find.
        shadowOf(app.getPackageManager()).installPackage(other);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = other.packageName;
        process.pkgList = new String[]{other.packageName};
        ActivityManager am = app.getSystemService(ActivityManager.class);
        shadowOf(am).setProcesses(Collections.singletonList(process));

        ActivityController<BatteryOptimizeActivity> controller = Robolectric.buildActivity(BatteryOptimizeActivity.class).setup();
        BatteryOptimizeActivity activity = controller.get();
        Intent next = null;
        // The running apps load on a thread of their own.
        for (int i = 0; i < 60 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next = shadowOf(activity).getNextStartedActivity();
            // The 100 ms real sleep gives the background thread time to run, and it is skipped
            // once an activity has started.
            Thread.sleep(next == null ? 100 : 0);
        }
        controller.pause().stop().destroy();

        assertNotNull(next);
        assertEquals(ScanSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(BatteryOptimizeActivity.class.getName(), next.getStringExtra("from"));
        assertTrue(activity.isFinishing());
        assertFalse(new AppPlatformPreference(app).isNeedOptimize());
        // getBackgroundPackage returns the last package handed to killBackgroundProcesses.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        assertEquals("action_update_notify", shadowOf(app).getBroadcastIntents().get(0).getAction());

        // Optimized a moment ago: the next start goes straight to the success screen.
        ActivityController<BatteryOptimizeActivity> again = Robolectric.buildActivity(BatteryOptimizeActivity.class).setup();
        assertEquals(ScanSuccessActivity.class.getName(), shadowOf(again.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.get().isFinishing());
        again.pause().stop().destroy();
    }
}
