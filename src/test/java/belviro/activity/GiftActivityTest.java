/*
 * Checks how GiftActivity closes when no ad is shown. With a network it shows the no_gift toast
 * and finishes after a delay. With no active network it finishes during setup with the same toast.
 * A tap on background_container finishes it at once.
 */
package belviro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.belviro.security.cleanmaster.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.FreshProcess;

@RunWith(RobolectricTestRunner.class)
public class GiftActivityTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void withoutAnAdItSaysNoGiftAndClosesAfterFiveSeconds() {
        GiftActivity gift = Robolectric.buildActivity(GiftActivity.class).setup().get();
        // The activity must still be open after 4 s and finished after 5 s, which pins the close
        // delay above four seconds and at most five.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(gift.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(gift.isFinishing());
        assertEquals(app.getString(R.string.no_gift), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineItClosesAtOnce() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // A null active network makes the device look offline to the activity.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        GiftActivity gift = Robolectric.buildActivity(GiftActivity.class).setup().get();
        assertTrue(gift.isFinishing());
        assertEquals(app.getString(R.string.no_gift), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapOutsideTheGiftCloses() {
        GiftActivity gift = Robolectric.buildActivity(GiftActivity.class).setup().get();
        gift.findViewById(R.id.background_container).performClick();
        assertTrue(gift.isFinishing());
    }
}
