package belviro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import app.FreshProcess;

@RunWith(RobolectricTestRunner.class)
public class MemoryBoostActivityTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    @Test
    public void recordsTheBoostSoMemoryCountsAsBoosted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(new AppPlatformPreference(app).isMemoryBoosted());

        ActivityController<MemoryBoostActivity> controller = Robolectric.buildActivity(MemoryBoostActivity.class).setup();
        Intent next = null;
        // The running apps load on a thread of their own.
        for (int i = 0; i < 60 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next = shadowOf(controller.get()).getNextStartedActivity();
            Thread.sleep(next == null ? 100 : 0);
        }
        controller.pause().stop().destroy();

        assertNotNull(next);
        assertEquals(ScanSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MemoryBoostActivity.class.getName(), next.getStringExtra("from"));
        assertTrue(new AppPlatformPreference(app).isMemoryBoosted());
        assertFalse(new AppPlatformPreference(app).isPhoneCoolerCooled());
        assertEquals("action_update_notify", shadowOf(app).getBroadcastIntents().get(0).getAction());

        // Boosted a moment ago: the next start goes straight to the success screen, recording nothing.
        shadowOf(app).clearBroadcastIntents();
        MemoryBoostActivity again = Robolectric.buildActivity(MemoryBoostActivity.class).setup().get();
        assertEquals(ScanSuccessActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
