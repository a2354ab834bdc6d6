/*
 * Stand-in for the maker's runtime-permission library (com.norretor.runtimepermission, not served by
 * any registry). The landing page asks Android for the runtime permissions first (request code 1000),
 * then opens the settings screen of each special permission still missing (usage access 1001, overlay
 * 1002, accessibility 1003) and checks it again on return. When all are granted the listener hears
 * onAllow; the first refusal ends with onDeny.
 */
package com.norretor.runtimepermission;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norretor.runtimepermission.model.SpecialPermission;

import java.util.ArrayList;

public class PermissionUtils {

    public static final int REQUEST_CODE = 1000;

    static boolean isGranted(Context context, String permission) {
        SpecialPermission special = SpecialPermission.of(permission);
        if (special != null) {
            return special.isGranted(context);
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for what is still missing, or ends with onAllow when nothing is. */
    static void requestNext(Activity activity, PermissionOptions options) {
        options.host = activity;
        ArrayList<String> runtime = new ArrayList<>();
        for (String permission : options.permissions) {
            if (SpecialPermission.of(permission) == null && !isGranted(activity, permission)) {
                runtime.add(permission);
            }
        }
        if (!runtime.isEmpty()) {
            options.requestCode = REQUEST_CODE;
            ActivityCompat.requestPermissions(activity, runtime.toArray(new String[0]), REQUEST_CODE);
            return;
        }
        for (String permission : options.permissions) {
            SpecialPermission special = SpecialPermission.of(permission);
            if (special != null && !special.isGranted(activity)) {
                options.requestCode = special.requestCode;
                try {
                    activity.startActivityForResult(special.settingsIntent(activity), special.requestCode);
                } catch (ActivityNotFoundException e) {
                    finish(options, false);
                }
                return;
            }
        }
        finish(options, true);
    }

    public static void onRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults,
                                                  PermissionListener listener) {
        PermissionOptions options = PermissionChecker.current;
        if (options == null || options.permissionListener != listener || options.requestCode != REQUEST_CODE) {
            return;
        }
        options.requestCode = 0;
        if (grantResults.length == 0) {
            finish(options, false);
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                finish(options, false);
                return;
            }
        }
        requestNext(activity, options);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data, PermissionOptions options) {
        if (options == null || options != PermissionChecker.current || options.requestCode != requestCode) {
            return;
        }
        for (SpecialPermission special : SpecialPermission.values()) {
            if (special.requestCode == requestCode) {
                options.requestCode = 0;
                if (special.isGranted(options.host)) {
                    requestNext(options.host, options);
                } else {
                    finish(options, false);
                }
                return;
            }
        }
    }

    static void finish(PermissionOptions options, boolean allowed) {
        if (PermissionChecker.current != options) {
            return;
        }
        PermissionChecker.current = null;
        options.requestCode = 0;
        if (options.host != null) {
            options.host.finish();
            options.host = null;
        }
        if (allowed) {
            options.permissionListener.onAllow();
        } else {
            options.permissionListener.onDeny();
        }
    }
}
