/*
 * Robolectric tests that start ScanSuccessActivity with different "from" extras and check three
 * things: which screen it hands over to, which extras it forwards, and whether it records a scan
 * time and a recent prompt. Every test goes through run. That helper builds the activity, lets two
 * seconds of main-looper time pass, and requires the activity to have finished itself before it
 * returns the intent that was started next.
 */
package belviro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.time.Duration;

import app.FreshProcess;
import unnamed.AppPreferences;
import unnamed.CleanerUtils;

@RunWith(RobolectricTestRunner.class)
public class ScanSuccessActivityTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void cleanQuickScanIsRecordedAndGoesOnToResults() {
        Intent next = run(new Intent(app, ScanSuccessActivity.class).putExtra("from", MainActivity.class));

        assertEquals(ResultsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MainActivity.class, next.getSerializableExtra("from"));
        // The last scan time must be less than a minute old, which proves this run wrote it.
        assertTrue(System.currentTimeMillis() - AppPreferences.getInstance().getLastTimeScan() < 60_000);
        assertTrue(CleanerUtils.isRecentlyPrompted(app));
    }

    @Test
    public void scanWithProblemsLeftIsRecordedButNotAsSafe() {
        // Here "from" is a class-name String, not a Class. With optimize false and two problems
        // left, the case differs from the clean quick scan above.
        Intent next = run(new Intent(app, ScanSuccessActivity.class)
                .putExtra("from", ProblemsActivity.class.getName())
                .putExtra("optimize", false)
                .putExtra("count_problem", 2));

        assertEquals(ProblemsActivity.class.getName(), next.getStringExtra("from"));
        assertEquals(2, next.getIntExtra("count_problem", -1));
        assertTrue(AppPreferences.getInstance().getLastTimeScan() > 0);
        // With problems left, the scan time is still stored, but CleanerUtils reports no recent
        // prompt, unlike the clean case.
        assertFalse(CleanerUtils.isRecentlyPrompted(app));
    }

    @Test
    public void optimizerResultIsPassedUnderResultsOwnKeyAndNotRecordedAsScan() {
        Intent next = run(new Intent(app, ScanSuccessActivity.class)
                .putExtra("from", BatteryOptimizeActivity.class.getName()));

        // The optimizer's class name is not forwarded. The next screen gets the key
        // "battery_optimize" and the battery message text under "result_message".
        assertEquals("battery_optimize", next.getStringExtra("from"));
        assertEquals(app.getString(R.string.scan_success_battery_message), next.getStringExtra("result_message"));
        // A value of 0 shows that no scan time was stored when coming from the battery optimizer.
        assertEquals(0, AppPreferences.getInstance().getLastTimeScan());
    }

    private static Intent run(Intent intent) {
        Activity activity = Robolectric.buildActivity(ScanSuccessActivity.class, intent).setup().get();
        // The handoff must happen within two seconds of simulated main-looper time; delayed work
        // due later would not run here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Requiring isFinishing ensures the returned intent comes from an activity that closed
        // itself rather than one that stayed open.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }
}
