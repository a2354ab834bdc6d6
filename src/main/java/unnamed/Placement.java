package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Placement for your UI elements to create cross promotion ads
 *
 * @see #setPlacementName(String) Placement name (source) must not be empty
 * @see #setEnabled(boolean) Placement can be disabled using this method
 */
public class Placement {

    public Context context;
    public CrossPromotionCache campaignStore;
    public String placementName;
    public Callback callback;
    public boolean enabled;
    public Map<String, AdDispatcher> strategies;
    public AdDispatcher strategy;
    public Tracker tracker;
    public boolean loaded = false;
    public String strategyType;

    public Placement(Context context) {
        this.context = context;
        this.campaignStore = new CrossPromotionCache(context);
        this.enabled = true;
        this.strategies = new HashMap<>();
    }

    /**
     * Create a placement
     *
     * @return Placement
     */
    public static Placement create(Context context) {
        return new Placement(context);
    }

    /**
     * Set the timeout after which ad request should be made again
     *
     * @param time     Timeout time
     * @param timeUnit Unit of time
     */
    public static void setCachePeriod(Context context, long time, TimeUnit timeUnit) {
        // The period is stored in milliseconds under "key_cache_period", e.g. 2 HOURS is saved as
        // 7200000.
        context.getSharedPreferences("cross_promotion_cache", Context.MODE_PRIVATE)
                .edit()
                .putLong("key_cache_period", timeUnit.toMillis(time))
                .apply();
    }

    /**
     * Sets the loaded flag of the given placement
     *
     * @return the value that was set
     */
    public static boolean setLoaded(Placement placement, boolean loaded) {
        // Returns the value so a caller can set the flag and test it in one expression.
        placement.loaded = loaded;
        return loaded;
    }

    /**
     * Called to notify success event for the ad
     */
    public void reportSuccess() {
        // Events are dropped until load() has created a tracker; for placement "home" this sends
        // "cp_nt_home_success".
        Tracker tracker = this.tracker;
        if (tracker != null) {
            tracker.event(String.format("cp_nt_%s_success", tracker.placementName));
        }
    }

    /**
     * Called to notify error event for the ad
     */
    public void reportError() {
        Tracker tracker = this.tracker;
        if (tracker != null) {
            tracker.event(String.format("cp_nt_%s_error", tracker.placementName));
        }
    }

    /**
     * Called to notify click event for the ad
     */
    public void reportClick() {
        Tracker tracker = this.tracker;
        if (tracker != null) {
            tracker.event(String.format("cp_nt_%s_click", tracker.placementName));
        }
    }

    /**
     * Load the campaign information (async)
     * Listen for {@link Callback} to get success or failure.
     */
    public void load() {
        // Cleared first, so any early exit below leaves getCampaign() reporting "not loaded".
        loaded = false;
        if (!enabled) {
            // Code 3 for a disabled placement, 4 for a missing name, 5 for getCampaign() before
            // load.
            getCallback().onError(new PlacementError("Placement is disabled", 3));
            return;
        }

        if (TextUtils.isEmpty(placementName)) {
            getCallback().onError(new PlacementError("Placement name must be set", 4));
            return;
        }

        // A new tracker is created on each load after the checks pass, so report* calls use the
        // latest placement name.
        tracker = new Tracker(context, placementName);

        if (!"periodic".equals(strategyType)) {
            strategyType = "fixed_delay";
        }

        // Strategies are only built here when none is registered for the type, so instances passed
        // to setFixedDelayStrategy or setPeriodicStrategy take precedence.
        if (!strategies.containsKey(strategyType)) {
            switch (strategyType) {
                case "periodic":
                    strategies.put("periodic", new PeriodicStrategy(context, 5, TimeUnit.MINUTES));
                    break;
                default:
                    strategies.put("fixed_delay", new FixedDelayDispatcher(context, 3));
            }
        }
        strategy = strategies.get(strategyType);
        // The placement name is set before getNextAd() because the strategy keys its stored index
        // and time by it.
        strategy.setPlacementId(placementName);
        Campaign campaign = strategy.getNextAd();
        // Check if ad can be shown
        if (!campaignStore.isExpired(placementName) && campaign != null) {
            loaded = true;
            getCallback().onSuccess(campaign);
            return;
        }

        // Make ad request
        HashMap<String, String> params = new HashMap<>();
        params.put("id", context.getPackageName());
        params.put("p", placementName);

        String version = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName may be null; TextUtils.isEmpty below treats null as missing.
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Missing, develop and test versions request test campaigns
        if (TextUtils.isEmpty(version)
                || version.toLowerCase().contains("develop") || version.toLowerCase().contains("test")) {
            params.put("t", "true");
        }

        // The response is handled asynchronously by CampaignResponseHandler, which holds this
        // placement.
        HttpRequest.get("https://api.adserver.example/campaigns")
                .params(params)
                .execute()
                .enqueue(new CampaignResponseHandler(this));
    }

    /**
     * Set placement name. This is unique name to use to identify your ads.
     * You can see performance of the ad as {@code cp_nt_PLACEMENT_NAME_event}
     *
     * @param placementName Placement name; it is mandatory if ads are not disabled
     */
    public Placement setPlacementName(String placementName) {
        this.placementName = placementName;
        return this;
    }

    /**
     * Set the fixed delay ad strategy
     *
     * @param fixedDelayStrategy Strategy instance
     */
    public Placement setFixedDelayStrategy(FixedDelayDispatcher fixedDelayStrategy) {
        strategies.put("fixed_delay", fixedDelayStrategy);
        return this;
    }

    /**
     * Set the callback if you're setting the ad
     *
     * @param callback Callback for the ad fetch events
     */
    public Placement setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Set a periodic ad strategy
     *
     * @param periodicStrategy Strategy instance
     */
    public Placement setPeriodicStrategy(PeriodicStrategy periodicStrategy) {
        strategies.put("periodic", periodicStrategy);
        return this;
    }

    /**
     * Enable/disable placement. This is useful if you have a global control to disable
     * all ads
     *
     * @param enabled Set enabled or disabled
     */
    public Placement setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public Campaign getCampaign() {
        if (loaded) {
            // Advances past the current campaign and returns the next one, so each call moves the
            // rotation on.
            return strategy.skipCurrentAd();
        } else {
            getCallback().onError(new PlacementError("Ad has not been loaded", 5));
            return null;
        }
    }

    public final Callback getCallback() {
        // A no-op callback is installed lazily, so internal callers never need a null check;
        // setCallback replaces it.
        if (callback == null) {
            callback = new Callback() {
                @Override
                public void onSuccess(Campaign campaign) {
                }

                @Override
                public void onError(PlacementError error) {
                }
            };
        }
        return callback;
    }

    /**
     * Set the strategy type to use
     *
     * @param type Strategy type
     */
    public Placement setStrategyType(String type) {
        this.strategyType = type;
        return this;
    }

    /**
     * Callback for the ad fetch success/failure event
     */
    public interface Callback {

        void onSuccess(Campaign campaign);

        void onError(PlacementError error);
    }
}
