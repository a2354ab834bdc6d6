/*
 * Posts the app's reminder notifications. Each public method picks a title, text and boolean extra
 * and passes them to notify, which ensures the alert channel, builds a tap intent for MainActivity
 * carrying that extra set to true, and posts it. All reminders share one notification id, so a new
 * reminder replaces the one shown before.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import belviro.activity.MainActivity;

import com.belviro.security.cleanmaster.R;

/**
 * The daily reminders. Each opens the home screen with the extra that starts its feature there.
 */
public class AlarmNotifier {
    /**
     * Every reminder is posted to this one channel, created on demand in notify.
     */
    private static final String CHANNEL_ID = "antivirus_alerts";
    private static final int REMINDER_ID = 196613;
    /**
     * Holds no state; getInstance only hands out one shared object.
     */
    private static AlarmNotifier instance;

    public static synchronized AlarmNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmNotifier();
        }
        return instance;
    }

    /**
     * No recent scan: offers the quick scan.
     */
    public void showPromptNotification(Context context) {
        // Same id for every reminder, so at most one of them is on screen at a time.
        notify(context, REMINDER_ID, context.getString(R.string.notify_prompt_title),
                context.getString(R.string.notify_prompt_text), "action_quick_scan", false);
    }

    /**
     * The VPN has been off for a while: offers it.
     */
    public void showScanNotification(Context context) {
        notify(context, REMINDER_ID, context.getString(R.string.notify_vpn_title),
                context.getString(R.string.notify_vpn_text), "action_vpn", false);
    }

    /**
     * Junk, battery or cooling need attention: offers the super optimizer.
     */
    public void showOptimizeNotification(Context context) {
        // Extra "super_optimize_from_notify" is the key MainActivity receives as true.
        notify(context, REMINDER_ID, context.getString(R.string.notify_optimize_title),
                context.getString(R.string.notify_optimize_text), "super_optimize_from_notify", false);
    }

    public void showDefaultNotification(Context context) {
        notify(context, REMINDER_ID, context.getString(R.string.notify_default_title),
                context.getString(R.string.notify_default_text), "action_quick_scan", false);
    }

    /**
     * Posts a notification whose tap opens MainActivity with the boolean extra set.
     */
    static void notify(Context context, int id, String title, String text, String extra, boolean ongoing) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without the notification service nothing is posted.
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Needed from Android 8 on, where a notification without a channel is not shown;
            // creating an existing channel again changes nothing.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notify_channel_alerts), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already on top instead of stacking a new
        // one; NEW_TASK lets a non-activity context start it.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(extra, true);
        // The request code is the notification id, so all reminders share one PendingIntent;
        // UPDATE_CURRENT swaps in the newest extra, so the tap carries the reminder that is shown.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The intent is never filled in later, so it can be immutable; the flag exists from
            // Android 6.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_noti_sm)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(!ongoing)
                .setOngoing(ongoing)
                .setContentIntent(PendingIntent.getActivity(context, id, intent, flags));
        manager.notify(id, builder.build());
    }
}
