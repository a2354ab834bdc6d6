/*
 * Stand-in for the maker's junk-cleaner library (com.norretor.junkcleaner). On a background thread
 * it ends the background processes of the given packages (other apps whose caches are cleaned), then
 * deletes the given paths: a file is deleted, a folder (an app's cache folder) is emptied.
 */
package com.norretor.junkcleaner;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norretor.commons.AppPlatformManager;

import java.io.File;
import java.util.ArrayList;

public class JunkCleaner {
    private static final String TAG = "JunkCleaner";

    private final Context context;
    private final ArrayList<String> processList;
    private final ArrayList<String> pathList;
    private final JunkCleanListenner listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public JunkCleaner(Context context, ArrayList<String> processList, ArrayList<String> pathList, JunkCleanListenner listener) {
        this.context = context.getApplicationContext();
        this.processList = processList;
        this.pathList = pathList;
        this.listener = listener;
    }

    public void cleanAllJunk() {
        if (!listener.onStartClean()) {
            return;
        }
        new Thread(() -> {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (String packageName : processList) {
                if (!packageName.equals(context.getPackageName())) {
                    am.killBackgroundProcesses(packageName);
                }
            }
            for (String path : pathList) {
                File file = new File(path);
                if (file.isDirectory()) {
                    deleteContents(file);
                } else {
                    file.delete();
                }
                AppPlatformManager.log(TAG, "cleaned " + path);
            }
            mainHandler.post(listener::onCompleteClean);
        }, TAG).start();
    }

    private static void deleteContents(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
