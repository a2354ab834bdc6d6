// Stand-in for Fast Android Networking's RxJava 2 entry point (com.amitshekhar.android:rx2-android-networking),
// which no registry serves. Requests are built but never sent.
package com.rx2androidnetworking;

public class Rx2AndroidNetworking {

    public static Rx2ANRequest.PostRequestBuilder post(String url) {
        return new Rx2ANRequest.PostRequestBuilder(url);
    }
}
