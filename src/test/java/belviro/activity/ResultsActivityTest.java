/*
 * Checks the results screen, which fills the four SLOTS views with cards chosen from the "from"
 * extra and shows a rate card. Each card's title must map to the screen its action opens. start()
 * builds the screen and idles four seconds of looper time so the cards load. id() looks up the
 * views inside a card by resource name.
 */
package belviro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import applock.activity.MainLockActivity;

import com.belviro.security.cleanmaster.R;
import com.lib.notificationhide.notificationhide.NmNotificationHideActivity;
import com.norretor.appamanger.AppManagerActivity;
import com.norretor.junkcleaner.JunkCleanActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import app.FreshProcess;
import unnamed.AppPreferences;
import vpn.activity.VpnActivity;

@RunWith(RobolectricTestRunner.class)
public class ResultsActivityTest {

    /**
     * The header slot and three default slots, the four places a card can appear; each test checks
     * every one.
     */
    private static final int[] SLOTS = {R.id.view_iteam_header, R.id.view_iteam_default_1,
            R.id.view_iteam_default_2, R.id.view_iteam_default_3};

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void cardsComeInAndEachOpensTheScreenItNames() {
        ShadowSettings.setCanDrawOverlays(true);
        // Keys are card titles taken from the string resources, values the activity each card's
        // action must open. A card whose title is not a key fails the test with its title in the
        // message.
        Map<String, Class<?>> targets = new HashMap<>();
        targets.put(app.getString(R.string.toolbox_advance_scan), ScanAdvanceActivity.class);
        targets.put(app.getString(R.string.result_junk_cleanner), JunkCleanActivity.class);
        targets.put(app.getString(R.string.result_vpn_title), VpnActivity.class);
        targets.put(app.getString(R.string.result_memory_tittle), MemoryBoostActivity.class);
        targets.put(app.getString(R.string.result_super_optimize_title), SuperOptimizeActivity.class);
        targets.put(app.getString(R.string.toolbox_phone_cooler), PhoneCoolerActivity.class);
        targets.put(app.getString(R.string.resutl_title_battery), BatteryOptimizeActivity.class);
        targets.put(app.getString(R.string.result_notification_manager), NmNotificationHideActivity.class);
        targets.put(app.getString(R.string.result_app_lock_title), MainLockActivity.class);
        targets.put(app.getString(R.string.toolbox_app_manager), AppManagerActivity.class);

        Activity activity = start(new Intent(app, ResultsActivity.class)
                .putExtra("from", ProblemsActivity.class.getName())
                .putExtra("optimize", false)
                .putExtra("count_problem", 2));
        // An optimize extra of false selects the not-optimized heading.
        assertEquals(app.getString(R.string.result_top_title_no_optimize),
                ((TextView) activity.findViewById(R.id.tv_title_safe)).getText().toString());

        for (int slot : SLOTS) {
            View card = activity.findViewById(slot);
            assertEquals(View.VISIBLE, card.getVisibility());
            String title = ((TextView) card.findViewById(id("tv_item_title"))).getText().toString();
            assertTrue("unknown card " + title, targets.containsKey(title));
            // After the click, idling the looper lets any posted navigation run before the started
            // intent is read. The title is passed as the message, so a mismatch names the card.
            card.findViewById(id("tv_item_action")).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(title, targets.get(title).getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // Opening a card's screen finishes the results screen; this is checked after all four
        // cards have been tapped.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void afterDeepScanItsCardIsNotOfferedAgain() {
        // Coming from ScanAdvanceActivity, none of the four slots may offer the advance scan card
        // again.
        Activity activity = start(new Intent(app, ResultsActivity.class)
                .putExtra("from", ScanAdvanceActivity.class.getName()));

        for (int slot : SLOTS) {
            TextView title = activity.findViewById(slot).findViewById(id("tv_item_title"));
            assertNotEquals(app.getString(R.string.toolbox_advance_scan), title.getText().toString());
        }
    }

    @Test
    public void aNewResultShowsOneFreshCardInEachSlot() {
        // The controller is kept so that a second intent can reach the same instance through
        // newIntent.
        ActivityController<ResultsActivity> controller = Robolectric.buildActivity(ResultsActivity.class,
                new Intent(app, ResultsActivity.class).putExtra("from", ScanAdvanceActivity.class.getName())).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        // A second result arrives on the live screen, this time from VpnActivity.
        controller.newIntent(new Intent(app, ResultsActivity.class).putExtra("from", VpnActivity.class.getName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        for (int slot : SLOTS) {
            ViewGroup card = controller.get().findViewById(slot);
            // Exactly one child per slot means the new cards replace the earlier ones instead of
            // being added beside them, and none may be the VPN card.
            assertEquals(1, card.getChildCount());
            TextView title = card.findViewById(id("tv_item_title"));
            assertNotEquals(app.getString(R.string.result_vpn_title), title.getText().toString());
        }
    }

    @Test
    public void rateCardOpensTheStoreAndIsHiddenFromThenOn() {
        // Here "from" is put as a Class rather than a class name string, the form ScanActivityTest
        // sees the scan send to the success screen.
        Activity activity = start(new Intent(app, ResultsActivity.class).putExtra("from", MainActivity.class));

        activity.findViewById(R.id.btn_rate_app).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The rate click hides the rate card, opens the store details URI for this package and
        // records that the app was rated.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_rate).getVisibility());
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(AppPreferences.getInstance().isRateApp());
        // A new screen reads the stored flag and keeps the rate card hidden from the start.
        activity = start(new Intent(app, ResultsActivity.class).putExtra("from", MainActivity.class));
        assertEquals(View.GONE, activity.findViewById(R.id.layout_rate).getVisibility());
    }

    private static Activity start(Intent intent) {
        Activity activity = Robolectric.buildActivity(ResultsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return activity;
    }

    private int id(String name) {
        // getIdentifier returns 0 when no id of that name exists in this package.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }
}
