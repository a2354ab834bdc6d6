/*
 * Robolectric tests for NotificationWidgetService. After create it runs in the foreground with
 * notification id 137912 on channel antivirus_widget. The show helper inflates that notification's
 * RemoteViews to read which warning icons are visible, so the first test can check that a fresh
 * boost or cooling time hides its own icon. The update can come from the broadcast or from a start
 * command. The second test feeds the widget's button service intents back into the service and
 * checks the screens it opens. It also checks that turning the widget off in DialogCloseNotify
 * stops the service and keeps it from starting again.
 */
package belviro.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.belviro.security.cleanmaster.R;
import com.norretor.commons.AppPlatformPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import applock.dialog.DialogCloseNotify;
import app.FreshProcess;
import belviro.activity.MainActivity;
import unnamed.CleanerUtils;

@RunWith(RobolectricTestRunner.class)
public class NotificationWidgetServiceTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    /**
     * RemoteViews can only be read by applying them to a real view tree. A throwaway FrameLayout
     * serves as the parent.
     */
    private static View show(Notification notification) {
        Application app = RuntimeEnvironment.getApplication();
        return notification.contentView.apply(app, new FrameLayout(app));
    }

    @Test
    public void showsWarningsAndRefreshesOnUpdate() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<NotificationWidgetService> controller = Robolectric.buildService(NotificationWidgetService.class).create();

        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        assertEquals(137912, shadowOf(controller.get()).getLastForegroundNotificationId());
        assertEquals("antivirus_widget", notification.getChannelId());
        View widget = show(notification);
        // With fresh preferences all four warning icons are shown.
        assertEquals(View.VISIBLE, widget.findViewById(R.id.iv_scan_warning).getVisibility());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.iv_battery_warning).getVisibility());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.iv_boost_warning).getVisibility());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.iv_phone_cooler_warning).getVisibility());

        new AppPlatformPreference(app).setLastTimeBoost(System.currentTimeMillis());
        // This path updates through the "action_update_notify" broadcast, and the idle lets the
        // receiver run.
        app.sendBroadcast(new Intent("action_update_notify"));
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The updated widget is read back from NotificationManager under the same id, not from the
        // foreground record taken at create.
        widget = show(shadowOf(manager).getNotification(137912));
        assertEquals(View.GONE, widget.findViewById(R.id.iv_boost_warning).getVisibility());
        // Only the boost icon hides. The cooler icon stays, so each warning follows its own stored
        // time.
        assertEquals(View.VISIBLE, widget.findViewById(R.id.iv_phone_cooler_warning).getVisibility());

        new AppPlatformPreference(app).setLastTimeCooling(System.currentTimeMillis());
        // The same action sent as a start command must also refresh the widget, with no looper
        // idle needed.
        controller.withIntent(new Intent("action_update_notify")).startCommand(0, 1);
        widget = show(shadowOf(manager).getNotification(137912));
        assertEquals(View.GONE, widget.findViewById(R.id.iv_phone_cooler_warning).getVisibility());

        controller.destroy();
    }

    @Test
    public void buttonsOpenTheirScreensAndCloseTurnsTheWidgetOff() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<NotificationWidgetService> controller = Robolectric.buildService(NotificationWidgetService.class).create();
        View widget = show(shadowOf(controller.get()).getLastForegroundNotification());

        widget.findViewById(R.id.view_memory_boost).performClick();
        // The click is only recorded as a started-service intent. The test hands it to the
        // controller itself so the service acts on it.
        Intent command = shadowOf(app).getNextStartedService();
        assertEquals("action_memory_boost", command.getAction());
        controller.withIntent(command).startCommand(0, 1);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("action_memory_boost", false));
        // The activity is started from the service, outside any activity task, so it carries
        // FLAG_ACTIVITY_NEW_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // Close: the dialog's "turn off" stops the widget, and it stays off at the next launch.
        widget.findViewById(R.id.view_close_notify).performClick();
        // startId 2 follows the earlier command, and the close button's intent is also fed back by
        // hand.
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogCloseNotify.class.getName(), dialog.getComponent().getClassName());
        DialogCloseNotify close = Robolectric.buildActivity(DialogCloseNotify.class, dialog).setup().get();
        close.findViewById(R.id.tv_turn_off).performClick();
        assertEquals(NotificationWidgetService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        CleanerUtils.launchIntentIfAllowed(app, new Intent(app, NotificationWidgetService.class));
        // launchIntentIfAllowed starts nothing once the widget is turned off, which is how "stays
        // off at the next launch" is checked.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
