// Stand-in for the maker's push message handler (message centre feed). No push server can be
// reached here, so no message ever arrives; one that did would only be logged.
package unnamed;

import android.content.Context;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

public class PushMessageHandler {
    private static final PushMessageHandler instance = new PushMessageHandler();

    public static PushMessageHandler getInstance() {
        return instance;
    }

    public void handleMessage(Context context, RemoteMessage message) {
        Log.i(TopicManager.TAG, "push message dropped: no message centre server on this device");
    }
}
