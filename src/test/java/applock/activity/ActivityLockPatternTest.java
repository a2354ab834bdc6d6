/*
 * Exercises ActivityLockPattern by synthesising touch gestures on its PatternGrid view, which is
 * located by class simple name in the window's view tree. draw() turns dot numbers into cell
 * centres and dispatches DOWN, MOVE and UP events. The tests cover three cases: creating a pattern
 * drawn twice, comparing against a stored MD5, and the result code sent when Back is pressed on
 * the lock screen.
 */
package applock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.FreshProcess;
import unnamed.ExtraKeys;
import unnamed.Md5Util;

@RunWith(RobolectricTestRunner.class)
public class ActivityLockPatternTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    private final Application app = RuntimeEnvironment.getApplication();

    private static View findGrid(View view) {
        // Matches by simple name, so the first view in depth-first order whose class is named
        // PatternGrid is used.
        if (view.getClass().getSimpleName().equals("PatternGrid")) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View grid = findGrid(((ViewGroup) view).getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        // Returns null when no such view exists, and draw() dereferences the result without a
        // check.
        return null;
    }

    /** Drags over the dots given by number, 0 to 8 in reading order. */
    private static void draw(Activity activity, int... cells) {
        View grid = findGrid(activity.getWindow().getDecorView());
        // The cell side is a third of the shorter side, measured from the grid's top-left corner.
        // A 900 by 1200 grid gives 300 px cells.
        float size = Math.min(grid.getWidth(), grid.getHeight()) / 3f;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // For dot 5 with 300 px cells, x = (5 % 3 + 0.5) * 300 = 750 and y = (5 / 3 + 0.5) *
            // 300 = 450, since 5 / 3 is integer division giving 1.
            float x = (cells[i] % 3 + 0.5f) * size;
            float y = (cells[i] / 3 + 0.5f) * size;
            // All events share one timestamp. The first dot gets DOWN and each later dot gets
            // MOVE.
            grid.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == cells.length - 1) {
                // UP at the last dot ends the gesture, so a single dot yields DOWN followed by UP.
                grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    @Test
    public void createsAPatternDrawnTwice() {
        Intent create = new Intent(ExtraKeys.ACTION_CREATE_PATTERN, null, app, ActivityLockPattern.class)
                .putExtra("extra_accept_back", true);
        Activity activity = Robolectric.buildActivity(ActivityLockPattern.class, create).setup().get();

        draw(activity, 0, 1, 2, 5);
        assertFalse(activity.isFinishing());
        draw(activity, 0, 1, 2, 5);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The expected value is the MD5 of the dot numbers written as one string, "0125". It comes
        // back as a char array extra.
        assertEquals(Md5Util.md5("0125"),
                new String(shadowOf(activity).getResultIntent().getCharArrayExtra(ExtraKeys.EXTRA_PASSWORD)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unlocksWithTheSavedPatternOnly() {
        Intent compare = new Intent(ExtraKeys.ACTION_COMPARE_PATTERN, null, app, ActivityLockPattern.class)
                .putExtra(ExtraKeys.EXTRA_PATTERN, Md5Util.md5("0125").toCharArray());
        Activity activity = Robolectric.buildActivity(ActivityLockPattern.class, compare).setup().get();

        // A different pattern must leave the screen open, so the correct attempt below still
        // counts.
        draw(activity, 0, 3, 6, 7);
        assertFalse(activity.isFinishing());
        draw(activity, 0, 1, 2, 5);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFromTheLockScreenAnswersTen() {
        Intent compare = new Intent(ExtraKeys.ACTION_COMPARE_PATTERN, null, app, ActivityLockPattern.class)
                .putExtra(ExtraKeys.EXTRA_PATTERN, Md5Util.md5("0125").toCharArray());
        Activity activity = Robolectric.buildActivity(ActivityLockPattern.class, compare).setup().get();

        // onKeyDown is called directly with a Back key-down event, with no key dispatch through
        // the window.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        // The result code is 10, not RESULT_CANCELED.
        assertEquals(10, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
