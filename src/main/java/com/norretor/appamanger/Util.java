package com.norretor.appamanger;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.norretor.appamanger.model.AppGroup;

/**
 * Helpers of the app manager.
 */
public class Util {

    /**
     * Apps that came with the system (updated or not) form one group, apps the user installed the
     * other.
     */
    public static AppGroup getApplicationGroup(ApplicationInfo applicationInfo, PackageManager packageManager) {
        if ((applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0) {
            return new AppGroup("System apps");
        }
        return new AppGroup("Installed apps");
    }
}
