/*
 * An accessibility service that watches window-state changes and, while locking is enabled, routes
 * the package in front to AppLockPlusService. isAccessibilityEnabled reads system settings to tell
 * whether this service is switched on. The lifecycle callbacks keep the enabled flag in
 * AppPreferences and the static connected flag in step with binding. onServiceConnected narrows
 * incoming events to window-state changes. When this service is destroyed with locking still
 * enabled, onDestroy starts AppLockPlusService and ThemeUtils app polling, and each handled event
 * stops that polling again.
 */
package applock.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import unnamed.AppPreferences;
import unnamed.InstalledAppLoader;
import unnamed.SettingsStore;
import unnamed.ThemeUtils;

public class NotificationService extends AccessibilityService {

    /**
     * Process-wide flag. It is set on connect and on each handled event, and cleared in onDestroy.
     */
    public static boolean connected;

    /**
     * Returns true only when the colon-separated list of enabled services contains this package
     * name, a slash and this class's canonical name, compared ignoring case.
     */
    public static boolean isAccessibilityEnabled(Context context) {
        String bindedService = context.getPackageName() + "/" + NotificationService.class.getCanonicalName();

        ContentResolver contentResolver = context.getContentResolver();
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                    contentResolver,
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            // When the setting does not exist at all, the service list alone decides.
            accessibilityEnabled = 1;
        }

        TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');

        // The service list is consulted only when accessibility is switched on globally (value 1)
        // or that setting is absent.
        if (accessibilityEnabled == 1) {
            String settingValue = Settings.Secure.getString(
                    contentResolver,
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            // A missing list means no service is enabled.
            if (settingValue == null) {
                return false;
            }
            colonSplitter.setString(settingValue);
            while (colonSplitter.hasNext()) {
                String componentName = colonSplitter.next();
                // For a package com.example, the matching entry is
                // com.example/applock.service.NotificationService.
                if (componentName.equalsIgnoreCase(bindedService))
                    return true;
            }
        }

        return false;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        // Marks the service as active in shared preferences; onUnbind clears the mark and onRebind
        // sets it again.
        AppPreferences.getInstance().setAccessibilityServiceEnabled(true);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        AppPreferences.getInstance().setAccessibilityServiceEnabled(false);
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        AppPreferences.getInstance().setAccessibilityServiceEnabled(true);
        super.onRebind(intent);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onAccessibilityEvent(final AccessibilityEvent accessibilityEvent) {
        // Every event sets the enabled flag again, so the flag reads true whenever events are
        // arriving.
        AppPreferences.getInstance().setAccessibilityServiceEnabled(true);
        if (accessibilityEvent.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {

            SettingsStore settingsStore = SettingsStore.getInstance(this);
            // Nothing happens unless the enableService setting is true; it defaults to false.
            boolean isServiceEnable = settingsStore.getBoolean("enableService", false);
            if (isServiceEnable) {
                try {
                    Context context = getApplicationContext();
                    // Stops the ThemeUtils app polling that onDestroy starts as a fallback, since
                    // events from this service now report the foreground app.
                    ThemeUtils.stopAppPolling(getApplicationContext());

                    connected = true;
                    // If the event's package or class name is null, toString throws. The exception
                    // is caught below and the event is dropped.
                    String packageName = accessibilityEvent.getPackageName().toString();
                    String className = accessibilityEvent.getClassName().toString();

                    if (!TextUtils.isEmpty(packageName)) {
                        // Events whose package equals AppLockPlusService.currentPackage are
                        // ignored, so repeated window changes inside that package trigger nothing.
                        if (packageName.equals(AppLockPlusService.currentPackage)) {
                            return;
                        }

                        InstalledAppLoader installedAppLoader = InstalledAppLoader.getInstance(context);
                        // Locked apps are reported through notifyForegroundApp, and other apps are
                        // sent to AppLockPlusService as a start with extras_package_name. In both
                        // cases the event class must resolve as an activity of that package, which
                        // skips windows whose class is not a declared activity.
                        if (installedAppLoader.isLocked(packageName)) {
                            if (findActivityInfo(new ComponentName(packageName, className)) != null) {
                                AppLockPlusService.notifyForegroundApp(context, packageName);
                            }
                        } else {
                            if (findActivityInfo(new ComponentName(packageName, className)) != null) {
                                Intent intent = new Intent(this, AppLockPlusService.class);
                                intent.putExtra("extras_package_name", packageName);
                                startService(intent);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }




    /**
     * Returns null instead of throwing when the component is not a declared activity.
     */
    private ActivityInfo findActivityInfo(ComponentName componentName) {
        try {
            return getPackageManager().getActivityInfo(componentName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        connected = false;
        AppPreferences.getInstance().setAccessibilityServiceEnabled(false);

        SettingsStore settingsStore = SettingsStore.getInstance(this);
        boolean isServiceEnable = settingsStore.getBoolean("enableService", false);

        // While locking is still enabled, AppLockPlusService is started and app polling resumed,
        // so foreground detection continues without accessibility events.
        if (isServiceEnable){
            startService(new Intent(getApplicationContext(), AppLockPlusService.class));

            ThemeUtils.startAppPolling(getApplicationContext());
        }

    }

    @Override
    protected void onServiceConnected() {
        try {
            connected = true;
            AppPreferences.getInstance().setAccessibilityServiceEnabled(true);

            SettingsStore settingsStore = SettingsStore.getInstance(this);
            boolean isServiceEnable = settingsStore.getBoolean("enableService", false);

            // Starts AppLockPlusService as soon as accessibility connects, but only if locking is
            // enabled.
            if (isServiceEnable){
                startService(new Intent(getApplicationContext(), AppLockPlusService.class));
            }

            // Replaces the configured service info. The service then receives only window-state
            // changes, with generic feedback, and also gets events from views not marked important
            // for accessibility.
            AccessibilityServiceInfo accessibilityServiceInfo = new AccessibilityServiceInfo();
            accessibilityServiceInfo.eventTypes = AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED;
            accessibilityServiceInfo.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
            accessibilityServiceInfo.flags = AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS;
            setServiceInfo(accessibilityServiceInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
