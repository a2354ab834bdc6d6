/*
 * Stand-in for the maker's runtime-permission library (com.norretor.runtimepermission): the
 * permissions to ask for, the listener, the landing page, and the request in flight.
 */
package com.norretor.runtimepermission;

import android.app.Activity;
import android.content.Context;

import com.norretor.runtimepermission.landingpage.LandingPageOptions;

public class PermissionOptions {

    String[] permissions = new String[0];
    PermissionListener permissionListener = new PermissionListener();
    LandingPageOptions landingPageOptions = new LandingPageOptions();
    /** The landing page that asks, and the request code it is waiting for (0: none). */
    Activity host;
    int requestCode;

    public PermissionOptions setPermissions(Context context, String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionOptions setPermissionListener(PermissionListener permissionListener) {
        this.permissionListener = permissionListener;
        return this;
    }

    public PermissionOptions setLandingPageOptions(LandingPageOptions landingPageOptions) {
        this.landingPageOptions = landingPageOptions;
        return this;
    }

    public PermissionListener getPermissionListener() {
        return permissionListener;
    }
}
