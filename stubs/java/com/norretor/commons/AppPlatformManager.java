/*
 * Stand-in for the maker's app-platform library (com.norretor.commons). It is set up once by the
 * application and decides whether the library's classes log what they do.
 */
package com.norretor.commons;

import android.content.Context;
import android.util.Log;

public class AppPlatformManager {
    private static AppPlatformManager instance;

    private boolean enableLogging;

    public static void init(Context context) {
        instance = new AppPlatformManager();
    }

    public static AppPlatformManager getInstance() {
        return instance;
    }

    public void setEnableLogging(boolean enableLogging) {
        this.enableLogging = enableLogging;
    }

    public static void log(String tag, String message) {
        if (instance != null && instance.enableLogging) {
            Log.d(tag, message);
        }
    }
}
