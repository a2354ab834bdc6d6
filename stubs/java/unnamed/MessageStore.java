// Stand-in for the maker's message centre SDK's message store. No message server can be reached
// here, so the store never receives a message.
package unnamed;

import android.content.Context;

public class MessageStore {
    private static final MessageStore instance = new MessageStore();

    public static MessageStore getInstance(Context context) {
        return instance;
    }

    /**
     * Always gives 0 in this stub, whatever read is, unlike the SDK's store, which counts the
     * messages it holds.
     */
    public int countMessages(boolean read) {
        return 0;
    }
}
