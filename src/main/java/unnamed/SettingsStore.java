/*
 * Typed get and put wrappers over one default SharedPreferences file, held by a lazily created
 * singleton. Writes use apply, so the new value can be read back at once while the disk write
 * finishes in the background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * App-lock settings in the default SharedPreferences, the same file the settings screen's
 * preferences (relock, passLevelClassic, passLevelPattern) write to.
 */
public class SettingsStore {
    private static SettingsStore instance;
    private final SharedPreferences prefs;

    private SettingsStore(Context context) {
        // The application context is used, so the singleton never holds on to whichever Activity
        // first asked for it.
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * The context matters only on the first call; later calls return the same instance whatever
     * they pass.
     */
    public static synchronized SettingsStore getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsStore(context);
        }
        return instance;
    }

    public String getString(String key, String defaultValue) {
        // Reading a key stored under another type throws ClassCastException, as SharedPreferences
        // does.
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // Each put opens and applies its own editor, so values written in separate calls are not
        // saved as one unit.
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
