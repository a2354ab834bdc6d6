/*
 * Stand-in for the maker's splash-support library (net.appstacks.support.ui, not served by any
 * registry): remembers in SharedPreferences whether the user accepted the policy on the splash.
 */
package net.appstacks.support.ui;

import android.content.Context;
import android.content.SharedPreferences;

public class ObSplashPreference {

    private static final String KEY_ACCEPT_POLICY = "accept_policy";

    private final SharedPreferences prefs;

    public ObSplashPreference(Context context) {
        prefs = context.getSharedPreferences("ob_splash", Context.MODE_PRIVATE);
    }

    public boolean isAcceptPolicy() {
        return prefs.getBoolean(KEY_ACCEPT_POLICY, false);
    }

    public void setAcceptPolicy(boolean accepted) {
        prefs.edit().putBoolean(KEY_ACCEPT_POLICY, accepted).apply();
    }
}
