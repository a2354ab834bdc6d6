/*
 * Stand-in for the maker's runtime-permission library (com.norretor.runtimepermission, not served by
 * any registry): told whether the user granted all the asked permissions.
 */
package com.norretor.runtimepermission;

public class PermissionListener {

    public void onAllow() {
    }

    public void onDeny() {
    }
}
