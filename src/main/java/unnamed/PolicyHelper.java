/*
 * Keeps one process-wide handle to the default shared preferences and writes the time of
 * acceptance there.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Records that the user accepted the privacy policy and terms on the splash screen.
 */
public class PolicyHelper {
    private static PolicyHelper instance;
    private final SharedPreferences prefs;

    private PolicyHelper(Context context) {
        // The application context is used so that the singleton holds no activity.
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static synchronized PolicyHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PolicyHelper(context);
        }
        return instance;
    }

    public void onPolicyAccepted() {
        // Stores milliseconds since the epoch; apply writes in the background, and a later
        // acceptance overwrites the earlier time.
        prefs.edit().putLong("k_policy_accepted_time", System.currentTimeMillis()).apply();
    }
}
