/*
 * Queries the launcher activities, keeps one per package and leaves out this app. It then splits
 * them into user apps and system apps by their application flags. A single process-wide instance
 * remembers every package the two list methods have returned. loadFromPackageManager uses that
 * memory to return only launcher apps not listed yet, so it can only tell new apps apart after the
 * list methods have run. Lock state is delegated to AppLockStore.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import belviro.model.ModelApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists the apps that can be opened from the launcher, this app excluded: user apps and system
 * apps. The packages of the last two lists loaded are the ones it knows.
 */
public class InstalledAppLoader {
    /**
     * Phone apps, locked together under the "mobi.lockdown.dialer" entry.
     */
    public static final Collection<String> dialerPackages = new HashSet<>(Arrays.asList(
            "com.android.dialer", "com.google.android.dialer", "com.android.phone",
            "com.android.contacts", "com.android.server.telecom"));

    private static InstalledAppLoader instance;
    private final Context context;
    /**
     * This set grows with each list load, is not cleared by the code shown, and is guarded by this
     * instance's lock.
     */
    private final Set<String> knownPackages = new HashSet<>();

    private InstalledAppLoader(Context context) {
        // The application context is kept so that the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized InstalledAppLoader getInstance(Context context) {
        if (instance == null) {
            instance = new InstalledAppLoader(context);
        }
        return instance;
    }

    public List<ModelApp> loadUserApps() {
        return loadApps(false);
    }

    public List<ModelApp> loadSystemApps() {
        return loadApps(true);
    }

    public synchronized boolean contains(String packageName) {
        return knownPackages.contains(packageName);
    }

    public boolean isLocked(String packageName) {
        return AppLockStore.getInstance(context).isPackageLocked(packageName);
    }

    /**
     * The launcher apps that neither loadUserApps nor loadSystemApps returned last, such as apps
     * installed since.
     */
    public static List<ModelApp> loadFromPackageManager(Context context, PackageManager packageManager) {
        // The context passed here only matters when no instance exists yet.
        InstalledAppLoader loader = getInstance(context);
        List<ModelApp> apps = new ArrayList<>();
        for (ResolveInfo info : queryLauncherApps(context, packageManager)) {
            if (!loader.contains(info.activityInfo.packageName)) {
                apps.add(toModelApp(info, packageManager));
            }
        }
        return apps;
    }

    private List<ModelApp> loadApps(boolean system) {
        PackageManager packageManager = context.getPackageManager();
        List<ModelApp> apps = new ArrayList<>();
        for (ResolveInfo info : queryLauncherApps(context, packageManager)) {
            // The same query serves both lists and only the flag test splits them, so each
            // launcher app lands in exactly one list.
            if (isSystemApp(info.activityInfo.applicationInfo) == system) {
                apps.add(toModelApp(info, packageManager));
            }
        }
        // The set is filled after the list is built, under the same lock as contains, so contains
        // sees either none or all of a batch.
        synchronized (this) {
            for (ModelApp app : apps) {
                knownPackages.add(app.getPackageName());
            }
        }
        return apps;
    }

    static boolean isSystemApp(ApplicationInfo info) {
        // An updated system app counts as a system app: FLAG_SYSTEM alone, FLAG_UPDATED_SYSTEM_APP
        // alone, or both give true.
        return (info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
    }

    /**
     * The launcher activities, one per package.
     */
    private static List<ResolveInfo> queryLauncherApps(Context context, PackageManager packageManager) {
        Intent intent = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infos = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
            String packageName = info.activityInfo.packageName;
            // seen.add returns false for a package already kept, so a package with two launcher
            // activities keeps only the first one returned.
            if (!packageName.equals(context.getPackageName()) && seen.add(packageName)) {
                infos.add(info);
            }
        }
        return infos;
    }

    private static ModelApp toModelApp(ResolveInfo info, PackageManager packageManager) {
        ModelApp app = new ModelApp();
        app.setPackageName(info.activityInfo.packageName);
        // The label is loaded through the resolved activity rather than straight from the
        // application.
        app.setAppName(info.loadLabel(packageManager).toString());
        app.setApplicationInfo(info.activityInfo.applicationInfo);
        app.setResolveInfo(info);
        return app;
    }
}
