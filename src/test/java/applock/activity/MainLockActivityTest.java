/*
 * Robolectric tests for the app-lock home screen, which sends the user to the screen each state
 * needs. On the first run it opens the recommend screen. Once that is done and a secret is saved,
 * it opens the unlock screen for the chosen lock type. When an AppListHolder has been posted on
 * EventBus, it locks the ticked apps, whitelists the rest and turns the service on. It also keeps
 * a single list fragment across recreation and answers the widget's on/off broadcast with a toast.
 * Static lockShown is reset after each test.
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
import android.provider.Settings;

import com.belviro.security.cleanmaster.R;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.FreshProcess;
import belviro.model.ModelApp;
import unnamed.AppListHolder;
import unnamed.AppLockFragment;
import unnamed.AppLockStore;
import unnamed.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class MainLockActivityTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void newProcess() {
        MainLockActivity.lockShown = true;
    }

    @Test
    public void firstOpenShowsTheRecommendedApps() {
        // With no "key_wellcome" written yet, opening counts as the first run and launches the
        // recommend screen with request code 104.
        MainLockActivity activity = Robolectric.buildActivity(MainLockActivity.class).setup().get();

        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AppLockRecommendActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(104, next.requestCode);
    }

    @Test
    public void asksForThePinAndLeavesWhenTheLockScreenIsLeft() {
        SettingsStore settings = SettingsStore.getInstance(app);
        // With the first run done, unlock type "1" and a stored password, the screen asks for the
        // PIN with "extra_password" and request code 1003.
        settings.putBoolean("key_wellcome", false);
        settings.putString("unlockType", "1");
        settings.putString("keyPassword", "81aaec388138a8a2b5d0e79943c660c6");
        MainLockActivity activity = Robolectric.buildActivity(MainLockActivity.class).setup().get();

        ShadowActivity.IntentForResult unlock = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ActivityClassicPassword.class.getName(), unlock.intent.getComponent().getClassName());
        assertTrue(unlock.intent.getBooleanExtra("extra_password", false));
        assertEquals(1003, unlock.requestCode);

        // A result code of 10 with no data from the unlock screen must finish this activity.
        shadowOf(activity).receiveResult(unlock.intent, 10, null);

        assertTrue(activity.isFinishing());
    }

    @Test
    public void locksTheTickedRecommendedAppsOnceAccessibilityIsOn() {
        SettingsStore.getInstance(app).putBoolean("key_wellcome", false);
        // Listing the app's NotificationService among the enabled accessibility services lets the
        // activity treat accessibility as on.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/applock.service.NotificationService");
        // "extras_no_pass" keeps the unlock screen from being launched, and only create() runs, so
        // the list can be posted before the activity starts.
        ActivityController<MainLockActivity> controller = Robolectric.buildActivity(MainLockActivity.class,
                new Intent(app, MainLockActivity.class).putExtra("extras_no_pass", true)).create();
        ModelApp bank = new ModelApp();
        bank.setPackageName("com.example.bank");
        bank.setLocked(true);
        ModelApp chat = new ModelApp();
        chat.setPackageName("com.example.chat");
        // The list is posted after create() and before start(). The checks after resume show the
        // activity applies it then: ticked bank is locked, unticked chat is whitelisted.
        EventBus.getDefault().post(new AppListHolder(Arrays.asList(bank, chat)));

        controller.start().postCreate(null).resume().visible();

        AppLockStore store = AppLockStore.getInstance(app);
        assertTrue(store.isPackageLocked("com.example.bank"));
        assertFalse(store.isPackageLocked("com.example.chat"));
        assertEquals(Arrays.asList("com.example.chat"), store.getWhitelistedPackages());
        assertTrue(SettingsStore.getInstance(app).getBoolean("enableService", false));

        // The user unlocks the app in the list, leaves and comes back through the unlock screen.
        store.unlockApp("com.example.bank");
        // The request code 1002 result arrives while the activity is paused and is followed by a
        // resume. Bank must stay unlocked, so the posted list is not applied a second time.
        controller.pause();
        controller.get().onActivityResult(1002, Activity.RESULT_OK, null);
        controller.resume();

        assertFalse(store.isPackageLocked("com.example.bank"));
    }

    @Test
    public void keepsOneAppListAfterTheScreenTurns() {
        SettingsStore.getInstance(app).putBoolean("key_wellcome", false);
        // With the first run done, no recommend screen opens, and recreate() stands in for a
        // rotation. The restored fragment must not be joined by a freshly added one.
        ActivityController<MainLockActivity> controller = Robolectric.buildActivity(MainLockActivity.class).setup();

        controller.recreate();

        int lists = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            lists += fragment instanceof AppLockFragment ? 1 : 0;
        }
        assertEquals(1, lists);
    }

    @Test
    public void toastsTheServiceStateWhenTheWidgetTogglesIt() {
        // With "enableService" already true, the widget broadcast must be answered with the
        // enabled-service toast by the receiver the open activity holds.
        SettingsStore.getInstance(app).putBoolean("enableService", true);
        Robolectric.buildActivity(MainLockActivity.class).setup();

        app.sendBroadcast(new Intent("action_on_off_service_from_widget"));
        // The broadcast reaches its receiver only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.applock_enabled_service), ShadowToast.getTextOfLatestToast());
    }
}
