/*
 * Follows the shortcut path to the junk results. JunkCleanerShortcutActivity finishes during setup
 * after starting JunkCleanActivity. The cleaner is then built from that same intent and run until
 * its clean button enables. After a tap it runs until it finishes. The next started activity
 * recorded after that must be ResultsActivity, with from set to junk_cleaner and the
 * result_garbage message.
 */
package belviro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.belviro.security.cleanmaster.R;
import com.norretor.junkcleaner.JunkCleanActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.FreshProcess;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanerShortcutActivityTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void shortcutRunsTheCleanerThenOpensTheJunkResults() throws Exception {
        JunkCleanerShortcutActivity shortcut = Robolectric.buildActivity(JunkCleanerShortcutActivity.class).setup().get();
        assertTrue(shortcut.isFinishing());
        Intent cleaner = shadowOf(shortcut).getNextStartedActivity();
        assertEquals(JunkCleanActivity.class.getName(), cleaner.getComponent().getClassName());

        JunkCleanActivity clean = Robolectric.buildActivity(JunkCleanActivity.class, cleaner).setup().get();
        // Up to 100 rounds of a 50 ms real sleep followed by a looper idle; junk_btn_clean stays
        // disabled until the background scan is done.
        for (int i = 0; i < 100 && !clean.findViewById(R.id.junk_btn_clean).isEnabled(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        clean.findViewById(R.id.junk_btn_clean).performClick();
        // The same bounded wait, now for the clean to finish the activity; if it never does, the
        // assertion below fails.
        for (int i = 0; i < 100 && !clean.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(clean.isFinishing());
        Intent results = shadowOf(shortcut).getNextStartedActivity();
        assertEquals(ResultsActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("junk_cleaner", results.getStringExtra("from"));
        assertEquals(app.getString(R.string.result_garbage), results.getStringExtra("result_message"));
    }
}
