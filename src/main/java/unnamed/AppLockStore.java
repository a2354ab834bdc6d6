/*
 * Single entry point for app-lock data in two stores. Locked packages go through a
 * SqlPackageStore; everything else is kept in the app_lock_store preferences, the lists as string
 * sets read back through getList as new ArrayLists. The single instance is built from the
 * application context on the first getInstance call.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import belviro.model.ModelApp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * App-lock data: the locked packages (in the same SQLite store InstalledAppManager reads), the
 * security question and answer, the packages the user chose not to lock, and the per-app and
 * trusted-place lists.
 */
public class AppLockStore {
    private static final String PREFS_NAME = "app_lock_store";
    private static final String KEY_WHITELIST = "whitelisted_packages";
    private static final String KEY_APP_LIST_TYPE = "app_list_type_";
    private static final String KEY_WIFI_LIST = "trusted_wifi";
    private static final String KEY_BLUETOOTH_LIST = "trusted_bluetooth";
    private static final String KEY_LOCATION_LIST = "trusted_location";

    /**
     * Created once; later contexts passed to getInstance are ignored.
     */
    private static AppLockStore instance;
    private final SharedPreferences prefs;
    /**
     * Source of truth for what is locked; every locked check and lock or unlock goes through it.
     */
    private final PackageStore lockedStore;

    private AppLockStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        lockedStore = new SqlPackageStore(context);
    }

    public static synchronized AppLockStore getInstance(Context context) {
        if (instance == null) {
            instance = new AppLockStore(context);
        }
        return instance;
    }

    public String getStringValue(String key) {
        // Null when the key was never written.
        return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Records a package the user reviewed and chose not to lock.
     */
    public void addPackage(String packageName) {
        // Copied because a set returned by getStringSet must not be changed, and putting back the
        // same instance may not be saved.
        Set<String> packages = new HashSet<>(prefs.getStringSet(KEY_WHITELIST, new HashSet<String>()));
        packages.add(packageName);
        // A set, so adding a package twice keeps one entry.
        prefs.edit().putStringSet(KEY_WHITELIST, packages).apply();
    }

    public List<String> getWhitelistedPackages() {
        return getList(KEY_WHITELIST);
    }

    public boolean isPackageLocked(String packageName) {
        // Loads the whole locked list on each call.
        return lockedStore.getItems().contains(packageName);
    }

    public void lockApp(ModelApp app) {
        // Only the package name of the model is stored.
        lockedStore.addItem(app.getPackageName());
    }

    public void unlockApp(String packageName) {
        lockedStore.removeItem(packageName);
    }

    public List<String> getLockedPackages() {
        return lockedStore.getItems();
    }

    /**
     * Type 0 lists the apps that turn auto-rotate off, type 1 the apps with their own screen
     * timeout.
     */
    public ArrayList<String> getAppListByType(Context context, int type) {
        // The key is the prefix plus the type, e.g. "app_list_type_1" for the timeout apps.
        return getList(KEY_APP_LIST_TYPE + type);
    }

    public List<String> getWifiList() {
        return getList(KEY_WIFI_LIST);
    }

    public List<String> getBluetoothList() {
        return getList(KEY_BLUETOOTH_LIST);
    }

    public List<String> getLocationList() {
        return getList(KEY_LOCATION_LIST);
    }

    public boolean isWifiTrusted(String ssid) {
        // Exact, case-sensitive match against the stored names.
        return getWifiList().contains(ssid);
    }

    public boolean isBluetoothTrusted(String address) {
        return getBluetoothList().contains(address);
    }

    private ArrayList<String> getList(String key) {
        // Returns a new list each time, so callers may change it; it comes from a set, so it has
        // no duplicates and no fixed order.
        return new ArrayList<>(prefs.getStringSet(key, new HashSet<String>()));
    }
}
