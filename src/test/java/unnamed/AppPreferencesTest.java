/*
 * Checks the twelve-hour privacy-scan schedule in AppPreferences: a fresh store reports a scan
 * due, markPrivacyScanned clears it, and moving the stored scan time back makes it due again.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.FreshProcess;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    @Test
    public void privacyScanIsDueUntilMarkedAndAgainAfterTwelveHours() {
        AppPreferences.init(RuntimeEnvironment.getApplication());
        AppPreferences prefs = AppPreferences.getInstance();
        assertTrue(prefs.isPrivacyScanDue());
        prefs.markPrivacyScanned();
        assertFalse(prefs.isPrivacyScanDue());

        // Changing the key that markPrivacyScanned writes moves the last scan back 43,200,000 ms,
        // which is 12 × 3,600,000, so twelve full hours have passed and the scan is due again.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("k_scan_privacy_problem", System.currentTimeMillis() - 43_200_000L).commit();
        assertTrue(prefs.isPrivacyScanDue());
    }
}
