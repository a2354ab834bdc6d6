/*
 * Stand-in for the maker's runtime-permission library (com.norretor.runtimepermission.model): the
 * permissions that are granted on a settings screen rather than by Android's prompt, how to check
 * each one, and the screen and request code that ask for it.
 */
package com.norretor.runtimepermission.model;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

public enum SpecialPermission {
    PACKAGE_USAGE_STATS(Manifest.permission.PACKAGE_USAGE_STATS, Settings.ACTION_USAGE_ACCESS_SETTINGS, 1001),
    SYSTEM_ALERT_WINDOW(Manifest.permission.SYSTEM_ALERT_WINDOW, Settings.ACTION_MANAGE_OVERLAY_PERMISSION, 1002),
    BIND_ACCESSIBILITY_SERVICE(Manifest.permission.BIND_ACCESSIBILITY_SERVICE, Settings.ACTION_ACCESSIBILITY_SETTINGS, 1003);

    public final String permission;
    public final int requestCode;
    private final String settingsAction;

    SpecialPermission(String permission, String settingsAction, int requestCode) {
        this.permission = permission;
        this.settingsAction = settingsAction;
        this.requestCode = requestCode;
    }

    /** Null when the permission is an ordinary runtime one. */
    public static SpecialPermission of(String permission) {
        for (SpecialPermission special : values()) {
            if (special.permission.equals(permission)) {
                return special;
            }
        }
        return null;
    }

    public boolean isGranted(Context context) {
        switch (this) {
            case PACKAGE_USAGE_STATS:
                AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                        context.getPackageName());
                if (mode == AppOpsManager.MODE_DEFAULT) {
                    return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
                }
                return mode == AppOpsManager.MODE_ALLOWED;
            case SYSTEM_ALERT_WINDOW:
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
            default:
                // Enabled services are listed as "package/class" entries separated by ':'.
                String services = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
                if (TextUtils.isEmpty(services)) {
                    return false;
                }
                for (String service : services.split(":")) {
                    if (service.startsWith(context.getPackageName() + "/")) {
                        return true;
                    }
                }
                return false;
        }
    }

    public Intent settingsIntent(Context context) {
        Intent intent = new Intent(settingsAction);
        if (this == SYSTEM_ALERT_WINDOW) {
            intent.setData(Uri.parse("package:" + context.getPackageName()));
        }
        return intent;
    }
}
