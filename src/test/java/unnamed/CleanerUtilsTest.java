/*
 * Covers two CleanerUtils helpers on the Robolectric application: the recent-prompt check, which
 * needs a reset first and a virus-scan time in AppPreferences inside a four-hour window, and the
 * feedback mail, which starts a chooser.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.FreshProcess;

@RunWith(RobolectricTestRunner.class)
public class CleanerUtilsTest {

    /**
     * One hour in milliseconds, 3,600,000, used to put scan times on either side of the four-hour
     * window.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void recentlyPromptedMeansAScanInTheLastFourHoursAfterTheFirstOne() {
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.setTimeScanVirus(System.currentTimeMillis());
        // A scan just now is not enough: until resetRecentPrompt has run, the check reports false.
        assertFalse(CleanerUtils.isRecentlyPrompted(app));

        CleanerUtils.resetRecentPrompt(app);
        assertTrue(CleanerUtils.isRecentlyPrompted(app));
        // Four hours less one minute ago is still inside the window, and four hours plus one
        // minute is outside it, so the boundary lies between them.
        prefs.setTimeScanVirus(System.currentTimeMillis() - 4 * HOUR + 60_000);
        assertTrue(CleanerUtils.isRecentlyPrompted(app));
        prefs.setTimeScanVirus(System.currentTimeMillis() - 4 * HOUR - 60_000);
        assertFalse(CleanerUtils.isRecentlyPrompted(app));
    }

    @Test
    public void feedbackMailOpensItsChooserFromTheApplication() {
        CleanerUtils.sendFeedbackEmail(app, "support@example.com");

        // The helper gets the Application, not an Activity, and the shadow records the chooser it
        // starts.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
