/*
 * Stand-in for the maker's runtime-permission library (com.norretor.runtimepermission, not served by
 * any registry): if every permission is already granted the listener hears onAllow at once; otherwise
 * the landing page explains and asks for them.
 */
package com.norretor.runtimepermission;

import android.app.Activity;
import android.content.Intent;

public class PermissionChecker {

    /** The options whose landing page is open. */
    static PermissionOptions current;

    private final PermissionOptions options;

    public PermissionChecker(PermissionOptions options) {
        this.options = options;
    }

    public void checkWithLandingPage(Activity activity) {
        for (String permission : options.permissions) {
            if (!PermissionUtils.isGranted(activity, permission)) {
                current = options;
                activity.startActivity(new Intent(activity, LandingPageActivity.class));
                return;
            }
        }
        options.permissionListener.onAllow();
    }
}
