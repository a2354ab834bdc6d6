/*
 * Drives MainActivity on a 360 by 640 dp screen and checks each route out of the home screen. The
 * routes covered are the permission landing page, scan status, tile and drawer targets, the
 * message and gift icons, update, rate and exit dialogs, deep-link extras, shortcut pinning and
 * the daily alarm. startHome grants both storage permissions first, because without them the home
 * screen opens LandingPageActivity, as the first test shows. started reads the next started intent
 * by class name, or by action when it has no component. Tests set AppPreferences before startHome
 * because the home screen reads them during setup.
 */
package belviro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belviro.security.cleanmaster.R;
import com.lib.notificationhide.notificationhide.NmNotificationHideActivity;
import com.norretor.junkcleaner.JunkCleanActivity;
import com.norretor.runtimepermission.LandingPageActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import app.FreshProcess;
import applock.activity.MainLockActivity;
import appstacks.message.MessageCenterActivity;
import net.appstacks.support.ui.rate.RateDialog;
import unnamed.AppPreferences;
import unnamed.MessageStatusEvent;
import unnamed.UpdateDialog;
import vpn.activity.VpnActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MainActivityTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity startHome(Intent intent) {
        // Without both storage permissions, setup sends the user to LandingPageActivity instead,
        // as deniedPermissionsCloseTheHomeScreen checks.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // idle flushes work posted during setup so views, dialogs and started intents are in place
        // before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private MainActivity startHome() {
        return startHome(new Intent(app, MainActivity.class));
    }

    /** Lets animations run frame by frame, drawing the screen as a display would (a drawer slide moves while drawn). */
    private static void frames(MainActivity home) {
        // 30 steps of 50 ms give 1.5 s of looper time. The 1 by 1 bitmap only serves as a draw
        // target.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            home.getWindow().getDecorView().draw(canvas);
        }
    }

    private String started(MainActivity home) {
        Intent next = shadowOf(home).getNextStartedActivity();
        // Chooser and view intents carry no component, so their action is returned; the drawer
        // test compares Intent.ACTION_CHOOSER and ACTION_VIEW this way.
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    @Test
    public void deniedPermissionsCloseTheHomeScreen() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent landing = shadowOf(home).getNextStartedActivity();
        assertEquals(LandingPageActivity.class.getName(), landing.getComponent().getClassName());
        LandingPageActivity page = Robolectric.buildActivity(LandingPageActivity.class, landing).setup().get();
        // Cancel on the landing page must finish both that page and the home screen behind it.
        page.findViewById(R.id.permission_btn_cancel).performClick();
        assertTrue(page.isFinishing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void recentScanShowsSafeStatusAndItsTimeAndShieldOpensScan() {
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.setFirstScanVirus(false);
        prefs.setTimeScanVirus(System.currentTimeMillis());
        // A last scan 2 h 1 min ago must read as 2 hours, and the later value of 59 min 30 s must
        // read as 59 minutes. So the label drops partial units and uses minutes below an hour.
        prefs.setLastTimeScan(System.currentTimeMillis() - 2 * 3_600_000L - 60_000L);
        MainActivity home = startHome();

        assertEquals(app.getString(R.string.home_safe), ((TextView) home.findViewById(R.id.tv_status_security)).getText().toString());
        TextView lastScan = home.findViewById(R.id.tv_time_last_scan);
        assertEquals(View.VISIBLE, lastScan.getVisibility());
        assertEquals(String.format(app.getString(R.string.text_main_hour_ago), 2), lastScan.getText().toString());
        // A recent scan colours view_antivirus with color_blue.
        assertEquals(app.getColor(R.color.color_blue),
                ((ColorDrawable) home.findViewById(R.id.view_antivirus).getBackground()).getColor());

        home.findViewById(R.id.iv_shield).performClick();
        assertEquals(ScanActivity.class.getName(), started(home));

        prefs.setLastTimeScan(System.currentTimeMillis() - 59 * 60_000L - 30_000L);
        // A second home screen is started to pick up the new preference, because the first one
        // already set its label during setup.
        lastScan = startHome().findViewById(R.id.tv_time_last_scan);
        assertEquals(String.format(app.getString(R.string.text_main_minute_ago), 59), lastScan.getText().toString());
    }

    @Test
    public void shieldFlashRestoresTheCanvasAndEndsWithTheHomeScreen() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        // The stripe's images load in the background; it draws nothing until they have.
        Canvas canvas;
        // Up to 200 tries of 10 ms each; the shadow canvas description stays empty until the
        // stripe draws something.
        int tries = 0;
        do {
            Thread.sleep(10);
            canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
            home.viewFlashStripe.draw(canvas);
        } while (shadowOf(canvas).getDescription().isEmpty() && ++tries < 200);
        assertFalse(shadowOf(canvas).getDescription().isEmpty());
        // A save count of 1 means every save the stripe made while drawing was matched by a
        // restore.
        assertEquals(1, canvas.getSaveCount());

        controller.pause().stop().destroy();
        // After destroy, the stripe is hidden by hand and 6 s of looper time pass. It must stay
        // invisible, so no animation left on the destroyed activity may show it again.
        home.viewFlashStripe.setVisibility(View.INVISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.INVISIBLE, home.viewFlashStripe.getVisibility());
    }

    @Test
    public void tilesOpenTheirScreens() {
        MainActivity home = startHome();
        RecyclerView tiles = home.findViewById(R.id.rv_list_function);
        // Child i of rv_list_function must open targets[i], so this order matches the tile order
        // on screen.
        String[] targets = {VpnActivity.class.getName(), JunkCleanActivity.class.getName(),
                BatteryOptimizeActivity.class.getName(), MemoryBoostActivity.class.getName(),
                PhoneCoolerActivity.class.getName(), ToolboxActivity.class.getName()};
        for (int i = 0; i < targets.length; i++) {
            tiles.getChildAt(i).performClick();
            assertEquals(targets[i], started(home));
        }
    }

    @Test
    public void drawerRowsOpenTheirScreens() {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity home = startHome();
        home.findViewById(R.id.ivDrawer).performClick();
        frames(home);
        DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        RecyclerView rows = home.findViewById(R.id.drawerView);
        // Positions 0 and 5 are not tapped. Position 8 must start a chooser and position 9 a view
        // intent, both matched by action.
        int[] positions = {1, 2, 3, 4, 6, 7, 8, 9};
        String[] targets = {ScanAdvanceActivity.class.getName(), SuperOptimizeActivity.class.getName(),
                MainLockActivity.class.getName(), NmNotificationHideActivity.class.getName(),
                MeActivity.class.getName(), SettingActivity.class.getName(), Intent.ACTION_CHOOSER, Intent.ACTION_VIEW};
        for (int i = 0; i < positions.length; i++) {
            // The click goes to item_layout inside each row, not to the row's root view.
            rows.findViewHolderForAdapterPosition(positions[i]).itemView.findViewById(R.id.item_layout).performClick();
            assertEquals(targets[i], started(home));
        }
        // After the taps, isRateApp must be set. The log under the FirebaseAnalytics tag must hold
        // the notification and Me click events exactly once each.
        assertTrue(AppPreferences.getInstance().isRateApp());
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            events.add(item.msg);
        }
        assertEquals(1, Collections.frequency(events, "event TOOL_BOX_CLICK_NOTIFY"));
        assertEquals(1, Collections.frequency(events, "event TOOL_BOX_CLICK_ME"));
        // No call closes the drawer here, yet once frames run it must be shut, so the row taps
        // close it.
        frames(home);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void messageAndGiftIconsOpenTheirScreens() {
        MainActivity home = startHome();
        home.findViewById(R.id.iv_message).performClick();
        assertEquals(MessageCenterActivity.class.getName(), started(home));
        // The idle between the two taps flushes work left by the message screen start before the
        // gift icon is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.iv_ad_gift).performClick();
        assertEquals(GiftActivity.class.getName(), started(home));

        // Posting MessageStatusEvent on the default EventBus must switch iv_message to the unread
        // drawable, so the resumed home screen is subscribed.
        EventBus.getDefault().post(new MessageStatusEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_message_center_unread,
                shadowOf(((ImageView) home.findViewById(R.id.iv_message)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void flaggedUpdateIsOfferedOnceOnTheHomeScreen() {
        // The flag is used up when shown: after one start the dialog is up and the flag reads
        // false, so a later start has nothing to offer.
        AppPreferences.getInstance().setUpdateAvailable(true);
        MainActivity home = startHome();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof UpdateDialog && update.isShowing());
        assertFalse(AppPreferences.getInstance().isUpdateAvailable());
    }

    @Test
    public void failedHomeAdHidesItsCardAndPinsTheQuickScanShortcutOnce() {
        MainActivity home = startHome();
        // Two seconds of looper time let the home ad attempt end without an ad, which hides
        // layout_ad_container and pins the quick-scan shortcut.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, home.findViewById(R.id.layout_ad_container).getVisibility());
        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("shortcut_quick_scan", pinned.get(0).getId());
        assertEquals("com.belviro.security.cleanmaster.ACTION_SHORTCUT_SCAN", pinned.get(0).getIntent().getAction());
        assertTrue(AppPreferences.getInstance().isShortCreated());

        // Hiding the ad container a second time must keep the pinned count at 1, so the shortcut
        // is pinned once.
        home.hideAdContainer();
        assertEquals(1, app.getSystemService(ShortcutManager.class).getPinnedShortcuts().size());
    }

    @Test
    public void backPressClosesDrawerThenOffersRatingThenTheExitDialog() {
        MainActivity home = startHome();
        DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        // Back presses follow a fixed order. The first closes an open drawer and shows no dialog.
        // The second shows RateDialog and sets isClickRateApp. The third shows the exit dialog,
        // whose exit button finishes the activity.
        drawer.openDrawer(GravityCompat.START, false);
        home.onBackPressed();
        frames(home);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowDialog.getLatestDialog());

        home.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof RateDialog && rate.isShowing());
        assertTrue(AppPreferences.getInstance().isClickRateApp());
        rate.dismiss();

        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals(app.getString(R.string.title_super_optimize_exit_activity),
                ((TextView) exit.findViewById(R.id.exit_dialog_item_title)).getText().toString());
        exit.findViewById(R.id.exit_dialog_btn_exit).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void deepLinkExtrasOpenOneScreen() {
        // action_battery_optimize on the starting intent opens BatteryOptimizeActivity during
        // setup.
        MainActivity home = startHome(new Intent(app, MainActivity.class).putExtra("action_battery_optimize", true));
        assertEquals(BatteryOptimizeActivity.class.getName(), started(home));

        // With both the memory boost and phone cooler extras, only MemoryBoostActivity opens, and
        // the null check below proves no second screen starts from one intent.
        home.onNewIntent(new Intent(app, MainActivity.class)
                .putExtra("action_memory_boost", true).putExtra("action_phone_cooler", true));
        assertEquals(MemoryBoostActivity.class.getName(), started(home));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void schedulesTheDailyReminderForEightPmTomorrow() {
        startHome();
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // Exactly one alarm must be scheduled, and its trigger time must fall tomorrow at 20:00.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
    }
}
