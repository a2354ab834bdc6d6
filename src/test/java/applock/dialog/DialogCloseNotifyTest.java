/*
 * Robolectric tests for the dialog-style activity that asks whether to close the notification
 * widget. Turn off writes the disabled flag to AppPreferences and stops NotificationWidgetService.
 * Not now leaves both alone. Either button finishes the activity.
 */
package applock.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.belviro.security.cleanmaster.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.FreshProcess;
import belviro.service.NotificationWidgetService;
import unnamed.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class DialogCloseNotifyTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void turnOffDisablesTheNotificationWidgetAndStopsItsService() {
        // The widget starts enabled, so a later false can only come from the turn-off button.
        AppPreferences.getInstance().setNotificationWidgetEnabled(true);
        Activity activity = Robolectric.buildActivity(DialogCloseNotify.class).setup().get();

        activity.findViewById(R.id.tv_turn_off).performClick();
        // Idling the main looper lets any work the click posted run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(AppPreferences.getInstance().isNotificationWidgetEnabled());
        // The shadow application records stopService calls, so the next entry must be the widget
        // service.
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(NotificationWidgetService.class.getName(), stopped.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notNowLeavesTheWidgetOn() {
        AppPreferences.getInstance().setNotificationWidgetEnabled(true);
        Activity activity = Robolectric.buildActivity(DialogCloseNotify.class).setup().get();

        activity.findViewById(R.id.tv_not_now).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppPreferences.getInstance().isNotificationWidgetEnabled());
        // null means no stopService call was recorded at all.
        assertNull(shadowOf(app).getNextStoppedService());
        assertTrue(activity.isFinishing());
    }
}
