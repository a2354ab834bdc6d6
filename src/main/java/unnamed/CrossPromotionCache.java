/*
 * Stores per-key cross-promotion data in a private SharedPreferences file: cached campaigns, fetch
 * time, rotation index, periodic time and request count. Each value sits under a fixed prefix
 * joined to the caller's key. isExpired checks the time since the stored fetch time against one
 * cache period shared by all keys, which defaults to one hour.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CrossPromotionCache {

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public CrossPromotionCache(Context context) {
        prefs = context.getSharedPreferences("cross_promotion_cache", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * A missing fetch time reads as 0, so a key that was never stored counts as expired; stored
     * 1000 ms with now at 3,601,001 ms gives 3,600,001 > 3,600,000, which is expired.
     */
    public boolean isExpired(String key) {
        return System.currentTimeMillis() - prefs.getLong("key_cache_time" + key, 0L)
                > prefs.getLong("key_cache_period", TimeUnit.HOURS.toMillis(1L));
    }

    public List<Campaign> getCachedItems(String key) {
        String data = prefs.getString("key_cache_data" + key, "");
        Type type = new TypeToken<List<Campaign>>() {}.getType();
        List<Campaign> items;

        try {
            // Malformed data yields an empty list, while an absent entry is parsed from the empty
            // string, for which Gson returns null rather than a list.
            items = new Gson().fromJson(data, type);
        } catch (Exception e) {
            e.printStackTrace();
            items = Collections.emptyList();
        }
        return items;
    }

    public void saveCurrentIndex(String key, int index) {
        // Every save goes through one shared editor, and apply() writes to disk in the background.
        editor.putInt("k_current_index" + key, index).apply();
    }

    public int getCurrentIndex(String key) {
        return prefs.getInt("k_current_index" + key, 0);
    }

    public void savePeriodicTime(String key, long time) {
        editor.putLong("k_periodic_time" + key, time).apply();
    }

    public void saveRequestCount(String key, int count) {
        editor.putInt("k_request_count" + key, count).apply();
    }

}
