/*
 * Walks the first launch by hand, building each activity from the intent its predecessor started
 * instead of letting a driver follow the starts. Each stage asserts both what the screen shows and
 * its side effect: the stored consent flag, the started landing page, the started
 * NotificationWidgetService, the status text and the tile labels. A second SplashActivity built
 * later in the same test sees the stored consent, because FreshProcess clears state only after the
 * test.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belviro.security.cleanmaster.R;
import com.norretor.appchanged.helper.AcdPrefUtils;
import com.norretor.runtimepermission.LandingPageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import belviro.activity.MainActivity;
import belviro.activity.SplashActivity;
import belviro.service.NotificationWidgetService;

/** Launcher to splash, consent accepted, permissions allowed, home screen with its six tiles. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    @Test
    public void launcherAcceptsConsentAndReachesHomeWithSixTiles() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher must be SplashActivity, or every later step would be building
        // the wrong chain.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(app.getString(R.string.splash_slogan),
                ((TextView) splash.findViewById(R.id.obsplash_tv_slogan)).getText().toString());
        // One click must store the consent, finish the splash and start MainActivity, as the three
        // asserts below check.
        splash.findViewById(R.id.obsplash_btn_accept).performClick();
        assertTrue(AcdPrefUtils.getInstance(app).isPolicyAccepted());
        assertTrue(splash.isFinishing());
        // getNextStartedActivity removes the intent from the shadow's queue, so it is consumed
        // here.
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        // The home screen asks for its permissions on a landing page; the user allows them.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, home).setup();
        // MainActivity's setup itself starts the landing page. That intent is taken from main's
        // own shadow.
        Intent landing = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LandingPageActivity.class.getName(), landing.getComponent().getClassName());
        LandingPageActivity page = Robolectric.buildActivity(LandingPageActivity.class, landing).setup().get();
        page.findViewById(R.id.permission_btn_allow).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        // Granting in the shadow first keeps later permission checks consistent with the result
        // array.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // The array's zeros mean every permission was granted.
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        assertTrue(page.isFinishing());
        // Service starts are recorded on the application. The first one queued must be the widget
        // service.
        assertEquals(NotificationWidgetService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The home screen stays open beneath the landing page.
        assertTrue(!main.get().isFinishing());

        // Runs the posted tasks, so the status text and the tiles are filled before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.home_unsafe),
                ((TextView) main.get().findViewById(R.id.tv_status_security)).getText().toString());
        RecyclerView tiles = main.get().findViewById(R.id.rv_list_function);
        List<String> labels = new ArrayList<>();
        // getChildCount counts only the rows laid out, so all six tiles must fit on the default
        // test screen.
        for (int i = 0; i < tiles.getChildCount(); i++) {
            labels.add(((TextView) tiles.getChildAt(i).findViewById(R.id.tv_item_name)).getText().toString());
        }
        // List equality compares position by position, so the tile order is asserted too.
        assertEquals(Arrays.asList(app.getString(R.string.home_text_vpn), app.getString(R.string.home_text_cleaner),
                app.getString(R.string.home_text_battery), app.getString(R.string.home_text_boost),
                app.getString(R.string.home_text_cooling), app.getString(R.string.home_text_more_utility)), labels);

        // A second start skips the consent and goes straight on.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // findViewById returns null, so no view with the accept button's id is on this screen at
        // all.
        assertNull(again.findViewById(R.id.obsplash_btn_accept));
        // The second splash starts MainActivity directly, without waiting for a click.
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
