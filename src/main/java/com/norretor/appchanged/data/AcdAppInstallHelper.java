/*
 * Keeps a snapshot of the user's own installed apps in a private preferences file named
 * acd_installed_apps, one entry per package name holding its version and APK size as JSON.
 * updateInstalledApplications rebuilds the whole snapshot from the PackageManager through
 * loadInstalledApplications, and getStoredApplications reads it back. InstalledApp is the value
 * type and does its own JSON conversion. Every public method is synchronized on the single shared
 * instance, so a rebuild and a read never interleave.
 */
package com.norretor.appchanged.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.norretor.appchanged.helper.AcdUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The apps the user has installed, as last seen: package name, version and APK size, kept in
 * private preferences so that a removed app can still be described.
 */
public class AcdAppInstallHelper {

    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static AcdAppInstallHelper instance;

    private final Context context;
    private final SharedPreferences prefs;

    private AcdAppInstallHelper(Context context) {
        // Only the application context is kept, so the singleton never holds on to an activity.
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences("acd_installed_apps", Context.MODE_PRIVATE);
    }

    /**
     * Only the first caller's context is used; later contexts are ignored.
     */
    public static synchronized AcdAppInstallHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AcdAppInstallHelper(context);
        }
        return instance;
    }

    public synchronized void clearData() {
        // commit writes synchronously, so the snapshot is empty by the time this returns.
        prefs.edit().clear().commit();
    }

    /**
     * Replaces the stored apps with the ones installed now.
     */
    public synchronized void updateInstalledApplications() {
        // In one editor the clear is applied before the puts, so apps removed since the last
        // update drop out while the others are rewritten.
        SharedPreferences.Editor editor = prefs.edit().clear();
        for (Map.Entry<String, InstalledApp> app : loadInstalledApplications().entrySet()) {
            editor.putString(app.getKey(), app.getValue().toJson());
        }
        // commit, not apply, so a getStoredApplications call right after sees the new snapshot.
        editor.commit();
    }

    /**
     * The apps stored by the last update, by package name.
     */
    public synchronized Map<String, InstalledApp> getStoredApplications() {
        Map<String, InstalledApp> apps = new HashMap<>();
        // Every key in the file is a package name, because updateInstalledApplications is the only
        // writer and clearData empties it.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // Values are parsed one by one; an entry that isn't valid JSON still appears, with a
            // null version name and zero version code and size.
            apps.put(entry.getKey(), InstalledApp.fromJson(entry.getKey(), String.valueOf(entry.getValue())));
        }
        return apps;
    }

    /**
     * The apps installed now, by package name: those the user installed, without this app.
     */
    private Map<String, InstalledApp> loadInstalledApplications() {
        Map<String, InstalledApp> apps = new HashMap<>();
        PackageManager packageManager = context.getPackageManager();
        // Flags 0 asks for no optional details; only names, versions and applicationInfo are used.
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        for (PackageInfo packageInfo : packages) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            // Skips entries without applicationInfo, every app flagged as system (an updated
            // system app keeps that flag too), and this app itself.
            if (applicationInfo == null || (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || packageInfo.packageName.equals(context.getPackageName())) {
                continue;
            }
            // The int versionCode is widened to long to match InstalledApp.
            apps.put(packageInfo.packageName, new InstalledApp(packageInfo.packageName,
                    packageInfo.versionName, packageInfo.versionCode,
                    AcdUtils.getApkSize(context, packageInfo.packageName)));
        }
        return apps;
    }

    /**
     * Immutable record of one app; the package name is also the preference key, so it is not part
     * of the JSON.
     */
    public static class InstalledApp {
        public final String packageName;
        public final String versionName;
        public final long versionCode;
        public final long size;

        InstalledApp(String packageName, String versionName, long versionCode, long size) {
            this.packageName = packageName;
            this.versionName = versionName;
            this.versionCode = versionCode;
            this.size = size;
        }

        /**
         * Writes only versionName, versionCode and size; a null versionName leaves that key out.
         */
        String toJson() {
            try {
                return new JSONObject()
                        .put("versionName", versionName)
                        .put("versionCode", versionCode)
                        .put("size", size)
                        .toString();
            } catch (JSONException e) {
                // Falls back to an empty object, which fromJson reads back as null and zeros.
                return "{}";
            }
        }

        static InstalledApp fromJson(String packageName, String json) {
            try {
                JSONObject object = new JSONObject(json);
                // Missing keys read as null for the version name and 0 for the numbers, e.g. "{}"
                // gives (name, null, 0, 0).
                return new InstalledApp(packageName, object.optString("versionName", null),
                        object.optLong("versionCode"), object.optLong("size"));
            } catch (JSONException e) {
                // Unparseable text gives the same empty record as "{}", so callers never get null.
                return new InstalledApp(packageName, null, 0, 0);
            }
        }
    }
}
