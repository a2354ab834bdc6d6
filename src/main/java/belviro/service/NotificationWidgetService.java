/*
 * Keeps an ongoing foreground notification whose custom layout works as a shortcut widget.
 * onCreate creates the channel, builds the notification, starts in the foreground and registers a
 * receiver for refresh broadcasts. Each button carries a PendingIntent that starts this same
 * service with an action string, and onStartCommand sends that action either to an activity launch
 * or to a rebuild. A rebuild reads the current scan, boost, cooler and battery states again, so
 * the warning icons follow them whenever action_update_notify arrives, by start command or by
 * broadcast.
 */
package belviro.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import belviro.activity.MainActivity;

import applock.dialog.DialogCloseNotify;

import com.belviro.security.cleanmaster.R;
import com.norretor.commons.AppPlatformPreference;

import unnamed.CleanerUtils;
import androidx.core.app.NotificationCompat;

public class NotificationWidgetService extends Service {

    /**
     * Used for both startForeground and notify, so a refresh replaces the foreground notification
     * instead of adding a second one.
     */
    private final int notificationId = 137912;
    /**
     * Must match the channel made in createChannel, because on Android O and later the builder
     * posts into this channel.
     */
    private final String channelId = "antivirus_widget";
    /**
     * Set by buildNotification; onCreate and refreshNotification both build it right before
     * posting it.
     */
    private Notification notification;
    /**
     * Registered in onCreate through registerUpdateReceiver and unregistered in onDestroy.
     */
    private BroadcastReceiver updateReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound; returning null refuses binding.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system restart the service with a null intent, and an intent
        // without an action has nothing to dispatch, so both are skipped.
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            // Exceptions from any handler are printed and swallowed, so one failed launch does not
            // stop the service.
            try {
                switch (action) {
                    case "action_vpn":
                        openVpn();
                        break;
                    case "action_memory_boost":
                        openMemoryBoost();
                        break;
                    case "action_quick_scan":
                        openQuickScan();
                        break;
                    case "action_battery_optimize":
                        openBatteryOptimize();
                        break;
                    case "action_phone_cooler":
                        openPhoneCooler();
                        break;
                    case "action_close_toggle":
                        openCloseNotifyDialog();
                        break;
                    // Same rebuild as the broadcast path, so a caller can refresh either by
                    // starting the service or by broadcasting this action.
                    case "action_update_notify":

                        refreshNotification();
                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Service.START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // On Android O and later the channel must exist before startForeground, and
        // buildNotification must fill the notification field first, so this order matters.
        createChannel();
        buildNotification();
        startForeground(notificationId, notification);
        registerUpdateReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate.
        unregisterReceiver(updateReceiver);
    }

    private void buildNotification() {

        // The states are read on every build, so each rebuild reflects the latest stored values.
        AppPlatformPreference pref = new AppPlatformPreference(this);
        boolean isScanned = CleanerUtils.isRecentlyPrompted(this);
        boolean isBoosted = pref.isMemoryBoosted();
        boolean isCooled = pref.isPhoneCoolerCooled();
        boolean isNeedOptimize = pref.isNeedOptimize();

        IntentFilter filter = new IntentFilter();
        filter.addAction("action_vpn");
        filter.addAction("action_memory_boost");
        filter.addAction("action_quick_scan");
        filter.addAction("action_battery_optimize");
        filter.addAction("action_phone_cooler");
        filter.addAction("action_close_toggle");

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId);
        builder.setSmallIcon(R.drawable.ic_noti_sm);

        // No sound, vibration or default alerts; ongoing keeps the user from swiping it away, and
        // setOnlyAlertOnce keeps refreshes from alerting again.
        builder.setAutoCancel(false);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setDefaults(0);
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        builder.setOnlyAlertOnce(true);
        builder.setVibrate(new long[]{0});
        builder.setSound(null);

        RemoteViews views = new RemoteViews(getPackageName(), R.layout.view_notification_widget);
        // A warning icon shows when its feature has not run; for example, isScanned false makes
        // iv_scan_warning VISIBLE. The battery check is the reverse: its warning shows when
        // isNeedOptimize is true.
        views.setViewVisibility(R.id.iv_scan_warning, isScanned ? View.GONE : View.VISIBLE);
        views.setViewVisibility(R.id.iv_battery_warning, isNeedOptimize ? View.VISIBLE : View.GONE);
        views.setViewVisibility(R.id.iv_boost_warning, isBoosted ? View.GONE : View.VISIBLE);
        views.setViewVisibility(R.id.iv_phone_cooler_warning, isCooled ? View.GONE : View.VISIBLE);

        // Each widget button sends its action back to this service
        {
            // All six PendingIntents use request code 0 but stay distinct because their Intents
            // differ by action; FLAG_UPDATE_CURRENT updates a matching existing one instead of
            // making a new one.
            Context context = getApplicationContext();
            Intent intent = new Intent(context, NotificationWidgetService.class);
            intent.setAction("action_vpn");
            PendingIntent pending = PendingIntent.getService(this, 0, intent
                    , PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.view_vpn, pending);
        }
        {
            Context context = getApplicationContext();
            Intent intent = new Intent(context, NotificationWidgetService.class);
            intent.setAction("action_memory_boost");
            PendingIntent pending = PendingIntent.getService(this, 0, intent
                    , PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.view_memory_boost, pending);
        }
        {
            Context context = getApplicationContext();
            Intent intent = new Intent(context, NotificationWidgetService.class);
            intent.setAction("action_quick_scan");
            PendingIntent pending = PendingIntent.getService(this, 0, intent
                    , PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.view_quick_scan, pending);
        }
        {
            Context context = getApplicationContext();
            Intent intent = new Intent(context, NotificationWidgetService.class);
            intent.setAction("action_battery_optimize");
            PendingIntent pending = PendingIntent.getService(this, 0, intent
                    , PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.view_battery_optimizer, pending);
        }
        {
            Context context = getApplicationContext();
            Intent intent = new Intent(context, NotificationWidgetService.class);
            intent.setAction("action_phone_cooler");
            PendingIntent pending = PendingIntent.getService(this, 0, intent
                    , PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.view_phone_cooler, pending);
        }
        {
            Context context = getApplicationContext();
            Intent intent = new Intent(context, NotificationWidgetService.class);
            intent.setAction("action_close_toggle");
            PendingIntent pending = PendingIntent.getService(this, 0, intent
                    , PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.view_close_notify, pending);
        }
        // The custom layout replaces the standard title and text area of the collapsed
        // notification.
        builder.setCustomContentView(views);
        notification = builder.build();
    }

