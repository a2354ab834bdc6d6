/*
 * Reads and writes one string set under a fixed key of the default SharedPreferences, reached
 * through the application instance.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.MainApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * The string set behind StringSetStore (the apps that are not locked), in the default
 * SharedPreferences.
 */
public class StringSetPrefs {
    private static final String KEY = "pref_unlocked_packages";

    /**
     * A copy the caller may change and pass back to setSet.
     */
    public static Set<String> getSet() {
        // Copied because the set SharedPreferences returns must not be changed in place.
        return new HashSet<>(prefs().getStringSet(KEY, new HashSet<String>()));
    }

    public static void setSet(Set<String> set) {
        // A copy is stored, so later changes to the caller's set are not saved.
        prefs().edit().putStringSet(KEY, new HashSet<>(set)).apply();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance());
    }
}
