// Stand-in for Firebase's project options. No Firebase project is configured here, so there is no
// sender id.
package com.google.firebase;

public class FirebaseOptions {

    public String getGcmSenderId() {
        return null;
    }
}
