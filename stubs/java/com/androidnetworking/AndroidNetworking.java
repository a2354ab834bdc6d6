// Stand-in for Fast Android Networking's entry point (com.amitshekhar.android:android-networking),
// which no registry serves. No server is reached from here: nothing is ever sent, so nothing is pending.
package com.androidnetworking;

import android.content.Context;

import okhttp3.OkHttpClient;

public class AndroidNetworking {
    private static OkHttpClient okHttpClient;

    public static void initialize(Context context, OkHttpClient client) {
        okHttpClient = client;
    }

    public static void cancel(Object tag) {
        // no request is ever in flight
    }

    public static void cancelAll() {
        // no request is ever in flight
    }
}
