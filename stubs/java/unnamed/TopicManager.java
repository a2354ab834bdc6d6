// Stand-in for the maker's push-topic SDK. No push server can be reached here: tokens are not
// registered and the topic jobs (initial, delayed, recurring) never complete.
package unnamed;

import android.content.Context;
import android.util.Log;

import com.google.firebase.FirebaseApp;

public class TopicManager {
    static final String TAG = "TopicManager";

    // the obfuscator's call counter, read only while Flags.enabled is on
    public static int counter;

    private static TopicManager instance;

    private final Logger logger = new Logger() {
        @Override
        public void log(int priority, String tag, String message) {
            Log.println(priority, tag, message);
        }

        @Override
        public void logError(Throwable error) {
            Log.e(TAG, "error", error);
        }
    };

    private TopicManager() {
    }

    public static void init(TopicManager manager) {
        instance = manager;
    }

    public static TopicManager getInstance() {
        return instance;
    }

    public Logger getLogger() {
        return logger;
    }

    public void registerToken(String senderId, String token) {
        Log.i(TAG, "registerToken: no push server on this device, token not registered");
    }

    public boolean isInitialDone() {
        return false;
    }

    public boolean isDelayedDone() {
        return false;
    }

    public boolean isRecurringDone() {
        return false;
    }

    public static class Builder {

        public Builder(Context context, String appKey) {
        }

        public TopicManager build(FirebaseApp app) {
            return new TopicManager();
        }
    }

    public static final class Keys {
        public static final String TOKEN = "token";
        public static final String INSTANCE_ID = "instance_id";
        public static final String SENDER_ID = "sender_id";
        public static final String TIMESTAMP = "timestamp";

        private Keys() {
        }
    }
}
