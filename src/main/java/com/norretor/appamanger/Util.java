/*
 * Sorts an installed application into one of two groups by its flags, naming the group with a
 * string from the application's resources.
 */
package com.norretor.appamanger;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.belviro.security.cleanmaster.R;
import com.norretor.appamanger.model.AppGroup;

import app.MainApplication;

/**
 * Helpers of the app manager.
 */
public class Util {

    /**
     * Apps that came with the system (updated or not) form one group, apps the user installed the
     * other.
     */
    public static AppGroup getApplicationGroup(ApplicationInfo applicationInfo, PackageManager packageManager) {
        // Either flag counts as system, so a preinstalled app the user later updated still lands
        // in the system group.
        boolean system = (applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
        return new AppGroup(MainApplication.getInstance().getString(
                system ? R.string.app_group_system : R.string.app_group_installed));
    }
}
