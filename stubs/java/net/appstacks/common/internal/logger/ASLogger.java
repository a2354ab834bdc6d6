/*
 * Stand-in for the maker's common library logger (net.appstacks.common.internal.logger, not served
 * by any registry): messages go to every planted tree; DebugTree writes them to android.util.Log.
 */
package net.appstacks.common.internal.logger;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ASLogger {

    private static final List<DebugTree> trees = new CopyOnWriteArrayList<>();

    private ASLogger() {
    }

    public static void plant(DebugTree tree) {
        trees.add(tree);
    }

    public static void d(String tag, String message) {
        for (DebugTree tree : trees) {
            tree.log(Log.DEBUG, tag, message);
        }
    }

    public static void w(String tag, String message) {
        for (DebugTree tree : trees) {
            tree.log(Log.WARN, tag, message);
        }
    }

    public static class DebugTree {

        protected void log(int priority, String tag, String message) {
            Log.println(priority, tag, message);
        }
    }
}
