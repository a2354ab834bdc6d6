/*
 * Reads this app's own package information from the PackageManager.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about this app's installation.
 */
public class AppSettings {

    /**
     * The version name, or "" when it can't be read.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Only a missing package falls back here; a null versionName is returned as it is.
            return "";
        }
    }
}
