/*
 * Stand-in for the maker's task handler (com.norretor.commons). It finds the apps running on the
 * device (running processes, and the apps used in the last hour where usage access is granted),
 * leaving out system apps and this app, and ends background apps with
 * ActivityManager.killBackgroundProcesses.
 */
package com.norretor.commons.task;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.norretor.commons.AppPlatformManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TaskHandler {
    private static final String TAG = "TaskHandler";
    private static final long RECENT_USE = 60 * 60 * 1000L;

    private static TaskHandler instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Raised by releaseTask, so a load that is still running reports nothing.
     */
    private volatile int generation;

    public static synchronized TaskHandler get() {
        if (instance == null) {
            instance = new TaskHandler();
        }
        return instance;
    }

    public void loadRunningApps(Context context, AbOnTaskLoadRunningAppListener listener) {
        final Context appContext = context.getApplicationContext();
        final int loadGeneration = generation;
        new Thread(() -> {
            List<AppInfo> apps = findRunningApps(appContext);
            mainHandler.post(() -> {
                if (loadGeneration != generation) {
                    return;
                }
                for (int i = 0; i < apps.size(); i++) {
                    listener.onTaskLoading(apps.get(i), i);
                }
                listener.onTaskLoaded(apps);
            });
        }, TAG).start();
    }

    private List<AppInfo> findRunningApps(Context context) {
        Set<String> packages = new LinkedHashSet<>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pkgList != null) {
                    Collections.addAll(packages, process.pkgList);
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            long now = System.currentTimeMillis();
            // Without usage access the list is empty.
            List<UsageStats> stats = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - RECENT_USE, now);
            if (stats != null) {
                for (UsageStats stat : stats) {
                    if (stat.getLastTimeUsed() >= now - RECENT_USE) {
                        packages.add(stat.getPackageName());
                    }
                }
            }
        }

        PackageManager pm = context.getPackageManager();
        List<AppInfo> apps = new ArrayList<>();
        for (String packageName : packages) {
            if (packageName.equals(context.getPackageName())) {
                continue;
            }
            try {
                ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
                if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }
                apps.add(new AppInfo(packageName));
            } catch (PackageManager.NameNotFoundException e) {
                // Not an installed app.
            }
        }
        AppPlatformManager.log(TAG, "running apps: " + apps.size());
        return apps;
    }

    public void killApps(Context context, List<AppInfo> apps) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (AppInfo app : apps) {
            am.killBackgroundProcesses(app.packageName);
            AppPlatformManager.log(TAG, "killed " + app.packageName);
        }
    }

    public void releaseTask() {
        generation++;
    }
}
