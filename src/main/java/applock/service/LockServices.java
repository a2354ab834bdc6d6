/*
 * Displays a full-screen lock view as an overlay window above other apps for as long as the
 * service runs. onCreate reads the stored unlock type and builds full-size, portrait layout params
 * once. onStartCommand then builds a password view (type 1) or a pattern view (type 0), gives it
 * the start intent, and adds it to the window manager when overlay drawing is allowed. The static
 * running flag lets only the first start with extras add a view; later starts return early until
 * onDestroy removes the view and clears the flag.
 */
package applock.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import belviro.model.ModelTheme;

import com.belviro.security.cleanmaster.R;

import unnamed.ExtraKeys;
import unnamed.LockPasswordView;
import unnamed.NavigationBarUtil;
import unnamed.MiuiUtil;
import unnamed.SettingsStore;
import unnamed.ThemeManager;
import unnamed.ThemeUtils;

/**
 * Shows the lock screen as an overlay window above other apps.
 */
public class LockServices extends Service {

    /**
     * The view that onStartCommand adds to the window manager; onDestroy removes it and clears
     * this reference.
     */
    private View overlayView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Parsed from the stored "unlockType" string in onCreate; 1 selects the password view and 0
     * selects the pattern view.
     */
    private int unlockType ;

    /**
     * Window flags handed to the overlay layout params. They are read once in onCreate, so later
     * changes do not affect params already built.
     */
    public int flags = 218368000;
    /**
     * Immersive, fullscreen and hidden-navigation flags, applied to the overlay only under the
     * navigation-bar conditions checked in onStartCommand.
     */
    public static int systemUiFlags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
     /**
      * Shared across the process. It is true from the first accepted start until onDestroy, and it
      * is used both to reject repeat starts and to skip stop requests when nothing is showing.
      */
     public static boolean running = false;

    /**
     * Sends a stop request only while running is set, so calling this with no lock shown does
     * nothing.
     */
    public static void stopLockService(Context context){
        if(running){
            context.stopService(new Intent(context, LockServices.class));
        }

    }
    /**
     * Posts a StopServiceTask to the main thread 800 ms later. The running check happens when the
     * task runs, not when it is scheduled.
     */
    public static void scheduleStop(final Context context){
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new StopServiceTask(context), 800);
    }

    public static String extraPasswordType = "extra_password_type";
    /**
     * Holds the context until the delayed run, then delegates to stopLockService.
     */
    static class StopServiceTask implements Runnable{
        private final Context context;

        StopServiceTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            stopLockService(context);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        SettingsStore settingsStore = SettingsStore.getInstance(this);
        // The setting is stored as a string and parsed here. The default "0" selects the pattern
        // view when nothing is stored.
        unlockType  = Integer.parseInt(settingsStore.getString("unlockType", "0"));

        //noinspection deprecation
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_PHONE : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                flags,
                PixelFormat.UNKNOWN);
        // The fade animation and portrait orientation go on the shared params, so every overlay
        // added in onStartCommand uses them.
        layoutParams.windowAnimations = R.style.Fade;
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @SuppressLint("NewApi")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("lock_service", "onStartCommand: ");
        ThemeManager themeManager;
        ModelTheme selectedTheme;

        // Repeat starts while running return without touching the overlay, as do starts with a
        // null intent or no extras. Only an accepted start sets running.
        if (running ||  intent == null || intent.getExtras() == null) {
            return super.onStartCommand(intent, flags, startId);
        } else {
            running = true;
        }

        // Password lock: applies the fixed app theme and takes theme 1 from ThemeManager for the
        // view.
        if(unlockType == 1){
            setTheme(com.lib.notificationhide.R.style.AppTheme);
            themeManager = ThemeManager.getInstance(getApplicationContext());
            selectedTheme = themeManager.getTheme(1);
            overlayView = new LockPasswordView(this, null, selectedTheme, intent, -1);
        }else if(unlockType == 0){
            // Pattern lock: a premium theme passes its base path joined with its theme name to
            // ExtraKeys.setPatternStyle, and a free theme sets the normal pattern style. A null
            // theme skips styling, but the view is still built.
            themeManager = ThemeManager.getInstance(getApplicationContext());
            selectedTheme = themeManager.getTheme(0);
            if (selectedTheme != null) {
                if (selectedTheme.isPremium()) {
                    ExtraKeys.setPatternStyle(this, null, selectedTheme.getBasePath() + selectedTheme.getThemeName());
                } else {
                    setTheme(R.style.PatternStyleNormal);
                }
            }
            overlayView = new ExtraKeys(this, null, selectedTheme, intent, -1);
        }

        // Before Android M the overlay permission is granted at install, so only M and later check
        // Settings.canDrawOverlays. Without permission no view is added, but running stays true
        // until onDestroy.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                Settings.canDrawOverlays(this)) {

            windowManager.addView(overlayView, layoutParams);

            // Immersive flags are set only when a navigation bar exists, its height is known (not
            // -1), and the device is not MIUI.
            if (NavigationBarUtil.hasNavigationBar(getApplicationContext()) && NavigationBarUtil.getNavigationBarHeight(getApplicationContext()) != -1 && !MiuiUtil.isMiui()) {
                overlayView.setSystemUiVisibility(systemUiFlags);
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not a bound service; other code only starts and stops it.
        return null;
    }

    @Override
    public void onDestroy() {
        // removeView throws when the view is not attached, for example when the permission check
        // skipped addView. The exception is caught so that running is still reset below.
        try {
            if (overlayView != null) {
                windowManager.removeView(overlayView);
                overlayView = null;
                windowManager = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        running = false;
        super.onDestroy();

    }

}
