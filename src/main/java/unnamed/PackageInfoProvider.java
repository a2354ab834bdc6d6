/*
 * Thin wrappers over PackageManager. They cover one package's info, all installed packages as a
 * set, the launcher packages in query order, and an app's label. Lookups of a missing package
 * return null or the package name instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Installed-package lookups.
 */
public class PackageInfoProvider {

    /**
     * Null when the package is not installed.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            // Flags of 0 ask for the basic info only, without activities, permissions or
            // signatures.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static Set<PackageInfo> getInstalledPackages(Context context) {
        // The result is a copy in a new set, so changing it does not touch PackageManager's list.
        return new HashSet<>(context.getPackageManager().getInstalledPackages(0));
    }

    /**
     * The packages, other than this app, that can be opened from the launcher.
     */
    public static List<String> getPackageList(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER);
        List<String> packages = new ArrayList<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            String packageName = info.activityInfo.packageName;
            // Checking the list keeps first-seen order and drops a package met again through
            // another launcher activity; two launcher activities of one package give one entry.
            if (!packageName.equals(context.getPackageName()) && !packages.contains(packageName)) {
                packages.add(packageName);
            }
        }
        return packages;
    }

    /**
     * The app's label, or the package name when it is not installed.
     */
    public static String getAppLabel(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // The label comes from the application info, not from a launcher activity.
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }
}
