/*
 * Checks that the InterstitialAdManager singleton never shows the quick-scan interstitial after a
 * failed load, which is always the outcome here because no ad network is reachable.
 */
package unnamed;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.FreshProcess;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    @Test
    public void anAdThatFailedToLoadIsNeverShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialAdManager ads = InterstitialAdManager.getInstance();

        // The first call builds and loads the ad, the next reloads it; no ad network answers.
        ads.loadQuickScanAd(activity);
        ads.loadQuickScanAd(activity);

        // The show call and the shown flag must both stay false, so a failed load is never
        // reported as shown.
        assertFalse(ads.showQuickScanAd());
        assertFalse(ads.isQuickScanAdShown());
    }
}
