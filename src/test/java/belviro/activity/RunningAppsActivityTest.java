/*
 * Runs the memory boost and phone cooler screens to the success screen and checks that each
 * records only its own flag in AppPlatformPreference. Both go through runsToTheSuccessScreenOnce,
 * given the flag the screen must set and the flag it must leave alone. The helper polls because
 * loading runs off the main thread, tears the first screen down, and checks the flags and the
 * broadcast. It then starts the screen again to check the short path taken right after a run.
 */
package belviro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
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
import java.util.function.BooleanSupplier;

import app.FreshProcess;

@RunWith(RobolectricTestRunner.class)
public class RunningAppsActivityTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    @Test
    public void recordsTheBoostSoMemoryCountsAsBoosted() throws Exception {
        AppPlatformPreference prefs = new AppPlatformPreference(RuntimeEnvironment.getApplication());
        // The boost must set the memory flag and leave the cooler flag unset.
        runsToTheSuccessScreenOnce(MemoryBoostActivity.class, prefs::isMemoryBoosted, prefs::isPhoneCoolerCooled);
    }

    @Test
    public void recordsTheCoolingSoThePhoneCountsAsCooled() throws Exception {
        AppPlatformPreference prefs = new AppPlatformPreference(RuntimeEnvironment.getApplication());
        // The mirror case: cooling sets the cooler flag and leaves the memory flag unset.
        runsToTheSuccessScreenOnce(PhoneCoolerActivity.class, prefs::isPhoneCoolerCooled, prefs::isMemoryBoosted);
    }

    private static void runsToTheSuccessScreenOnce(Class<? extends Activity> screen, BooleanSupplier done,
                                                   BooleanSupplier other) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Under FreshProcess the flag starts unset, so a true value later can only come from this
        // run.
        assertFalse(done.getAsBoolean());

        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        Intent next = null;
        // The running apps load on a thread of their own.
        for (int i = 0; i < 60 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next = shadowOf(controller.get()).getNextStartedActivity();
            // Once an intent is found the sleep is 0 and the loop ends.
            Thread.sleep(next == null ? 100 : 0);
        }
        controller.pause().stop().destroy();

        assertNotNull(next);
        assertEquals(ScanSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(screen.getName(), next.getStringExtra("from"));
        assertTrue(done.getAsBoolean());
        assertFalse(other.getAsBoolean());
        // The first broadcast sent during the run is action_update_notify.
        assertEquals("action_update_notify", shadowOf(app).getBroadcastIntents().get(0).getAction());

        // Done a moment ago: the next start goes straight to the success screen, recording nothing.
        shadowOf(app).clearBroadcastIntents();
        Activity again = Robolectric.buildActivity(screen).setup().get();
        // The second screen must start the success screen within setup alone, with no looper time
        // passing.
        assertEquals(ScanSuccessActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
