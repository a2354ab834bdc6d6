/*
 * Manages five interstitial ad placements, one field per feature, each built through the
 * MatrixInterstitialAd library with AdMob options. Each placement follows the same cycle: a load
 * call creates and loads the ad the first time and reloads the existing one after that, a show
 * call displays it only when it has finished loading, and a destroy call releases it and clears
 * the field so the next load builds a new one. Ad switches and ad unit ids come from
 * RemoteAdConfig through createAd.
 */
package unnamed;

import android.content.Context;

import com.admatrix.channel.admob.AdMobInterstitialOptions;
import com.admatrix.interstitial.MatrixInterstitialAd;

public class InterstitialAdManager {
    /**
     * Created on the first getInstance call and shared after that.
     */
    public static InterstitialAdManager instance = null;
    /**
     * Each ad field stays null until its load method builds it and goes back to null after its
     * destroy method.
     */
    private MatrixInterstitialAd quickScanAd;
    private MatrixInterstitialAd batteryOptimizeAd;
    private MatrixInterstitialAd phoneCoolerAd;
    private MatrixInterstitialAd superOptimizeAd;
    private MatrixInterstitialAd memoryBoostAd;

    private InterstitialAdManager() {
    }

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    /**
     * The same liveKey switches both layers: isAdEnabled(liveKey) enables the AdMob options and
     * isExtraEnabled(liveKey) enables the outer ad. The unit id is read from remote config under
     * idKey, with defAdId used when none is set there.
     */
    private MatrixInterstitialAd createAd(Context context, String liveKey, String idKey, String defAdId, String placementName) {
        RemoteAdConfig remoteAdConfig = RemoteAdConfig.getInstance();
        AdMobInterstitialOptions adMobOptions = new AdMobInterstitialOptions.Builder()
                .setEnabled(remoteAdConfig.isAdEnabled(liveKey))
                .setAdUnitId(remoteAdConfig.getAdIdOrDefault(idKey, defAdId))
                .setDeviceList(DeviceListProvider.getDeviceList())
                .build();
        MatrixInterstitialAd.Builder builder = new MatrixInterstitialAd.Builder(context)
                .setEnabled(remoteAdConfig.isExtraEnabled(liveKey))
                .setAdMobOptions(adMobOptions)
                .setAdPriority(remoteAdConfig.getNetPriority())
                .setAdPlacementName(placementName);
        return builder.build();
    }

