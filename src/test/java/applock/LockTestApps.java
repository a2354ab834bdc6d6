/*
 * Test helper that registers a made-up installed package in Robolectric's ShadowPackageManager,
 * complete with a label, an icon and an activity carrying a MAIN/LAUNCHER filter. Code that
 * queries launchable apps then finds it like a real app.
 */
package applock;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;

import org.robolectric.shadows.ShadowPackageManager;

/**
 * Installs apps with a launcher activity in Robolectric's package manager, as a phone has them.
 */
public class LockTestApps {

    public static void install(Context context, String packageName, boolean system) {
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The label is the text after the last dot, so a.b.notes becomes notes. A name without a
        // dot gives index -1 + 1 = 0, which keeps the whole name.
        info.applicationInfo.nonLocalizedLabel = packageName.substring(packageName.lastIndexOf('.') + 1);
        // When system is true, FLAG_SYSTEM marks the package as a system app; otherwise the flags
        // are 0.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        packageManager.installPackage(info);
        packageManager.setApplicationIcon(packageName, new ColorDrawable());
        // The activity is always named package + ".Main". The filter below makes it the package's
        // launcher entry.
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        packageManager.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(component, filter);
    }
}
