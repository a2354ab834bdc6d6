/*
 * A Robolectric test for NotifiService. The notification-hiding switch is clicked, then a chat
 * notification is posted to the service by hand. The test reads the summary notification posted
 * under NmNotificationHideActivity.HIDDEN_NOTIFICATION_ID and checks where its tap and its first
 * action lead.
 */
package belviro.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.lib.notificationhide.R;
import com.lib.notificationhide.notificationhide.NmNotificationHideActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.FreshProcess;

@RunWith(RobolectricTestRunner.class)
public class NotifiServiceTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    @Test
    public void hiddenCountOpensTheListAndItsActionClearsIt() {
        Application app = RuntimeEnvironment.getApplication();
        NmNotificationHideActivity screen = Robolectric.buildActivity(NmNotificationHideActivity.class).setup().get();
        // The switch is clicked before anything is posted, and the summary notification checked
        // below depends on that state.
        screen.findViewById(R.id.nmhide_switch).performClick();

        Notification chat = new Notification.Builder(app, "chat").setContentTitle("Hi").build();
        // The listener service is created but never bound. onNotificationPosted is called directly
        // with a notification from another package, user and post time.
        Robolectric.buildService(NotifiService.class).create().get().onNotificationPosted(new StatusBarNotification(
                "com.example.chat", "com.example.chat", 1, null, 10001, 0, chat, Process.myUserHandle(), null, 0));

        Notification hidden = shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification(NmNotificationHideActivity.HIDDEN_NOTIFICATION_ID);
        Intent open = shadowOf(hidden.contentIntent).getSavedIntent();
        assertEquals(NmNotificationHideActivity.class.getName(), open.getComponent().getClassName());
        // Tapping the summary opens the hide screen with notifi_hide set.
        assertTrue(open.getBooleanExtra("notifi_hide", false));
        Intent clear = shadowOf(hidden.actions[0].actionIntent).getSavedIntent();
        assertEquals(NmNotificationHideActivity.class.getName(), clear.getComponent().getClassName());
        // The first action opens the same screen with clear_notifi set instead, so one activity
        // handles both cases by extra.
        assertTrue(clear.getBooleanExtra("clear_notifi", false));
    }
}
