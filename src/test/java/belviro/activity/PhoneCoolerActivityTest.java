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
public class PhoneCoolerActivityTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    @Test
    public void recordsTheCoolingSoThePhoneCountsAsCooled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(new AppPlatformPreference(app).isPhoneCoolerCooled());

        ActivityController<PhoneCoolerActivity> controller = Robolectric.buildActivity(PhoneCoolerActivity.class).setup();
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
        assertEquals(PhoneCoolerActivity.class.getName(), next.getStringExtra("from"));
        assertTrue(new AppPlatformPreference(app).isPhoneCoolerCooled());
        assertFalse(new AppPlatformPreference(app).isMemoryBoosted());
        assertEquals("action_update_notify", shadowOf(app).getBroadcastIntents().get(0).getAction());

        // Cooled a moment ago: the next start goes straight to the success screen, recording nothing.
        shadowOf(app).clearBroadcastIntents();
        PhoneCoolerActivity again = Robolectric.buildActivity(PhoneCoolerActivity.class).setup().get();
        assertEquals(ScanSuccessActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
