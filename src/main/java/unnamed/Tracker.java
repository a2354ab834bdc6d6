/*
 * Wraps the Firebase Analytics instance of the stored context. event() logs the given event name
 * with a null parameter bundle.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends the cross-promotion events of one placement to analytics.
 */
public class Tracker {

    public Context context;
    public String placementName;

    public Tracker(Context context, String placementName) {
        this.context = context;
        this.placementName = placementName;
    }

    /**
     * The instance is looked up on every call rather than kept in a field.
     */
    public void event(String name) {
        FirebaseAnalytics.getInstance(context).logEvent(name, null);
    }
}
