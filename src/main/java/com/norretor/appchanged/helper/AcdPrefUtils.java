/*
 * Keeps the app-change dialog switches as booleans in the private preferences file acd_prefs,
 * behind one shared instance; each getter has a fixed default for a key never written, and each
 * setter saves with apply.
 */
package com.norretor.appchanged.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the app-change dialogs: whether they are on, whether the user accepted the policy
 * (no dialog before that), and whether the installed-app data was filled once.
 */
public class AcdPrefUtils {

    private static AcdPrefUtils instance;

    private final SharedPreferences prefs;

    private AcdPrefUtils(Context context) {
        // The application context is used, so the singleton outlives no activity.
        prefs = context.getApplicationContext().getSharedPreferences("acd_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized AcdPrefUtils getInstance(Context context) {
        if (instance == null) {
            instance = new AcdPrefUtils(context);
        }
        return instance;
    }

    public boolean isEnable() {
        // Defaults to true, so the dialogs are on until the user turns them off.
        return prefs.getBoolean("enable", true);
    }

    public void setEnable(boolean enable) {
        // apply saves in the background; a read on the same instance sees the new value at once.
        prefs.edit().putBoolean("enable", enable).apply();
    }

    public void acceptPolicy() {
        prefs.edit().putBoolean("policy_accepted", true).apply();
    }

    public boolean isPolicyAccepted() {
        // False until acceptPolicy is called; nothing here sets it back.
        return prefs.getBoolean("policy_accepted", false);
    }

    public boolean hasInitializedDatabase() {
        // False until logInitDatabase runs, so the first fill of the installed-app data can be
        // detected.
        return prefs.getBoolean("database_initialized", false);
    }

    public void logInitDatabase() {
        prefs.edit().putBoolean("database_initialized", true).apply();
    }
}
