/*
 * Stand-in for the notification-hide library's listener service (com.lib.notificationhide). While
 * hiding is on (NmNotificationHideActivity), each clearable notification another app posts is
 * cancelled and recorded, and one notification of this app says how many are hidden: tapping it
 * opens getTargetIntent("hide"), its "Clear" action getTargetIntent("clear").
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;

import com.lib.notificationhide.R;
import com.lib.notificationhide.notificationhide.NmNotificationHideActivity;

public abstract class BaseNotifiService extends NotificationListenerService {
    private static final String CHANNEL_ID = "notification_hide";

    public abstract Intent getTargetIntent(String clear);

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (!NmNotificationHideActivity.isHideEnabled(this)
                || sbn.getPackageName().equals(getPackageName()) || !sbn.isClearable()) {
            return;
        }
        Bundle extras = sbn.getNotification().extras;
        CharSequence title = extras.getCharSequence(NotificationCompat.EXTRA_TITLE);
        CharSequence text = extras.getCharSequence(NotificationCompat.EXTRA_TEXT);
        cancelNotification(sbn.getKey());
        int count = NmNotificationHideActivity.addHidden(this, sbn.getPackageName(),
                title == null ? null : title.toString(), text == null ? null : text.toString());
        showHiddenCount(count);
    }

    private void showHiddenCount(int count) {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.nmhide_title), NotificationManager.IMPORTANCE_LOW));
        }
        PendingIntent open = PendingIntent.getActivity(this, 0,
                getTargetIntent("hide").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent clear = PendingIntent.getActivity(this, 1,
                getTargetIntent("clear").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_UPDATE_CURRENT);
        nm.notify(NmNotificationHideActivity.HIDDEN_NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.nmhide_ic_notify)
                .setContentTitle(getString(R.string.nmhide_count, count))
                .setContentIntent(open)
                .addAction(0, getString(R.string.nmhide_clear), clear)
                .setAutoCancel(true)
                .build());
    }
}
