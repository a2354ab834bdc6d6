/*
 * Stand-in for the maker's app-platform preferences (com.norretor.commons). It keeps the times the
 * battery was optimized, the memory boosted and the phone cooled; each counts as done for
 * DONE_PERIOD after it was recorded.
 */
package com.norretor.commons;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPlatformPreference {
    private static final long DONE_PERIOD = 30 * 60 * 1000L;

    private static final String KEY_TIME_OPTIMIZE = "time_optimize";
    private static final String KEY_TIME_COOLING = "time_cooling";
    private static final String KEY_TIME_BOOST = "time_boost";

    private final SharedPreferences preferences;

    public AppPlatformPreference(Context context) {
        preferences = context.getSharedPreferences("app_platform_pref", Context.MODE_PRIVATE);
    }

    private boolean isRecent(String key) {
        return System.currentTimeMillis() - preferences.getLong(key, 0) < DONE_PERIOD;
    }

    public boolean isNeedOptimize() {
        return !isRecent(KEY_TIME_OPTIMIZE);
    }

    public void setCurrentTimeOptimize(long time) {
        preferences.edit().putLong(KEY_TIME_OPTIMIZE, time).apply();
    }

    public boolean isPhoneCoolerCooled() {
        return isRecent(KEY_TIME_COOLING);
    }

    public void setLastTimeCooling(long time) {
        preferences.edit().putLong(KEY_TIME_COOLING, time).apply();
    }

    public boolean isMemoryBoosted() {
        return isRecent(KEY_TIME_BOOST);
    }

    public void setLastTimeBoost(long time) {
        preferences.edit().putLong(KEY_TIME_BOOST, time).apply();
    }
}
