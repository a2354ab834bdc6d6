/*
 * Drives the profile screen under Robolectric and checks what each row does. The first test checks
 * the version label, then taps the share, rate and feedback rows through tap() and inspects the
 * intent each tap started. The rate tap is also checked through the flag it leaves in the
 * AppPreferences singleton. The second test checks that the policy row shows a toast instead of
 * opening anything.
 */
package belviro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.belviro.security.cleanmaster.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.FreshProcess;
import unnamed.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class MeActivityTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Clicks the row, drains the main looper so any work the click posted runs, then pops the next
     * started activity from the shadow's queue. If the click started nothing this returns null,
     * and the caller's getAction then throws.
     */
    private static Intent tap(MeActivity me, int rowId) {
        me.findViewById(rowId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(me).getNextStartedActivity();
    }

    @Test
    public void showsVersionAndRowsOpenShareRateAndFeedback() throws Exception {
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        // The expected label is the version string resource, one space, then the package's own
        // versionName, so the test follows whatever version the build reports.
        String versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertEquals(app.getString(R.string.me_version) + " " + versionName,
                ((TextView) me.findViewById(R.id.tv_version)).getText().toString());

        Intent share = tap(me, R.id.view_share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the tail of the shared text is checked: it must end with the details?id= query for
        // this very package.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));

        Intent rate = tap(me, R.id.view_rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Besides opening a view intent, the rate tap records in AppPreferences that the app was
        // rated.
        assertTrue(AppPreferences.getInstance().isRateApp());

        Intent feedback = tap(me, R.id.view_feedback);
        assertEquals(Intent.ACTION_CHOOSER, feedback.getAction());
        Intent mail = feedback.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The mail intent carries exactly one recipient address.
        assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);
    }

    @Test
    public void policyRowSaysTheDocumentIsUnavailableWithoutItsAddress() {
        // The policy and terms addresses are hidden strings that the CipherClient stand-in leaves empty.
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        // The toast is read right after the click with no looper idle, so the screen must show it
        // inside the click handler.
        me.findViewById(R.id.view_policy).performClick();
        assertEquals(app.getString(R.string.consent_not_available), ShadowToast.getTextOfLatestToast());
    }
}