    private void createChannel() {
        // Channels exist only from Android O; older versions use the priority set on the builder
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Widget";
            String description = "";
            // Creating a channel whose id already exists is allowed, and the system keeps that
            // channel's stored importance.
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription(description);

            NotificationManager notificationManager = getSystemService(NotificationManager.class);

            notificationManager.createNotificationChannel(channel);
        }
    }

    private void refreshNotification() {

        // Builds a fresh Notification from current values and posts it under the same id, which
        // swaps the visible widget in place.
        buildNotification();

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notificationId, notification);
    }

    private void openVpn() {

        // SINGLE_TOP with CLEAR_TOP reuses a running MainActivity and removes the activities above
        // it; NEW_TASK is needed because a Service has no activity task to start into.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The extra key repeats the action name, so the opened activity can tell which button was
        // tapped.
        intent.putExtra("action_vpn", true);
        startActivity(intent);

        // Collapses the notification shade so the opened screen is visible.
        Intent collapse = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        sendBroadcast(collapse);
    }

    private void openMemoryBoost() {

        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("action_memory_boost", true);
        startActivity(intent);

        Intent collapse = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        sendBroadcast(collapse);
    }

    private void openQuickScan() {

        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("action_quick_scan", true);
        startActivity(intent);

        Intent collapse = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        sendBroadcast(collapse);
    }

    private void openBatteryOptimize() {

        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("action_battery_optimize", true);
        startActivity(intent);

        Intent collapse = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        sendBroadcast(collapse);
    }

    private void openPhoneCooler() {

        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("action_phone_cooler", true);
        startActivity(intent);

        Intent collapse = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        sendBroadcast(collapse);
    }

    private void openCloseNotifyDialog() {

        // Opens DialogCloseNotify instead of MainActivity and adds no extra.
        Intent intent = new Intent(this, DialogCloseNotify.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        Intent collapse = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        sendBroadcast(collapse);
    }

    private void registerUpdateReceiver() {
        IntentFilter filter = new IntentFilter();
        // Only the refresh action is listened for; button taps arrive as service starts, not as
        // broadcasts.
        filter.addAction("action_update_notify");

        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Runs on the main thread, like onStartCommand, so the notification field is never
                // rebuilt by two threads at once.
                refreshNotification();
            }
        };
        registerReceiver(updateReceiver, filter);
    }
}
