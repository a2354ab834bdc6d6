/*
 * Listener with two reports: a package-broadcast intent for each install or removal, and a removed
 * app's name, version name, version code and cache path.
 */
package com.norretor.appchanged.imp;

import android.content.Context;
import android.content.Intent;

/**
 * Told by AppChangedService about each app installed or removed since its last run.
 */
public interface OnAppChangeListener {

    /**
     * The intent is ACTION_PACKAGE_ADDED or ACTION_PACKAGE_REMOVED with the data "package:name".
     */
    void onAppChange(Context context, Intent intent);

    void onAppUninstalled(Context context, String pkgName, String versionName, long versionCode, String cachePath);
}
