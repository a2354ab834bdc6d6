// Stand-in for Firebase Cloud Messaging's push message. No push server can be reached here, so no
// message is ever delivered.
package com.google.firebase.messaging;

public class RemoteMessage {
}
