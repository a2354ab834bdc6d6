/*
 * Thin pass-through that returns PrefsStore's stored last-success time for the given context,
 * unchanged.
 */
package unnamed;

import android.content.Context;

/**
 * Times kept by the VPN store.
 */
public class TimeUtils {

    /**
     * The time of the last successful server request, or the store's fixed fallback before the
     * first one.
     */
    public static long getRequestTime(Context context) {
        return PrefsStore.getLastRequestSuccessTime(context);
    }
}
