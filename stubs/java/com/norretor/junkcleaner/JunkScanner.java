/*
 * Stand-in for the maker's junk-cleaner library (com.norretor.junkcleaner). It scans the device on
 * a background thread: the cache folders this app can reach (its own, and other apps' folders under
 * Android/data in external storage), and .apk, .log and .tmp/.temp files in external storage
 * (outside Android/data and Android/obb, whose caches are counted as app caches).
 */
package com.norretor.junkcleaner;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.norretor.commons.AppPlatformManager;
import com.norretor.commons.R;
import com.norretor.junkcleaner.model.JunkChildItem;
import com.norretor.junkcleaner.model.JunkGroupItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class JunkScanner {
    private static final String TAG = "JunkScanner";

    private final Context context;
    private final JunkScanListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<JunkGroupItem> junkGroups = new ArrayList<>();

    public JunkScanner(Context context, JunkScanListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public void startScan() {
        mainHandler.post(listener::onStartScanning);
        new Thread(() -> {
            List<JunkGroupItem> groups = scan();
            mainHandler.post(() -> {
                junkGroups = groups;
                listener.onSuccessOverallScan(groups);
                listener.onFinishScan(groups);
            });
        }, TAG).start();
    }

    /**
     * The groups of the last finished scan.
     */
    public List<JunkGroupItem> getJunkGroups() {
        return junkGroups;
    }

    private List<JunkGroupItem> scan() {
        JunkGroupItem cacheGroup = new JunkGroupItem(JunkGroupItem.JunkType.CACHE);
        JunkGroupItem apkGroup = new JunkGroupItem(JunkGroupItem.JunkType.APK);
        JunkGroupItem logGroup = new JunkGroupItem(JunkGroupItem.JunkType.LOG);
        JunkGroupItem tempGroup = new JunkGroupItem(JunkGroupItem.JunkType.TEMP);

        PackageManager pm = context.getPackageManager();
        File storage = Environment.getExternalStorageDirectory();
        for (ApplicationInfo ai : pm.getInstalledApplications(0)) {
            JunkChildItem child = new JunkChildItem();
            if (ai.packageName.equals(context.getPackageName())) {
                addCacheFolder(child, context.getCacheDir());
                addCacheFolder(child, context.getExternalCacheDir());
            } else {
                addCacheFolder(child, new File(storage, "Android/data/" + ai.packageName + "/cache"));
            }
            if (child.size > 0) {
                child.packageName = ai.packageName;
                child.title = String.valueOf(pm.getApplicationLabel(ai));
                child.icon = pm.getApplicationIcon(ai);
                child.abosolutePath = child.cachePaths.get(0);
                cacheGroup.childItems.add(child);
            }
        }

        List<String> skipped = new ArrayList<>();
        skipped.add(new File(storage, "Android/data").getAbsolutePath());
        skipped.add(new File(storage, "Android/obb").getAbsolutePath());
        findFiles(storage, skipped, pm, apkGroup, logGroup, tempGroup);

        List<JunkGroupItem> groups = new ArrayList<>();
        groups.add(cacheGroup);
        groups.add(apkGroup);
        groups.add(logGroup);
        groups.add(tempGroup);
        for (JunkGroupItem group : groups) {
            AppPlatformManager.log(TAG, group.type + ": " + group.childItems.size() + " items, " + group.getSize() + " bytes");
        }
        return groups;
    }

    private void addCacheFolder(JunkChildItem child, File folder) {
        if (folder == null || !folder.isDirectory()) {
            return;
        }
        long size = sizeOf(folder);
        if (size > 0) {
            child.cachePaths.add(folder.getAbsolutePath());
            child.size += size;
        }
    }

    private void findFiles(File folder, List<String> skipped, PackageManager pm,
                           JunkGroupItem apkGroup, JunkGroupItem logGroup, JunkGroupItem tempGroup) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (!skipped.contains(file.getAbsolutePath())) {
                    findFiles(file, skipped, pm, apkGroup, logGroup, tempGroup);
                }
                continue;
            }
            String name = file.getName().toLowerCase(Locale.US);
            if (name.endsWith(".apk")) {
                apkGroup.childItems.add(apkItem(file, pm));
            } else if (name.endsWith(".log")) {
                logGroup.childItems.add(fileItem(file));
            } else if (name.endsWith(".tmp") || name.endsWith(".temp")) {
                tempGroup.childItems.add(fileItem(file));
            }
        }
    }

    /**
     * A file, named by its name, with a plain file icon.
     */
    private JunkChildItem fileItem(File file) {
        JunkChildItem child = new JunkChildItem();
        child.title = file.getName();
        child.size = file.length();
        child.abosolutePath = file.getAbsolutePath();
        child.icon = context.getResources().getDrawable(R.drawable.junk_ic_file);
        return child;
    }

    /**
     * An APK that Android can read is named after the app in it, with the app's icon.
     */
    private JunkChildItem apkItem(File file, PackageManager pm) {
        JunkChildItem child = fileItem(file);
        PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
        if (info != null && info.applicationInfo != null) {
            ApplicationInfo ai = info.applicationInfo;
            ai.sourceDir = file.getAbsolutePath();
            ai.publicSourceDir = file.getAbsolutePath();
            child.packageName = info.packageName;
            child.title = String.valueOf(ai.loadLabel(pm));
            child.icon = ai.loadIcon(pm);
        }
        return child;
    }

    private static long sizeOf(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += sizeOf(f);
            }
        }
        return size;
    }
}
