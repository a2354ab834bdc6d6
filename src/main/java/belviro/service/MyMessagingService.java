/*
 * Receives push messages and token changes from Firebase Cloud Messaging. Incoming messages go
 * straight to the shared PushMessageHandler. A new token is first registered with TopicManager and
 * then saved through Flags together with the instance id, sender id and current time.
 */
package belviro.service;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;

import unnamed.Flags;
import unnamed.PushMessageHandler;
import unnamed.TopicManager;

public class MyMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        PushMessageHandler.getInstance().handleMessage(getApplicationContext(), remoteMessage);
    }

    @Override
    public void onNewToken(final String token) {
        // One catch covers every step, so a throw from any call skips the rest; for example, if
        // registerToken throws, nothing is saved through Flags.
        try {
            String senderId = FirebaseApp.getInstance().getOptions().getGcmSenderId();
            TopicManager.getInstance().registerToken(senderId, token);
            Flags.with(this)
                    .setType(1)
                    .put(TopicManager.Keys.TOKEN, token)
                    .put(TopicManager.Keys.INSTANCE_ID, FirebaseInstanceId.getInstance().getId())
                    .put(TopicManager.Keys.SENDER_ID, senderId)
                    .put(TopicManager.Keys.TIMESTAMP, Long.valueOf(new Date().getTime()))
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
