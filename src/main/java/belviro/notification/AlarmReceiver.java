/*
 * Keeps one alarm each evening at 20:00 and hands each delivery to AntivirusAlarmService.
 * scheduleAlarm cancels any matching alarm, then sets one for 20:00 the next day; onReceive queues
 * the service work and calls scheduleAlarm again, so every delivery arms the next. Every method
 * catches and prints its exceptions, so failures never reach callers.
 */
package belviro.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {

    // Schedules the next alarm for 20:00 tomorrow
    public static void scheduleAlarm(Context context) {
        try {
            // Cancelling the matching PendingIntent first leaves at most one pending alarm when
            // this is called repeatedly.
            cancelAlarm(context);

            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intentAlarm = new Intent(context, AlarmReceiver.class);
            intentAlarm.setAction("com.belviro.security.cleanmaster.ALARM");
            // Component, action and request code 0 must match cancelAlarm exactly, since
            // PendingIntent matching compares these; changing only one side stops cancel from
            // finding the alarm.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    context,
                    0,
                    intentAlarm,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, 20);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            // The date is advanced unconditionally, so a call at 09:00 on one day fires at 20:00
            // the next day, not that evening. Milliseconds keep their current value, so the alarm
            // lands within the first second of 20:00.
            calendar.add(Calendar.DATE, 1);

            // Before KitKat plain set is exact; from KitKat set may be deferred, so setExact is
            // used, and from M setExactAndAllowWhileIdle lets it fire during Doze.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                manager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    manager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                } else {
                    manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cancelAlarm(Context context) {
        try {
            Intent intentAlarm = new Intent(context, AlarmReceiver.class);
            intentAlarm.setAction("com.belviro.security.cleanmaster.ALARM");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    context,
                    0,
                    intentAlarm,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            manager.cancel(pendingIntent);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A sticky broadcast replayed at registration is ignored, so only a real delivery
            // queues work and re-arms the alarm.
            if (isInitialStickyBroadcast()) return;

            Intent intentService = new Intent(context, AntivirusAlarmService.class);
            // The action is copied so the service receives the same action as the alarm broadcast.
            intentService.setAction(intent.getAction());
            AntivirusAlarmService.enqueue(context, intentService);

            // Re-arming here is what keeps the alarm repeating daily; without it only one alarm
            // would ever fire.
            scheduleAlarm(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
