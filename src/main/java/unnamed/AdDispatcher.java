package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Base for rotating cross-promotion campaigns per placement; subclasses decide the order. adUnits
 * is still null during this constructor, so the log prints null.
 */
public abstract class AdDispatcher {
    public List<Campaign> adUnits;
    public WeakReference<Context> contextRef;
    public String placementId;

    public CrossPromotionCache prefStore;

    public AdDispatcher(Context context) {
        // Only a weak reference to the context is held, and the cache is built from the context as
        // it is now.
        contextRef = new WeakReference<>(context);
        prefStore = new CrossPromotionCache(contextRef.get());
        Log.i("AdDispatcher", "AdDispatcher: "+adUnits);
    }

    public AdDispatcher setPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }

    public abstract Campaign getNextAd();

    public abstract Campaign skipCurrentAd();

    public abstract void resetState();

    /**
     * Check if the application related to the campaign does NOT exist on the device.
     *
     * @param ad the campaign to check
     * @return true if the application does NOT exist, false otherwise.
     */
    public boolean isAppMissing(Campaign ad) {
        // The campaign's store url is used as the package name. contextRef.get() must still be
        // live here.
        PackageManager pm = contextRef.get().getPackageManager();
        String pkg = ad.getStoreUrl();
        return !StoreLauncher.isInstalled(pm, pkg);
    }

    /**
     * Check if any application on the list doesn't exist on the device
     *
     * @return true if one of the applications does NOT exist, false otherwise
     */
    public boolean hasMissingPackage() {
        // adUnits must be loaded before this call. An empty list returns false, and the first
        // failed lookup returns true.
        List<String> packageNames = new ArrayList<>();
        for (Campaign unit : adUnits) {
            packageNames.add(unit.getStoreUrl());
        }
        PackageManager pm = contextRef.get().getPackageManager();
        for (String packageName : packageNames) {
            try {
                pm.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                return true;
            }
        }
        return false;
    }

}
