/*
 * Runs each job on a new thread and posts each difference to the main thread. checkApps() reads
 * the stored app map, has AcdAppInstallHelper store the current apps, then reads the map again, so
 * the two maps hold the previous and current state. The handlers notify the listener from
 * AppChangedDialogManager with an intent shaped like the system package broadcast, and start the
 * matching dialog in a new task.
 */
package com.norretor.appchanged;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.norretor.appchanged.data.AcdAppInstallHelper;
import com.norretor.appchanged.data.AcdAppInstallHelper.InstalledApp;
import com.norretor.appchanged.helper.AcdPrefUtils;
import com.norretor.appchanged.imp.OnAppChangeListener;

import java.io.File;
import java.util.Map;

/**
 * The recurring job AppChangedDialogManager schedules. Each run compares the installed apps with
 * those stored by the last run: every new app goes to the app-change listener and, when the
 * dialogs are on and the policy accepted, gets AcdInstallAppDialog; every removed app goes to the
 * listener (as a change and as an uninstall) and gets AcdUninstallAppDialog. A first run with
 * nothing stored only stores.
 */
public class AppChangedService extends JobService {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public boolean onStartJob(final JobParameters job) {
        // onStartJob runs on the main thread, so the package scan moves to its own thread.
        // Returning true tells the dispatcher the job keeps working until jobFinished is called.
        new Thread(() -> {
            checkApps();
            // false asks for no retry of this run.
            jobFinished(job, false);
        }).start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        // false means a run stopped early is not retried.
        return false;
    }

    private void checkApps() {
        Context context = getApplicationContext();
        AcdAppInstallHelper helper = AcdAppInstallHelper.getInstance(context);
        // The stored map must be read before the update, which overwrites it with the current
        // apps.
        Map<String, InstalledApp> stored = helper.getStoredApplications();
        helper.updateInstalledApplications();
        Map<String, InstalledApp> installed = helper.getStoredApplications();
        // An empty previous map means no earlier run stored anything and every app would look new,
        // so this run only stores.
        if (stored.isEmpty()) {
            return;
        }

        // Example: stored holds a and b and installed holds b and c, so c is reported as installed
        // and a as removed.
        for (String packageName : installed.keySet()) {
            if (!stored.containsKey(packageName)) {
                // The listener and dialogs are called on the main thread; each post captures its
                // own package name.
                mainHandler.post(() -> onInstalled(context, packageName));
            }
        }
        for (InstalledApp app : stored.values()) {
            if (!installed.containsKey(app.packageName)) {
                mainHandler.post(() -> onUninstalled(context, app));
            }
        }
    }

    private void onInstalled(Context context, String packageName) {
        OnAppChangeListener listener = AppChangedDialogManager.getInstance(context).getAppChangeListener();
        if (listener != null) {
            listener.onAppChange(context, packageIntent(Intent.ACTION_PACKAGE_ADDED, packageName));
        }
        if (showDialogs(context)) {
            Intent dialog = new Intent(context, AcdInstallAppDialog.class);
            // Needed because the activity is started from a service context, not from an activity.
            dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            dialog.putExtra("install_apk_package_name", packageName);
            context.startActivity(dialog);
        }
    }

    private void onUninstalled(Context context, InstalledApp app) {
        OnAppChangeListener listener = AppChangedDialogManager.getInstance(context).getAppChangeListener();
        if (listener != null) {
            listener.onAppChange(context, packageIntent(Intent.ACTION_PACKAGE_REMOVED, app.packageName));
            // The app's leftover folder in shared storage, if any remains.
            String cachePath = new File(Environment.getExternalStorageDirectory(),
                    "Android/data/" + app.packageName).getAbsolutePath();
            listener.onAppUninstalled(context, app.packageName, app.versionName, app.versionCode, cachePath);
        }
        if (showDialogs(context)) {
            Intent dialog = new Intent(context, AcdUninstallAppDialog.class);
            dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            dialog.putExtra("uninstall_apk_size", app.size);
            dialog.putExtra("uninstall_apk_package_name", app.packageName);
            context.startActivity(dialog);
        }
    }

    /**
     * Both the dialog switch and the policy acceptance must be on.
     */
    private static boolean showDialogs(Context context) {
        AcdPrefUtils prefs = AcdPrefUtils.getInstance(context);
        return prefs.isEnable() && prefs.isPolicyAccepted();
    }

    /**
     * Same shape as the system package broadcasts, with the package name as the scheme-specific
     * part of a package: URI.
     */
    private static Intent packageIntent(String action, String packageName) {
        return new Intent(action, Uri.fromParts("package", packageName, null));
    }
}
