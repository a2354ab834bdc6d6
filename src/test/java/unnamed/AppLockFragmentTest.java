/*
 * Exercises the app-lock screen inside MainLockActivity. Before each test, three packages are
 * registered and bank is locked through AppLockStore. The welcome flag is also turned off, and the
 * app's NotificationService is listed in the enabled accessibility services. The activity is then
 * opened with "extras_no_pass" set, and loading runs on a trampoline io scheduler, so one looper
 * idle fills both lists. The tests cover locking and unlocking from the lists, a search filter
 * that must survive reloads, reloads cut off by closing the screen, a header tied to a setting, a
 * no-result row that ignores taps, and navigation from the menu and the header.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.belviro.security.cleanmaster.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

import app.FreshProcess;
import applock.LockTestApps;
import applock.activity.ActivitySecurityQuestion;
import applock.activity.MainLockActivity;
import applock.activity.SecurityPreference;
import belviro.model.ModelApp;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class AppLockFragmentTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The controller is kept so tests can pause, resume or destroy the same activity the setup
     * opened.
     */
    private ActivityController<MainLockActivity> controller;
    private MainLockActivity activity;

    @Before
    public void openAppLock() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        LockTestApps.install(app, "com.example.bank", false);
        LockTestApps.install(app, "com.example.camera", false);
        LockTestApps.install(app, "com.example.chat", false);
        ModelApp bank = new ModelApp();
        bank.setPackageName("com.example.bank");
        AppLockStore.getInstance(app).lockApp(bank);
        SettingsStore.getInstance(app).putBoolean("key_wellcome", false);
        // The secure setting is written before the activity is built, so the screen sees the
        // service as enabled from its first start.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/applock.service.NotificationService");
        controller = Robolectric.buildActivity(MainLockActivity.class,
                new Intent(app, MainLockActivity.class).putExtra("extras_no_pass", true)).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void newProcess() {
        RxJavaPlugins.reset();
        // lockShown is a static field, so it is set back after each test along with the static Rx
        // hooks.
        MainLockActivity.lockShown = true;
    }

    @Test
    public void listsLockedAndUnlockedAppsAndTogglesTheTappedOne() {
        RecyclerView locked = activity.findViewById(R.id.rv_apps);
        RecyclerView unlocked = activity.findViewById(R.id.rv_apps_unlock);
        // Bank is the only locked app; camera and chat fill the unlocked list, and the test's own
        // package appears in neither.
        assertEquals(1, locked.getAdapter().getItemCount());
        assertEquals(2, unlocked.getAdapter().getItemCount());

        // Unlocked rows are camera then chat, so row 1 locks chat by a tap on the whole row. In
        // the locked list, only the ib_action button unlocks bank.
        unlocked.getChildAt(1).performClick();
        locked.getChildAt(0).findViewById(R.id.ib_action).performClick();

        AppLockStore store = AppLockStore.getInstance(app);
        assertTrue(store.isPackageLocked("com.example.chat"));
        assertFalse(store.isPackageLocked("com.example.bank"));
        assertFalse(store.isPackageLocked("com.example.camera"));
    }

    @Test
    public void searchFiltersBothListsByName() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        RecyclerView locked = activity.findViewById(R.id.rv_apps);
        RecyclerView unlocked = activity.findViewById(R.id.rv_apps_unlock);

        // "CAM" matching the label "camera" shows the filter ignores case.
        search.setQuery("CAM", false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, unlocked.getAdapter().getItemCount());
        assertEquals("camera", ((android.widget.TextView) unlocked.getChildAt(0).findViewById(R.id.tv_app_name)).getText());
        // The locked list has no match, so it shows one row with tv_no_result visible instead of
        // being empty.
        assertEquals(View.VISIBLE, locked.getChildAt(0).findViewById(R.id.tv_no_result).getVisibility());

        search.setQuery("", false);
        shadowOf(Looper.getMainLooper()).idle();

        // An empty query brings back both full lists.
        assertEquals(1, locked.getAdapter().getItemCount());
        assertEquals(2, unlocked.getAdapter().getItemCount());
    }

    @Test
    public void keepsAQueryTypedWhileTheAppsReloadAndBackClosesTheSearch() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The search is expanded first, so the later back press has an open search to close.
        toolbar.getMenu().findItem(R.id.action_search).expandActionView();
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        RecyclerView unlocked = activity.findViewById(R.id.rv_apps_unlock);

        // Retry starts a reload; the query typed right after it must still apply to the reloaded
        // apps, leaving only camera.
        activity.findViewById(R.id.btn_retry).performClick();
        search.setQuery("CAM", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, unlocked.getAdapter().getItemCount());

        search.setQuery("", false);
        // With the search open, back collapses it to iconified and leaves the activity running.
        activity.onBackPressed();
        assertTrue(search.isIconified());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aReloadReplacesTheRunningOneAndNoneCallsBackAfterTheScreenCloses() {
        // A TestScheduler holds io work until triggerActions, so both retries are still pending
        // when the activity is destroyed.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        View progress = activity.findViewById(R.id.pb_loading);

        activity.findViewById(R.id.btn_retry).performClick();
        activity.findViewById(R.id.btn_retry).performClick();
        controller.pause().stop().destroy();
        io.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();

        // The progress bar is still visible because no load delivered results to the destroyed
        // screen to hide it.
        assertEquals(View.VISIBLE, progress.getVisibility());
    }

    @Test
    public void theForgotPasswordHeaderFollowsItsSettingOnReturn() {
        View header = activity.findViewById(R.id.view_header_app_lock);
        // The header is read from "key_pref_show_forget_pass" on resume, so a pause and resume
        // after each change applies it.
        SettingsStore.getInstance(app).putBoolean("key_pref_show_forget_pass", false);
        controller.pause().resume();
        assertEquals(View.GONE, header.getVisibility());

        SettingsStore.getInstance(app).putBoolean("key_pref_show_forget_pass", true);
        controller.pause().resume();
        assertEquals(View.VISIBLE, header.getVisibility());
    }

    @Test
    public void theNoResultRowTakesNoTapAndGivesWayToTheReloadedApps() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        RecyclerView locked = activity.findViewById(R.id.rv_apps);
        search.setQuery("CAM", false);
        shadowOf(Looper.getMainLooper()).idle();

        // A tap on the no-result row must not lock anything; the store still holds bank only.
        locked.getChildAt(0).performClick();
        assertEquals(Collections.singletonList("com.example.bank"), AppLockStore.getInstance(app).getLockedPackages());

        // After the reload on resume, the locked list must show bank again and hide tv_no_result,
        // even though "CAM" is still in the search box.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, locked.getChildAt(0).findViewById(R.id.tv_no_result).getVisibility());
        assertEquals("bank", ((android.widget.TextView) locked.getChildAt(0).findViewById(R.id.tv_app_name)).getText());
    }

    @Test
    public void opensTheSettingsAndTheSecurityQuestion() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The lock_setting menu action must open SecurityPreference for a result with request code
        // 101.
        toolbar.getMenu().performIdentifierAction(R.id.lock_setting, 0);

        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SecurityPreference.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(101, settings.requestCode);

        // Tapping the forgot-password header opens ActivitySecurityQuestion as a plain start, not
        // for a result.
        activity.findViewById(R.id.view_header_app_lock).performClick();

        Intent question = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivitySecurityQuestion.class.getName(), question.getComponent().getClassName());
    }
}
