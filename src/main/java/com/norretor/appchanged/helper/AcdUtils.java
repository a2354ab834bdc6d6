/*
 * Static helpers shared by the dialog code: package lookups, a connectivity check, human-readable
 * byte sizes, and resource lookups that fall back quietly when an id or value is missing.
 * isResourceExist guards the image and string helpers, and getColorByResourceId is what
 * ContentOptions uses to turn stored color ids into color ints.
 */
package com.norretor.appchanged.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import androidx.core.content.ContextCompat;

public class AcdUtils {

    /**
     * Returns the package's label, or null when the package is not installed; the exception is
     * only printed.
     */
    public static String getAppName(Context context, String _packageName) {
        String appName = null;

        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(_packageName, PackageManager.GET_META_DATA);
            appName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appName;
    }

    /**
     * Reads the length of the installed APK file; any failure, including an unknown package,
     * yields 0.
     */
    public static long getApkSize(Context context, String _packageName) {

        long apkByte = 0;

        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(_packageName, 0);

            File apkFileLocal = new File(applicationInfo.publicSourceDir);
            apkByte = apkFileLocal.length();
        } catch (Exception e) {
        }
        return apkByte;
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // False when the service is unavailable, when there is no active network, or when the
        // active one is not connected.
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Returns {value, unit}. From 10 units upward the value is a truncated whole number, and below
     * that a float rounded to two places: 1536 bytes gives {"1.5", "KB"} and 15.9 MB gives {"15",
     * "MB"}. The lower thresholds use strict greater-than, so exactly 1048576 bytes falls to the
     * KB branch as {"1024.0", "KB"}.
     */
    public static String[] getKbCount(long byteCount) {
        if (byteCount >= 10L * 1024 * 1024 * 1024 * 1024) {
            return new String[]{String.valueOf(byteCount / (1024L * 1024 * 1024 * 1024)), "TB"};
        } else if (byteCount > 1024L * 1024 * 1024 * 1024) {
            return new String[]{String.valueOf(roundToTwoDecimals(byteCount / (1024 * 1024 * 1024 * 1024f))), "TB"};
        } else if (byteCount >= 10L * 1024 * 1024 * 1024) {
            return new String[]{String.valueOf(byteCount / (1024 * 1024 * 1024)), "GB"};
        } else if (byteCount > 1024 * 1024 * 1024) {
            return new String[]{String.valueOf(roundToTwoDecimals(byteCount / (1024 * 1024 * 1024f))), "GB"};
        } else if (byteCount >= 10 * 1024 * 1024) {
            return new String[]{String.valueOf(byteCount / (1024 * 1024)), "MB"};
        } else if (byteCount > 1024 * 1024) {
            return new String[]{String.valueOf(roundToTwoDecimals(byteCount / (1024 * 1024f))), "MB"};
        } else {
            return new String[]{String.valueOf(roundToTwoDecimals(byteCount / (1024f))), "KB"};
        }
    }

    /**
     * Scales by 100, rounds to the nearest int and scales back: 1.234 becomes 123.4, then 123,
     * then 1.23.
     */
    private static float roundToTwoDecimals(float size) {
        return Math.round(size * 100) / 100f;
    }

    /**
     * If the resource is not found, the id itself is returned as if it were a color value.
     */
    public static int getColorByResourceId(Context context, int resourceId) {
        try {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? context.getColor(resourceId)
                    : context.getResources().getColor(resourceId);
        } catch (Resources.NotFoundException e) {
            return resourceId;
        }
    }

    public static String getHexColorByResourceId(Context context, int resourceId) {
        // Alpha is masked off and six digits are kept, so 0x0000ff yields "#0000ff".
        return String.format("#%06x", ContextCompat.getColor(context, resourceId) & 0x00ffffff);
    }

    /**
     * False for a null context or for an id the resources cannot name.
     */
    public static boolean isResourceExist(Context context, int id) {
        try {
            if (context != null && context.getResources().getResourceName(id) != null) {
                return true;
            }
        } catch (Resources.NotFoundException ignore) {
            return false;
        }
        return false;
    }

    /**
     * When the id does not resolve, the view keeps its current image.
     */
    public static void displayImage(Context context, ImageView view, int resourceId) {
        if (AcdUtils.isResourceExist(context, resourceId)) {
            view.setImageResource(resourceId);
        }
    }

    /**
     * Null or empty text leaves the view's current text in place.
     */
    public static void displayText(TextView view, String text) {
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
        }
    }

    /**
     * Returns an empty string rather than null for an unknown id.
     */
    public static String getString(Context context, int resourceId) {
        if (isResourceExist(context, resourceId)) {
            return context.getString(resourceId);
        }
        return "";
    }
}
