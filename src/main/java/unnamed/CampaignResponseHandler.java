/*
 * OkHttp callback for one placement's campaign request. A successful body is parsed with Gson into
 * a campaign list; a non-empty list is written back as JSON with a timestamp under keys suffixed
 * with the placement name, then the placement's strategy picks the next campaign, the placement is
 * marked loaded and the callback gets it. Failures go to the same callback with a PlacementError.
 * All preference writes and callbacks are posted to the main thread, since OkHttp calls back on a
 * worker thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Handles the campaign server's answer for a placement. A JSON list of campaigns is cached under
 * the placement's name and the next campaign goes to the placement's callback. A failed request
 * reports code 1 and an unusable answer code 2 to onError. Callbacks run on the main thread.
 */
public class CampaignResponseHandler implements Callback {

    private final Placement placement;
    /**
     * Bound to the main looper, so every post runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CampaignResponseHandler(Placement placement) {
        this.placement = placement;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Network or I/O failure before any answer: code 1.
        fail(new PlacementError("Request failed: " + e.getMessage(), 1));
    }

    @Override
    public void onResponse(Call call, Response response) {
        // A TypeToken keeps the element type that erasure removes from List<Campaign>, so Gson
        // builds Campaign objects.
        Type type = new TypeToken<List<Campaign>>() {}.getType();
        List<Campaign> campaigns = null;
        try {
            ResponseBody body = response.body();
            if (response.isSuccessful() && body != null) {
                // The body can be read only once; malformed JSON throws and leaves campaigns null.
                campaigns = new Gson().fromJson(body.string(), type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in every case so the connection is released; only the status code is read
            // after this.
            response.close();
        }

        // A non-2xx status, an unreadable body, "null" and "[]" all end here with code 2, e.g. a
        // 404 gives "No campaign in the answer (HTTP 404)".
        if (campaigns == null || campaigns.isEmpty()) {
            fail(new PlacementError("No campaign in the answer (HTTP " + response.code() + ")", 2));
            return;
        }

        // Serialized on the worker thread, so the main thread only writes the string.
        String json = new Gson().toJson(campaigns, type);
        mainHandler.post(() -> {
            String name = placement.placementName;
            // For a placement named "home" the keys are "key_cache_datahome" and
            // "key_cache_timehome".
            placement.campaignStore.editor
                    .putString("key_cache_data" + name, json)
                    .putLong("key_cache_time" + name, System.currentTimeMillis())
                    .apply();
            Campaign campaign = placement.strategy.getNextAd();
            Placement.setLoaded(placement, true);
            placement.getCallback().onSuccess(campaign);
        });
    }

    private void fail(PlacementError error) {
        mainHandler.post(() -> placement.getCallback().onError(error));
    }
}
