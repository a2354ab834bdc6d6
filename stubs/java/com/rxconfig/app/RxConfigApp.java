// Stand-in for the RxConfig remote config client. No config server can be reached here: nothing is
// ever fetched, and its nodes return the defaults their callers pass.
package com.rxconfig.app;

import android.content.Context;
import android.util.Log;

public class RxConfigApp {
    private static final String TAG = "RxConfigApp";
    private static final RxConfigApp instance = new RxConfigApp();

    private final RxConfigNode node = new RxConfigNode();

    public static void initialize(Options options) {
        Log.i(TAG, "initialize: no config server on this device, defaults apply");
    }

    public static RxConfigApp get() {
        return instance;
    }

    public static boolean mustFetch() {
        return false;
    }

    public static void fetch() {
        Log.i(TAG, "fetch: no config server on this device");
    }

    public static RxConfigNode getNode(Context context, String name) {
        return instance.node;
    }

    public RxConfigNode getNode1() {
        return node;
    }

    public static class Options {

        public Options(Context context) {
        }

        public Options appCode(String appCode) {
            return this;
        }
    }
}
