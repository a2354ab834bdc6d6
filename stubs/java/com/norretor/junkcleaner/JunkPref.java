/*
 * Stand-in for the maker's junk-cleaner library (com.norretor.junkcleaner): when the junk was last
 * cleaned. It counts as cleaned for CLEAN_PERIOD after that.
 */
package com.norretor.junkcleaner;

import android.content.Context;
import android.content.SharedPreferences;

public class JunkPref {
    private static final long CLEAN_PERIOD = 30 * 60 * 1000L;
    private static final String KEY_TIME_CLEANED = "time_cleaned";

    private final SharedPreferences preferences;

    private JunkPref(Context context) {
        preferences = context.getSharedPreferences("junk_cleaner_pref", Context.MODE_PRIVATE);
    }

    public static JunkPref get(Context context) {
        return new JunkPref(context.getApplicationContext());
    }

    public void putTimeCleaned() {
        preferences.edit().putLong(KEY_TIME_CLEANED, System.currentTimeMillis()).apply();
    }

    public boolean isJunkCleaned() {
        return System.currentTimeMillis() - preferences.getLong(KEY_TIME_CLEANED, 0) < CLEAN_PERIOD;
    }
}
