// Stand-in for the maker's update-check library. No update server can be reached here, so every
// fetch fails at once, which the callers treat as "no update". An update is available only when a
// release's version code is above the installed one.
package net.appstacks.common.latestrelease;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.IOException;

public class LatestRelease {
    private static final LatestRelease instance = new LatestRelease();

    public static void config(Context context, Options options) {
    }

    public static LatestRelease what() {
        return instance;
    }

    public static void dispose() {
        // fetches finish at once, so none is left to cancel
    }

    public static boolean isUpdateAvailable(Context context, LatestReleaseInfo info) {
        if (info == null) {
            return false;
        }
        try {
            PackageInfo installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            long installedCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? installed.getLongVersionCode() : installed.versionCode;
            return info.getVersionCode() > installedCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void callback(Context context, LatestReleaseCallback callback) {
        callback.onFetching();
        callback.onFetchFailure(new IOException("no update server on this device"));
    }

    public static class Options {

        public Options(String appKey, boolean enabled) {
        }

        public Options cache(int first, int second) {
            return this;
        }
    }
}