    public void loadMemoryBoostAd(Context context) {
        try {
            if (memoryBoostAd != null) {
                // An existing ad is reloaded rather than rebuilt, so remote config changes reach
                // it only after destroyMemoryBoostAd clears the field.
                memoryBoostAd.reload();
                return;
            }
            // If createAd throws, the field stays null and the next call tries again; if load
            // throws, the field keeps the built ad and the next call reloads it. Exceptions are
            // printed, not rethrown.
            memoryBoostAd = createAd(context,
                    "it_memory_boost_live", "it_memory_boost",
                    "Y2EtYXBwLXB1Yi05ODEwMzQ5OTE2Mzg0MTkwLzI1NDYyODA1OTM=",
                    RemoteAdConfig.AdPlacement.IT_MEMORY_BOOST.getValue());
            memoryBoostAd.load();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isMemoryBoostAdShown() {
        // False when the ad was never built or has been destroyed.
        return memoryBoostAd != null && memoryBoostAd.isAdShowed();
    }

    public boolean showMemoryBoostAd() {
        // Returns false without showing when the ad is missing or has not finished loading, so
        // callers can fall through to their next step.
        if (memoryBoostAd != null && memoryBoostAd.isAdLoaded()) {
            memoryBoostAd.show();
            return true;
        }
        return false;
    }

    public void destroyMemoryBoostAd() {
        if (memoryBoostAd != null) {
            memoryBoostAd.destroy();
            // Clearing the field makes the next loadMemoryBoostAd build a new ad with fresh remote
            // config instead of reloading.
            memoryBoostAd = null;
        }
    }

    /**
     * Same create-or-reload cycle as the memory boost placement, using the quick scan keys and
     * placement name.
     */
    public void loadQuickScanAd(Context context) {
        try {
            if (quickScanAd != null) {
                quickScanAd.reload();
                return;
            }
            quickScanAd = createAd(context,
                    "it_quick_scan_live", "it_quick_scan",
                    "Y2EtYXBwLXB1Yi05ODEwMzQ5OTE2Mzg0MTkwLzg4MDQ2OTA4OTE=",
                    RemoteAdConfig.AdPlacement.IT_QUICK_SCAN.getValue());
            quickScanAd.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same cycle for the super optimize placement; a failure during creation leaves
     * superOptimizeAd null.
     */
    public void loadSuperOptimizeAd(Context context) {
        try {
            if (superOptimizeAd != null) {
                superOptimizeAd.reload();
                return;
            }
            superOptimizeAd = createAd(context,
                    "it_super_optimize_live", "it_super_optimize",
                    "Y2EtYXBwLXB1Yi05ODEwMzQ5OTE2Mzg0MTkwLzQ5ODA4NzIyNDg=",
                    RemoteAdConfig.AdPlacement.IT_SUPER_OPTIMIZE.getValue());
            superOptimizeAd.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isSuperOptimizeAdShown() {
        return superOptimizeAd != null && superOptimizeAd.isAdShowed();
    }

    public boolean showSuperOptimizeAd() {
        if (superOptimizeAd != null && superOptimizeAd.isAdLoaded()) {
            superOptimizeAd.show();
            return true;
        }
        return false;
    }

    public void destroySuperOptimizeAd() {
        if (superOptimizeAd != null) {
            superOptimizeAd.destroy();
            superOptimizeAd = null;
        }
    }

    /**
     * Same cycle for the phone cooler placement, with its own live key, id key and default id.
     */
    public void loadPhoneCoolerAd(Context context) {
        try {
            if (phoneCoolerAd != null) {
                phoneCoolerAd.reload();
                return;
            }
            phoneCoolerAd = createAd(context,
                    "it_phone_cooler_live", "it_phone_cooler",
                    "Y2EtYXBwLXB1Yi05ODEwMzQ5OTE2Mzg0MTkwLzM1ODY1MjYzNzY=",
                    RemoteAdConfig.AdPlacement.IT_PHONE_COOLER.getValue());
            phoneCoolerAd.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPhoneCoolerAdShown() {
        return phoneCoolerAd != null && phoneCoolerAd.isAdShowed();
    }

    public boolean showPhoneCoolerAd() {
        if (phoneCoolerAd != null && phoneCoolerAd.isAdLoaded()) {
            phoneCoolerAd.show();
            return true;
        }
        return false;
    }

    public void destroyPhoneCoolerAd() {
        if (phoneCoolerAd != null) {
            phoneCoolerAd.destroy();
            phoneCoolerAd = null;
        }
    }

    /**
     * Same cycle for the battery optimize placement; any exception is printed and the method
     * returns normally.
     */
    public void loadBatteryOptimizeAd(Context context) {
        try {
            if (batteryOptimizeAd != null) {
                batteryOptimizeAd.reload();
                return;
            }
            batteryOptimizeAd = createAd(context,
                    "it_battery_optimize_live", "it_battery_optimize",
                    "Y2EtYXBwLXB1Yi05ODEwMzQ5OTE2Mzg0MTkwLzM4ODU5MDkyNzI=",
                    RemoteAdConfig.AdPlacement.IT_BATTERY_OPTIMIZE.getValue());
            batteryOptimizeAd.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isBatteryOptimizeAdShown() {
        return batteryOptimizeAd != null && batteryOptimizeAd.isAdShowed();
    }

    public boolean showBatteryOptimizeAd() {
        if (batteryOptimizeAd != null && batteryOptimizeAd.isAdLoaded()) {
            batteryOptimizeAd.show();
            return true;
        }
        return false;
    }

    public void destroyBatteryOptimizeAd() {
        if (batteryOptimizeAd != null) {
            batteryOptimizeAd.destroy();
            batteryOptimizeAd = null;
        }
    }

    public boolean isQuickScanAdShown() {
        return quickScanAd != null && quickScanAd.isAdShowed();
    }

    public boolean showQuickScanAd() {
        // Shows the quick scan ad only once it is loaded; otherwise returns false and nothing is
        // displayed.
        if (quickScanAd != null && quickScanAd.isAdLoaded()) {
            quickScanAd.show();
            return true;
        }
        return false;
    }

    public void destroyQuickScanAd() {
        if (quickScanAd != null) {
            quickScanAd.destroy();
            quickScanAd = null;
        }
    }

}
