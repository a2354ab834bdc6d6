/*
 * Robolectric tests for the daily reminder. The first test checks that scheduling twice leaves a
 * single RTC_WAKEUP alarm set for 20:00 tomorrow. It also checks that firing that alarm queues a
 * job for AntivirusAlarmService and leaves one alarm, again at 20:00 tomorrow. The second test
 * calls the service's onHandleWork directly and checks the posted notification opens MainActivity.
 */
package belviro.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import belviro.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import app.FreshProcess;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void dailyAlarmAtEightPmStartsTheReminderAndSetsTheNextOne() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        AlarmReceiver.scheduleAlarm(app);
        AlarmReceiver.scheduleAlarm(app);

        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // Both times are compared in whole seconds, so a few milliseconds between the two
        // computations do not fail the test.
        assertEquals(tomorrowAtEight() / 1000, alarm.getTriggerAtMs() / 1000);

        alarms.fireAlarm(alarm);
        // Firing delivers the alarm's broadcast. Idling lets the receiver run before the job and
        // new alarm are checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The job is looked up by the id 196612 and must target AntivirusAlarmService.
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(196612);
        assertNotNull(job);
        assertEquals(AntivirusAlarmService.class.getName(), job.getService().getClassName());
        // There is still exactly one alarm, at the same target time, so firing re-arms the alarm
        // and does not leave a duplicate.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(tomorrowAtEight() / 1000, alarms.getScheduledAlarms().get(0).getTriggerAtMs() / 1000);
    }

    @Test
    public void reminderWorkPostsANotificationThatOpensTheHomeScreen() {
        // The service is only created, not started. onHandleWork is then called by hand with the
        // alarm action.
        AntivirusAlarmService service = Robolectric.buildService(AntivirusAlarmService.class).create().get();

        service.onHandleWork(new Intent("com.belviro.security.cleanmaster.ALARM"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // The notification's tap intent carries exactly one extra.
        assertEquals(1, open.getExtras().size());
    }

    /**
     * Returns tomorrow at 20:00:00.000 local time, whatever the current hour. For example, at
     * 10:30 on day D it gives 20:00 on D+1, and so does a run at 19:00 on day D.
     */
    private static long tomorrowAtEight() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 20);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
