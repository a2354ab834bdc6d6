/*
 * Wraps one installed package, identified by its package name, and reads its label, icon, version,
 * install time, installer, enabled state and APK size from the PackageManager on demand. Each
 * getter fills a cached field on first use through getPackageInfo or getApplicationInfo, which
 * cache their own lookups, so repeated calls do not query the system again. The object is passed
 * to AppInfoActivity as a Parcelable by viewInfo, but only the package name and formatted size
 * string are written, so every other field is unset in the received copy.
 */
package com.norretor.appamanger.model;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.norretor.appamanger.AppInfoActivity;
import com.norretor.appamanger.Util;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class InstalledApplication implements Parcelable {
    /**
     * Cached system lookups; they stay null until a getter needs them, and stay null after a
     * failed lookup, so the lookup is retried on the next call.
     */
    private PackageInfo mPackageInfo = null;
    private PackageManager mPackageManager = null;
    private ApplicationInfo mApplicationInfo = null;
    private Context context = null;

    /**
     * Reads in the same order writeToParcel writes; changing one side alone swaps the two strings.
     * Context and PackageManager are not restored and stay null here.
     */
    protected InstalledApplication(Parcel in) {
        packageName = in.readString();
        appSizeString = in.readString();
    }

    public static final Creator<InstalledApplication> CREATOR = new Creator<InstalledApplication>() {
        @Override
        public InstalledApplication createFromParcel(Parcel in) {
            return new InstalledApplication(in);
        }

        @Override
        public InstalledApplication[] newArray(int size) {
            return new InstalledApplication[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(appSizeString);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    private boolean selected;

    public Context getContext() {
        return context;
    }

    private String packageName;
    private String applicationName;
    private String appVersionName;
    private Integer appVersionCode;
    private String appSource;
    private Long firstInstallTime;
    private String appSizeString;
    private String firstInstallTimeString;

    private AppGroup appGroup;
    private Boolean enabled;

    private Drawable appIcon;

    /**
     * applicationInfo must be non-null, since its packageName is read at once; keeping it means
     * getApplicationInfo never queries the manager for this instance.
     */
    public InstalledApplication(Context context, ApplicationInfo applicationInfo) {
        this.context = context;
        this.mPackageManager = context.getPackageManager();
        this.mApplicationInfo = applicationInfo;
        this.packageName = this.mApplicationInfo.packageName;
    }

    public InstalledApplication(Context context, String packageName) {
        this.context = context;
        this.mPackageManager = context.getPackageManager();
        this.packageName = packageName;

    }

    /**
     * NEW_TASK lets this start from a non-Activity context; the extra is a parceled copy holding
     * only packageName and appSizeString.
     */
    public void viewInfo() {
        Intent intent = new Intent(getContext(), AppInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("app", this);
        getContext().startActivity(intent);
    }

    public String getFirstInstallTimeString(){
        if (TextUtils.isEmpty(firstInstallTimeString)){
            // A missing package gives install time 0, so this then formats the epoch moment in the
            // default time zone.
            firstInstallTimeString = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.getDefault()).format(new Date(getFirstInstallTime()));
        }
        return firstInstallTimeString;
    }

    public boolean isEnabled() {
        // Returns false without caching when the package cannot be found, so a later call checks
        // again.
        if (getPackageInfo() == null) {
            return false;
        }
        if (enabled == null) {
            enabled = this.getApplicationInfo().enabled;
        }
        return enabled;
    }

    public String getName() {
        // If loadLabel throws, the name stays null and the next call retries.
        if (TextUtils.isEmpty(applicationName)) {
            try {
                applicationName = this.getApplicationInfo().loadLabel(this.mPackageManager).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return applicationName;
    }

    public String getPackageName() {
        return packageName;
    }

    public AppGroup getGroup() {
        // Recomputed while no group is set or its code is empty, so a group with an empty code
        // passed to setGroup is replaced on the next read.
        if (appGroup == null || TextUtils.isEmpty(appGroup.getCode())) {
            this.appGroup = Util.getApplicationGroup(getApplicationInfo(), this.mPackageManager);

        }
        return this.appGroup;
    }

    public void setGroup(AppGroup group) {
        this.appGroup = group;
    }


    public Drawable getIcon() {
        if (appIcon == null) {
            appIcon = this.getApplicationInfo().loadIcon(this.mPackageManager);
        }
        return appIcon;
    }

    public void setIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public String getSizeString() {
        // Cached and also parceled, so the received copy returns it without touching the file
        // system.
        if (TextUtils.isEmpty(this.appSizeString))
            this.appSizeString = Formatter.formatFileSize(this.context, getSize());
        return this.appSizeString;
    }

    /**
     * Measures only the file at publicSourceDir; an empty path or a path that is not a regular
     * file gives 0.
     */
    public long getSize() {
        String path = getApplicationInfo().publicSourceDir;
        if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
            return new File(path).length();
        }
        return 0;
    }

    public long getFirstInstallTime() {
        if (getPackageInfo() == null) {
            return 0;
        }
        if (firstInstallTime == null)
            firstInstallTime = getPackageInfo().firstInstallTime;
        return firstInstallTime;
    }

    public String getVersionName() {
        if (TextUtils.isEmpty(appVersionName) && getPackageInfo() != null)
            appVersionName = getPackageInfo().versionName;
        return appVersionName;
    }

    public Integer getVersionCode() {
        if (appVersionCode == null && getPackageInfo() != null)
            appVersionCode = getPackageInfo().versionCode;
        return appVersionCode;
    }

    public String getSource() {
        if (TextUtils.isEmpty(appSource)) {
            try {
                // A null installer name and a thrown exception both map to the label manual.
                String source = this.mPackageManager.getInstallerPackageName(this.packageName);
                if (source != null)
                    appSource = source;
                else
                    appSource = "manual";
            } catch (Exception e) {
                appSource = "manual";
            }
        }
        return appSource;
    }

    private PackageInfo getPackageInfo() {
        try {
            if (mPackageInfo == null) {
                // Flags 0 asks only for basic package fields; NameNotFoundException leaves the
                // field null and null is returned.
                mPackageInfo = mPackageManager.getPackageInfo(packageName, 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return mPackageInfo;
    }

    private ApplicationInfo getApplicationInfo() {
        try {
            if (mApplicationInfo == null) {
                mApplicationInfo = this.mPackageManager.getApplicationInfo(packageName, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mApplicationInfo;
    }

}
