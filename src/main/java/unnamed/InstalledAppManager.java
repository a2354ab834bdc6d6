/*
 * Keeps two package-name stores for app locking: locked packages in a SqlPackageStore and unlocked
 * ones in a StringSetStore. lockPackage moves one name from the unlocked store to the locked one,
 * and refreshUnlockedPackages rebuilds the whole unlocked store from the installed packages minus
 * the locked ones. getAppInfos turns the locked names into AppInfoItem entries through the
 * PackageManager.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class InstalledAppManager {
    private PackageStore lockedStore;
    private PackageStore unlockedStore;
    private Context context;
    private PackageManager packageManager;
    private static InstalledAppManager instance = null;

    private final int maxCount = 50;

    private InstalledAppManager(Context context) {
        lockedStore = new SqlPackageStore(context);
        unlockedStore = new StringSetStore(context);
        this.context = context;
        packageManager = this.context.getPackageManager();
    }

    /**
     * Lazily created on first call; the context from that first call is kept, and later arguments
     * are ignored.
     */
    public static InstalledAppManager getInstance(Context context) {
        if (instance == null) {
            instance = new InstalledAppManager(context);
        }
        return instance;
    }

    public List<AppInfoItem> getAppInfos() {
        List<AppInfoItem> itemList = new ArrayList<>();
        List<String> packages = lockedStore.getItems();
        for (String packageName : packages) {
            try {
                // A locked package that is no longer installed throws NameNotFoundException and is
                // skipped, so the result can be shorter than the locked store.
                ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);
                String name = packageManager.getApplicationLabel(appInfo).toString();
                // Every entry is created with the last argument true, because the names come from
                // the locked store.
                itemList.add(AppInfoItem.create(context, name, packageName, appInfo, true));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return itemList;
    }

    public void lockPackage(String packageName) {
        // Adds the name to the locked store and takes it out of the unlocked one, so it is listed
        // in only one of the two.
        lockedStore.addItem(packageName);
        unlockedStore.removeItem(packageName);

    }

    public void refreshUnlockedPackages() {
        List<String> lockedPackages = lockedStore.getItems();
        Intent intent = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER);
        // The unlocked store is cleared before the installed-package check, so an empty package
        // set leaves it empty.
        unlockedStore.clear();
        List<String> unlockedPackages = new ArrayList<>();
        Set<PackageInfo> list = PackageInfoProvider.getInstalledPackages(context);
        if (list.isEmpty()) {
            return;
        }
        for (PackageInfo packageInfo : list) {
            String name = packageInfo.packageName;
            // Skips empty names, names already in the locked store and this app's own package;
            // every other installed package is stored as unlocked.
            if (TextUtils.isEmpty(name) || lockedPackages.contains(name) || name.equals(context.getPackageName())) {
                continue;
            }
            unlockedPackages.add(name);
        }
        unlockedStore.addItems(unlockedPackages);
    }
}
