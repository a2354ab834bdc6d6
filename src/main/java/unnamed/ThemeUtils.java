/*
 * Static helpers for the lock screen. They start and stop AppLockPlusService, start and stop its
 * polling with app-scoped broadcasts, rate-limit the optimization hint through SettingsStore,
 * style windows and buttons, and sort app lists. They also read and write system auto-rotate and
 * screen timeout. The system writes quietly do nothing without the write-settings permission.
 */
package unnamed;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import app.MainApplication;

import applock.service.AppLockPlusService;

import belviro.model.ModelApp;

import com.belviro.security.cleanmaster.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * App-lock helpers: the lock service and its foreground-app polling, the window look of the lock
 * screens, and the system settings (auto-rotate, screen timeout) changed for listed apps.
 */
public class ThemeUtils {
    /**
     * The timeout kept while an app of the screen-timeout list is in front: 30 minutes.
     */
    static final int APP_SCREEN_TIMEOUT = 30 * 60 * 1000;
    /**
     * One day in milliseconds, 86,400,000, the least gap between two suggestions.
     */
    static final long SUGGESTION_INTERVAL = 24 * 60 * 60 * 1000L;

    // The lock service and its polling.

    public static void enableOverlay(Context context) {
        // Starting a service that is already running does not create a second one.
        context.startService(new Intent(context, AppLockPlusService.class));
    }

    public static void disableOverlay(Context context) {
        context.stopService(new Intent(context, AppLockPlusService.class));
    }

    /**
     * Starts the lock service's foreground-app polling. The service stops it again by itself while
     * the accessibility service reports the apps.
     */
    public static void startAppPolling(Context context) {
        sendToLockService(context, "action_start_schedule_51");
    }

    /**
     * The accessibility service reports the apps, so the polling stops.
     */
    public static void stopAppPolling(Context context) {
        sendToLockService(context, "action_stop_schedule_51");
    }

    public static void handleScreenOn(Context context) {
        // Screen on sends the same broadcast as startAppPolling.
        sendToLockService(context, "action_start_schedule_51");
    }

    /**
     * No app can be opened with the screen off, so the polling stops.
     */
    public static void handleScreenOff(Context context) {
        sendToLockService(context, "action_stop_schedule_51");
    }

    private static void sendToLockService(Context context, String action) {
        // setPackage limits the broadcast to receivers of this app's own package.
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
    }

    /**
     * The overlay lock needs the permission to draw over other apps.
     */
    public static boolean isLockServiceSupported() {
        // Below Android 6.0 the overlay permission is granted at install, so only newer versions
        // check it at run time.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(MainApplication.getInstance());
    }

    /**
     * Suggests turning on the accessibility service at most once a day.
     */
    public static boolean shouldSuggestOptimization() {
        SettingsStore settingsStore = SettingsStore.getInstance(MainApplication.getInstance());
        long now = System.currentTimeMillis();
        // Trace: the stored 0 makes the first call return true and save now. A call five hours
        // later returns false. Calling this counts as a shown suggestion, so call it only when the
        // suggestion will really be shown.
        if (now - settingsStore.getLong("key_last_suggest_optimization", 0L) < SUGGESTION_INTERVAL) {
            return false;
        }
        settingsStore.putLong("key_last_suggest_optimization", now);
        return true;
    }

    /**
     * Choosing a relock that is not timed cancels a pending timed relock.
     */
    public static void applyRelockChange(Activity activity) {
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // Cancels any alarm set with a matching relock PendingIntent. If none is pending,
            // nothing happens.
            alarmManager.cancel(BaseLockView.relockIntent(activity));
        }
    }

    // The lock screens' look.

    /**
     * True while no other theme has been chosen for the PIN screen.
     */
    public static boolean isClassicTheme() {
        // A missing key and an empty value both count as the classic theme.
        return TextUtils.isEmpty(SettingsStore.getInstance(MainApplication.getInstance())
                .getString("key_theme_selected_new_classic", ""));
    }

    public static void applyWindowBackground(Activity activity, int colorRes) {
        activity.getWindow().setBackgroundDrawableResource(colorRes);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        // Status-bar colour needs Android 5.0; older versions keep their colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    public static void setStatusBarColorRes(Activity activity, int colorRes) {
        // Resolves the resource to a colour value, using the theme on newer versions.
        setStatusBarColor(activity, ContextCompat.getColor(activity, colorRes));
    }

    public static void tintButtons(Context context, AppCompatRadioButton[] buttons) {
        // One flat tint, so checked and unchecked buttons get the same colour.
        ColorStateList tint = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorApp));
        for (AppCompatRadioButton button : buttons) {
            CompoundButtonCompat.setButtonTintList(button, tint);
        }
    }

    // The app lists.

    /**
     * Orders the apps by name.
     */
    public static void prepareAppList(List<ModelApp> apps) {
        Collections.sort(apps, new Comparator<ModelApp>() {
            @Override
            public int compare(ModelApp a, ModelApp b) {
                // String.valueOf turns a null name into "null", which then sorts as that text.
                // Case is ignored.
                return String.valueOf(a.getAppName()).compareToIgnoreCase(String.valueOf(b.getAppName()));
            }
        });
    }

    /**
     * Once the locked flag is set: locked apps first, each group keeping its order.
     */
    public static void finishAppList(List<ModelApp> apps) {
        Collections.sort(apps, new Comparator<ModelApp>() {
            @Override
            public int compare(ModelApp a, ModelApp b) {
                // Comparing b to a puts locked apps first. Collections.sort is stable, so the name
                // order from prepareAppList holds within each group.
                return Boolean.compare(b.isLocked(), a.isLocked());
            }
        });
    }

    // System settings changed for listed apps (needs the permission to write settings).

    public static boolean isAutoRotateEnabled(Context context) {
        // A missing setting reads as 0, that is off.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    public static void disableAutoRotate(Context context) {
        putSystemInt(context, Settings.System.ACCELEROMETER_ROTATION, 0);
    }

    public static void enableAutoRotate(Context context) {
        putSystemInt(context, Settings.System.ACCELEROMETER_ROTATION, 1);
    }

    public static int getScreenTimeout(Context context) {
        // A missing setting reads as one minute.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60 * 1000);
    }

    public static void applyScreenTimeOff(Context context) {
        // Sets the timeout to APP_SCREEN_TIMEOUT, 1,800,000 ms.
        putSystemInt(context, Settings.System.SCREEN_OFF_TIMEOUT, APP_SCREEN_TIMEOUT);
    }

    /**
     * Puts back the timeout saved in "key_pref_screen_time_old".
     */
    public static void restoreScreenTimeout(Context context) {
        int saved = SettingsStore.getInstance(context).getInt("key_pref_screen_time_old", 0);
        // A stored 0 or missing value means nothing was saved, so the system timeout is left as it
        // is.
        if (saved > 0) {
            putSystemInt(context, Settings.System.SCREEN_OFF_TIMEOUT, saved);
        }
    }

    private static void putSystemInt(Context context, String name, int value) {
        try {
            // A SecurityException is caught, so without permission the setting stays unchanged and
            // the caller is not told.
            Settings.System.putInt(context.getContentResolver(), name, value);
        } catch (SecurityException e) {
            // The user has not allowed this app to modify system settings.
            e.printStackTrace();
        }
    }
}
