/*
 * A Robolectric test that taps each row of SettingActivity in turn and checks what it stores or
 * starts. Real-time protection is stored in AppPreferences, install and uninstall monitoring in
 * AcdPrefUtils, and the notification widget flag in AppPreferences, where turning it off and on
 * stops and starts NotificationWidgetService. The shortcut row opens ShortcutManagerActivity. All
 * taps run in one test, so each check builds on the state the previous tap left.
 */
package belviro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.appcompat.widget.SwitchCompat;

import com.belviro.security.cleanmaster.R;
import com.norretor.appchanged.helper.AcdPrefUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.FreshProcess;
import belviro.service.NotificationWidgetService;
import unnamed.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Clicks the whole row, not the switch inside it. It then idles the main looper so work the
     * click posted, such as a service start or stop, has run before the caller asserts.
     */
    private static void tap(SettingActivity settings, int rowId) {
        settings.findViewById(rowId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rowsToggleTheirSwitchesAndStoreThem() {
        // Real-time protection is turned off before the activity is built, so the switch must read
        // false at setup. The notify switch is expected checked without any setup.
        AppPreferences.getInstance().setRealTimeEnabled(false);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((SwitchCompat) settings.findViewById(R.id.switch_real_time)).isChecked());
        assertTrue(((SwitchCompat) settings.findViewById(R.id.switch_notify)).isChecked());

        tap(settings, R.id.view_real_time);
        assertTrue(AppPreferences.getInstance().isRealTimeEnabled());

        tap(settings, R.id.view_install_uninstall);
        // This row's value lives in AcdPrefUtils, not AppPreferences. Starting from the enabled
        // state, one tap turns it off.
        assertFalse(AcdPrefUtils.getInstance(app).isEnable());

        tap(settings, R.id.view_notify);
        assertFalse(AppPreferences.getInstance().isNotificationWidgetEnabled());
        // getNextStoppedService and getNextStartedService each consume the next recorded intent,
        // so the off tap must yield a stop and the following on tap a start.
        assertEquals(NotificationWidgetService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        tap(settings, R.id.view_notify);
        assertTrue(AppPreferences.getInstance().isNotificationWidgetEnabled());
        assertEquals(NotificationWidgetService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        tap(settings, R.id.view_shortcut);
        assertEquals(ShortcutManagerActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
