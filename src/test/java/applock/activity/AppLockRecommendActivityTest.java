/*
 * Robolectric tests for the first-run screen that suggests apps to lock. The test registers itself
 * on the default EventBus, and the activity posts its final list of ticked and unticked apps
 * there. Protect first opens the pattern creation screen. Only the pattern result that comes back
 * saves the password, ends the first run and posts the list. Back leaves without any of that. One
 * test scrolls a long list to check that a tick belongs to the app and not to the recycled row
 * view.
 */
package applock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.belviro.security.cleanmaster.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import app.FreshProcess;
import applock.LockTestApps;
import belviro.model.ModelApp;
import unnamed.AppListHolder;
import unnamed.AppLockStore;
import unnamed.ExtraKeys;
import unnamed.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class AppLockRecommendActivityTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled only by onRecommended; if nothing is posted it stays null and the assertions fail
     * with a NullPointerException.
     */
    private List<ModelApp> posted;

    /**
     * Called by EventBus for each AppListHolder posted while this test instance is registered.
     */
    @Subscribe
    public void onRecommended(AppListHolder holder) {
        posted = holder.getApps();
    }

    @Test
    public void protectCreatesThePatternThenPostsTheChoicesAndEndsTheFirstRun() {
        // Three apps are installed and the game is already locked, so the list shows only the
        // other two, as the item count of 2 checks.
        LockTestApps.install(app, "com.example.bank", false);
        LockTestApps.install(app, "com.example.chat", false);
        LockTestApps.install(app, "com.example.game", false);
        AppLockStore.getInstance(app).addPackage("com.example.game");
        EventBus.getDefault().register(this);
        AppLockRecommendActivity activity = Robolectric.buildActivity(AppLockRecommendActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.rv_app_lock_recommend);
        assertEquals(2, list.getAdapter().getItemCount());
        // Unticks the second row, the chat app. Bank stays ticked, so in the posted list bank is
        // locked and chat is not.
        list.getChildAt(1).findViewById(R.id.iv_check).performClick();

        activity.findViewById(R.id.bt_app_lock_recommend_protect).performClick();

        ShadowActivity.IntentForResult create = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ActivityLockPattern.class.getName(), create.intent.getComponent().getClassName());
        assertEquals(ExtraKeys.ACTION_CREATE_PATTERN, create.intent.getAction());
        // The pattern comes back as a char array under EXTRA_PASSWORD, and the activity must store
        // it as the string "a1b2" under "keyPassword".
        Intent pattern = new Intent().putExtra(ExtraKeys.EXTRA_PASSWORD, "a1b2".toCharArray());
        shadowOf(activity).receiveResult(create.intent, Activity.RESULT_OK, pattern);

        assertEquals("a1b2", SettingsStore.getInstance(app).getString("keyPassword", null));
        // false for "key_wellcome" marks the first run as done; the default of true makes a
        // missing write fail.
        assertFalse(SettingsStore.getInstance(app).getBoolean("key_wellcome", true));
        assertEquals(2, posted.size());
        assertEquals("com.example.bank", posted.get(0).getPackageName());
        assertTrue(posted.get(0).isLocked());
        assertFalse(posted.get(1).isLocked());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backLeavesAppLockWithOnback() {
        AppLockRecommendActivity activity = Robolectric.buildActivity(AppLockRecommendActivity.class).setup().get();

        activity.onBackPressed();

        // Back returns an "onback" flag and leaves "key_wellcome" unset, so the first run is not
        // yet over.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("onback", false));
        assertTrue(activity.isFinishing());
        assertTrue(SettingsStore.getInstance(app).getBoolean("key_wellcome", true));
    }

    @Test
    public void keepsAnUntickedAppUntickedAfterScrolling() {
        // Thirty apps, com.example.app10 to app39, give more rows than fit on screen, so scrolling
        // to 29 and back recycles the row views.
        for (int i = 10; i < 40; i++) {
            LockTestApps.install(app, "com.example.app" + i, false);
        }
        EventBus.getDefault().register(this);
        AppLockRecommendActivity activity = Robolectric.buildActivity(AppLockRecommendActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.rv_app_lock_recommend);
        list.getChildAt(0).findViewById(R.id.iv_check).performClick();

        list.scrollToPosition(29);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // finishRecommend posts the list directly, skipping the pattern screen, so the test can
        // read the ticks.
        activity.finishRecommend();

        // Only the first app was unticked; if the tick followed a recycled view, another row would
        // change too.
        assertFalse(posted.get(0).isLocked());
        assertTrue(posted.get(1).isLocked());
    }
}
