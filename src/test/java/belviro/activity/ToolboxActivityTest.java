/*
 * Robolectric tests for ToolboxActivity. clickEach taps every tile of a grid in order and checks
 * which activity each tile starts. The second test checks that the rate banner opens a store view,
 * hides itself, stores the rated flag and stays hidden on the next launch, and that the settings
 * icon opens SettingActivity.
 */
package belviro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belviro.security.cleanmaster.R;
import com.lib.notificationhide.notificationhide.NmNotificationHideActivity;
import com.norretor.appamanger.AppManagerActivity;
import com.norretor.gamebooster.GameBoosterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import app.FreshProcess;
import applock.activity.MainLockActivity;
import unnamed.AppPreferences;
import vpn.activity.VpnActivity;

/**
 * The fixed 360x640 dp screen qualifier gives the grids room to lay out every tile as a child
 * view, which clickEach relies on when it counts and clicks children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ToolboxActivityTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    /**
     * Targets are given in tile order. Child i must start targets[i], and each check consumes that
     * started intent before the next click.
     */
    private static void clickEach(ToolboxActivity toolbox, int gridId, Class<?>... targets) {
        RecyclerView grid = toolbox.findViewById(gridId);
        // Child count, not adapter count, is compared, so every tile must actually be laid out on
        // screen.
        assertEquals(targets.length, grid.getChildCount());
        for (int i = 0; i < targets.length; i++) {
            grid.getChildAt(i).performClick();
            assertEquals(targets[i].getName(), shadowOf(toolbox).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void toolAndManagerTilesOpenTheirScreens() {
        // Drawing over other apps is reported as allowed before the activity is built, so the
        // tiles are laid out and clicked with that permission in place.
        ShadowSettings.setCanDrawOverlays(true);
        ToolboxActivity toolbox = Robolectric.buildActivity(ToolboxActivity.class).setup().get();
        clickEach(toolbox, R.id.recycle_view_security, ScanActivity.class, MainLockActivity.class, VpnActivity.class,
                ScanAdvanceActivity.class, SuperOptimizeActivity.class, GiftActivity.class);
        clickEach(toolbox, R.id.recycle_view_manager, AppManagerActivity.class, NmNotificationHideActivity.class,
                GameBoosterActivity.class);
        // No campaign server: the in-house section stays hidden.
        assertEquals(View.GONE, toolbox.findViewById(R.id.title_cp).getVisibility());
    }

    @Test
    public void rateBannerOpensTheStoreOnceAndSettingsIconOpensSettings() {
        ToolboxActivity toolbox = Robolectric.buildActivity(ToolboxActivity.class).setup().get();
        toolbox.findViewById(R.id.btn_rate_app).performClick();
        assertEquals(View.GONE, toolbox.findViewById(R.id.layout_rate).getVisibility());
        // The rate button starts an ACTION_VIEW intent and marks the app as rated in
        // AppPreferences.
        assertEquals(Intent.ACTION_VIEW, shadowOf(toolbox).getNextStartedActivity().getAction());
        assertTrue(AppPreferences.getInstance().isRateApp());
        // Idling flushes work the rate click posted before the settings icon is clicked.
        shadowOf(Looper.getMainLooper()).idle();

        toolbox.findViewById(R.id.img_icon_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(toolbox).getNextStartedActivity().getComponent().getClassName());

        ToolboxActivity again = Robolectric.buildActivity(ToolboxActivity.class).setup().get();
        // A fresh instance reads the stored rated flag and hides the banner at setup, which is
        // what keeps the store prompt to a single showing.
        assertEquals(View.GONE, again.findViewById(R.id.layout_rate).getVisibility());
    }
}
