/*
 * Plain holder for one app row, filled only through create.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * One installed app as listed by InstalledAppManager: its label, package, application info and
 * whether it is locked.
 */
public class AppInfoItem {
    public String name;
    public String packageName;
    public ApplicationInfo applicationInfo;
    public boolean locked;

    /**
     * The context argument is not stored; the four values are copied into a new item as given.
     */
    public static AppInfoItem create(Context context, String name, String packageName, ApplicationInfo applicationInfo, boolean locked) {
        AppInfoItem item = new AppInfoItem();
        item.name = name;
        item.packageName = packageName;
        item.applicationInfo = applicationInfo;
        item.locked = locked;
        return item;
    }
}
