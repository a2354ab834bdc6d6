/*
 * Checks the app-lock toggle widget: a ToggleWidgetProvider widget is created in the shadow widget
 * manager and its button is clicked twice. The first tap turns app lock on, starts
 * AppLockPlusService and sends two broadcasts. Once a password is stored, the second tap opens
 * ActivityLockPattern instead of switching app lock off.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;

import com.belviro.security.cleanmaster.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.List;

import app.FreshProcess;
import applock.activity.ActivityLockPattern;
import applock.service.AppLockPlusService;

@RunWith(RobolectricTestRunner.class)
public class ToggleWidgetProviderTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    @Test
    public void tapTurnsAppLockOnThenAsksTheLockToTurnItOff() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The widget is created with the toggle layout, so its view holds the widget_app_lock
        // button.
        int id = widgets.createWidget(ToggleWidgetProvider.class, R.layout.widget_app_lock_toggle);

        widgets.getViewFor(id).findViewById(R.id.widget_app_lock).performClick();
        // The click's work is posted to the main looper, so the looper is drained before anything
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(SettingsStore.getInstance(app).getBoolean("enableService", false));
        assertEquals(AppLockPlusService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        List<String> actions = new ArrayList<>();
        // The actions of all broadcasts sent so far are collected, because only their presence is
        // checked, not their order.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            actions.add(sent.getAction());
        }
        assertTrue(actions.contains("action_on_off_service_from_widget"));
        assertTrue(actions.contains("action_start_stop_notification"));

        // On: the next tap opens the lock screen, which must be passed to turn app lock off.
        SettingsStore.getInstance(app).putString("keyPassword", "1236");
        widgets.getViewFor(id).findViewById(R.id.widget_app_lock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityLockPattern.class.getName(), lock.getComponent().getClassName());
        // The extra marks the lock screen as opened for the widget's on/off toggle.
        assertTrue(lock.getBooleanExtra("extras_widget_on_off", false));
    }
}
