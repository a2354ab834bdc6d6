/*
 * Holds one installed app's name, package, icon, size, version and selection and lock flags, and
 * can be passed between components as a Parcelable. Parcel writing and reading go through
 * writeToParcel and the Parcel constructor, which handle the same fields in the same order. The
 * icon is not written, so an instance rebuilt from a parcel has a null icon until setIcon is
 * called; loadIcon fetches an icon but does not store it.
 */
package belviro.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.belviro.security.cleanmaster.R;

import androidx.core.content.ContextCompat;

public class ModelApp implements Parcelable {
    /**
     * The Parcel reading side calls this to rebuild single instances and arrays of this class.
     */
    public static final Creator<ModelApp> CREATOR = new Creator<ModelApp>() {
        @Override
        public ModelApp createFromParcel(Parcel source) {
            return new ModelApp(source);
        }

        @Override
        public ModelApp[] newArray(int size) {
            return new ModelApp[size];
        }
    };
    public String appName;
    public String packageName;
    public Drawable icon;
    public boolean selected;
    public long size;
    public String versionName;
    private boolean locked;
    private ResolveInfo resolveInfo;
    private String lookupKey;
    private ApplicationInfo applicationInfo;

    public ModelApp() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; changing the order or adding
     * a field on only one side shifts every later value.
     */
    public ModelApp(Parcel in) {
        // Booleans travel as one byte each, and any nonzero byte reads back as true.
        this.selected = in.readByte() != 0;
        this.locked = in.readByte() != 0;
        // The class loader of ApplicationInfo is passed so the nested parcelable can be
        // instantiated when read back.
        this.applicationInfo = in.readParcelable(ApplicationInfo.class.getClassLoader());
        this.appName = in.readString();
        this.packageName = in.readString();
        this.resolveInfo = in.readParcelable(ResolveInfo.class.getClassLoader());
        this.lookupKey = in.readString();
        this.size = in.readLong();
        this.versionName = in.readString();
    }

    public void setResolveInfo(ResolveInfo resolveInfo) {
        this.resolveInfo = resolveInfo;
    }

    public void setApplicationInfo(ApplicationInfo applicationInfo) {
        this.applicationInfo = applicationInfo;
    }

    public void setLookupKey(String lookupKey) {
        this.lookupKey = lookupKey;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Drawable getIcon() {
        return icon;
    }

    /**
     * Asks the package manager for the icon of packageName each time; if that package is not
     * installed, it logs the error and returns the bundled ic_app drawable instead. The result is
     * only returned, never kept in the icon field.
     */
    public Drawable loadIcon(Context context) {
        Drawable icon = null;
        try {
            icon = context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            icon = ContextCompat.getDrawable(context, R.drawable.ic_app);
        }

        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public int describeContents() {
        // Zero declares that the flattened data holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must mirror the Parcel constructor field for field.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.locked ? (byte) 1 : (byte) 0);
        // flags are passed on so the nested parcelables are written under the same write flags.
        dest.writeParcelable(this.applicationInfo, flags);
        dest.writeString(this.appName);
        dest.writeString(this.packageName);
        dest.writeParcelable(this.resolveInfo, flags);
        dest.writeString(this.lookupKey);
        dest.writeLong(this.size);
        dest.writeString(this.versionName);
    }
}
