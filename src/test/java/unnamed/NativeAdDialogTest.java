/*
 * Binds a Campaign parsed from JSON to a NativeAdDialog on a themed activity. It then checks the
 * texts shown, the hidden media view, the store intent that the call-to-action starts, and both
 * ways the dialog closes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belviro.security.cleanmaster.R;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.FreshProcess;

@RunWith(RobolectricTestRunner.class)
public class NativeAdDialogTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    @Test
    public void showsTheCampaignInTheDeviceLanguageAndItsButtonOpensTheStore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The app theme is set before the dialog is built, so the dialog's views inflate with the
        // app's styles.
        activity.setTheme(R.style.AppTheme);
        // storeListing has a default entry and an en entry. The test expects the en texts under
        // its English locale, and the empty banner means there is no image, so the media view is
        // hidden.
        Campaign campaign = new Gson().fromJson("{\"campaignId\":\"c1\",\"id\":\"com.example.promo\","
                + "\"banner\":\"\",\"storeListing\":{\"default\":{\"title\":\"Promo\",\"desc\":\"Any\"},"
                + "\"en\":{\"title\":\"Promo app\",\"desc\":\"Cleans fast\"}}}", Campaign.class).setSource("vpn");

        NativeAdDialog adDialog = new NativeAdDialog(activity);
        adDialog.bindAd(campaign, "vpn");
        adDialog.showDialog();
        // The shadow gives access to the dialog object so its views can be looked up.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(adDialog.isDialogShowing());
        assertEquals("Promo app", text(shown, R.id.cp_native_ad_title_view));
        assertEquals("Cleans fast", text(shown, R.id.cp_native_ad_body_view));
        assertEquals("Install", text(shown, R.id.cp_native_ad_cta_btn));
        assertEquals(View.GONE, shown.findViewById(R.id.cp_native_ad_media_view).getVisibility());

        shown.findViewById(R.id.cp_native_ad_cta_btn).performClick();
        // No app store on this device: the store page opens on the web, with the referrer.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The referrer is URL-encoded, with %3D for = and %26 for &. It carries utm_source=cp_
        // plus the app package, utm_medium=nt_ plus the source vpn, and utm_campaign=c1.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.promo&referrer=utm_source%3Dcp_"
                + activity.getPackageName() + "%26utm_medium%3Dnt_vpn%26utm_campaign%3Dc1", store.getDataString());
        // The store intent must carry the new-task flag, and the click also dismisses the dialog.
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(adDialog.isDialogShowing());

        // The dialog is shown again to check that the close icon dismisses it as well.
        adDialog.showDialog();
        shown.findViewById(R.id.iv_close_dialog).performClick();
        assertFalse(adDialog.isDialogShowing());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
