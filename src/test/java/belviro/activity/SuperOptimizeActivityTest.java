/*
 * Robolectric tests that drive SuperOptimizeActivity through its timed steps until it opens
 * ScanSuccessActivity with "from" set to its own class name. The first test plants a small junk
 * file, then checks the cooler, optimize and junk flags in AppPlatformPreference and JunkPref, and
 * checks that the file is gone. It also checks that a later visit with all work done skips
 * straight to the success screen. The second test pauses frames and leaves the screen mid-run,
 * then expects the run to finish after the user returns.
 */
package belviro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.norretor.commons.AppPlatformPreference;
import com.norretor.junkcleaner.JunkPref;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.FreshProcess;

@RunWith(RobolectricTestRunner.class)
public class SuperOptimizeActivityTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    /** Lets the steps run; the junk scan and clean run on a thread of their own. */
    private static Intent runToNextScreen(Activity activity) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 60 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(next == null ? 100 : 0);
        }
        assertNotNull(next);
        assertEquals(ScanSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SuperOptimizeActivity.class.getName(), next.getStringExtra("from"));
        return next;
    }

    @Test
    public void coolsOptimizesAndCleansJunkThenOpensSuccess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File junk = new File(Environment.getExternalStorageDirectory(), "Download/old.tmp");
        junk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[100]);
        }

        ActivityController<SuperOptimizeActivity> controller = Robolectric.buildActivity(SuperOptimizeActivity.class).setup();
        Intent next = runToNextScreen(controller.get());
        // The first instance is taken fully down, so the second build below is a separate visit
        // that reads only the stored flags.
        controller.pause().stop().destroy();

        assertTrue(next.getBooleanExtra("optimize", false));
        AppPlatformPreference preference = new AppPlatformPreference(app);
        assertTrue(preference.isPhoneCoolerCooled());
        assertFalse(preference.isNeedOptimize());
        assertTrue(JunkPref.get(app).isJunkCleaned());
        assertFalse(junk.exists());

        // Everything done: the success screen opens at once, saying nothing was optimized now.
        SuperOptimizeActivity again = Robolectric.buildActivity(SuperOptimizeActivity.class).setup().get();
        // The intent is read right after setup with no looper idling, so the skip to the success
        // screen happens during setup itself.
        Intent skipped = shadowOf(again).getNextStartedActivity();
        assertEquals(ScanSuccessActivity.class.getName(), skipped.getComponent().getClassName());
        // The default passed is true, so reading false proves the extra was explicitly set to
        // false.
        assertFalse(skipped.getBooleanExtra("optimize", true));
    }

    @Test
    public void goesOnWhenTheUserComesBackMidRun() throws Exception {
        // Frames advance the clock only when the test does, so the user can leave mid-step.
        ShadowChoreographer.setPaused(true);
        ActivityController<SuperOptimizeActivity> controller = Robolectric.buildActivity(SuperOptimizeActivity.class).setup();
        // One simulated second moves the run into its first step before the user leaves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.pause().stop();
        // The cooling step comes due while the screen is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Nothing may start while the screen is stopped, even though a step came due.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        // After restart and resume, the run must pick up and still reach the success screen.
        controller.restart().start().resume();

        // optimize true shows the work was actually carried out after the return, not skipped.
        assertTrue(runToNextScreen(controller.get()).getBooleanExtra("optimize", false));
    }
}
