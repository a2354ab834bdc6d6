/*
 * Holds splash-screen settings from Firebase Remote Config in a lazily built singleton: the close
 * mode, which defaults to "manual", and the countdown time, which defaults to 5. Construction sets
 * the defaults and starts a fetch. Each getter starts another fetch and then reads the value
 * already activated, so a fetched change shows only on a later call.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;

public class SplashRemoteConfig {

    private static volatile SplashRemoteConfig instance;
    private Context appContext;
    private FirebaseRemoteConfig remoteConfig;

    private final String closeModeKey = "antivirus_splash_close_mode";
    private final String countdownKey = "antivirus_splash_countdown_time";
    private long cacheExpirationSeconds = 1;

    private SplashRemoteConfig(Context context) {
        this.appContext = context;
        remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaults(getDefaults());
        remoteConfig.setConfigSettings(new FirebaseRemoteConfigSettings.Builder().build());
        fetchConfig();
    }

    public static void init(Context context) {
        // Double-checked locking on the volatile field creates one instance even when threads race
        // on init.
        if (instance == null) {
            synchronized (SplashRemoteConfig.class) {
                if (instance == null) {
                    instance = new SplashRemoteConfig(context);
                }
            }
        }
    }

    public static SplashRemoteConfig getInstance() {
        return instance;
    }

    private Map getDefaults() {
        Map<String, Object> defaultsMap = new HashMap<>();
        defaultsMap.put(closeModeKey, "manual");
        defaultsMap.put(countdownKey, 5);
        return defaultsMap;
    }

    public void fetchConfig() {
        // The 1-second cache expiration lets a fetch go to the server whenever the last one is
        // more than a second old.
        remoteConfig.fetch(cacheExpirationSeconds).addOnCompleteListener(task -> {
            onFetchComplete(task);
        });
    }

    private void onFetchComplete(Task<Void> task) {
        if (task.isComplete()) {
            remoteConfig.activate();
        }
    }

    public String getCloseMode() {
        fetchConfig();
        return remoteConfig.getString(closeModeKey);
    }

    public int getCountdownTime() {
        fetchConfig();
        int time;
        try {
            // Remote values come back as strings, and a non-numeric one falls back to 5.
            time = Integer.parseInt(remoteConfig.getString(countdownKey));
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            time = 5;
        }
        return time;
    }
}
