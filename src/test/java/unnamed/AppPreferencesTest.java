package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.FreshProcess;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    @Test
    public void keepsScanStateAndIgnoreListInDefaultPreferences() {
        AppPreferences.init(RuntimeEnvironment.getApplication());
        AppPreferences prefs = AppPreferences.getInstance();
        assertTrue(prefs.isFirstScanVirus());

        prefs.setFirstScanVirus(false);
        prefs.setLastTimeScan(1234L);
        prefs.setIgnoreList(Collections.singleton("com.example.app"));

        assertFalse(prefs.isFirstScanVirus());
        assertEquals(1234L, prefs.getLastTimeScan());
        assertEquals(Collections.singleton("com.example.app"), prefs.getIgnoreList());
        assertEquals(1234L, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getLong("k_last_time_scan", 0));
    }

    @Test
    public void privacyScanIsDueUntilMarkedAndAgainAfterTwelveHours() {
        AppPreferences.init(RuntimeEnvironment.getApplication());
        AppPreferences prefs = AppPreferences.getInstance();
        assertTrue(prefs.isPrivacyScanDue());
        prefs.markPrivacyScanned();
        assertFalse(prefs.isPrivacyScanDue());

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("k_scan_privacy_problem", System.currentTimeMillis() - 43_200_000L).commit();
        assertTrue(prefs.isPrivacyScanDue());
    }
}
