/*
 * Rotates through a placement's cached cross-promotion campaigns. Each one is served for
 * requestLimit requests before the next, and campaigns whose app is already installed are skipped.
 * The current index and request count live in CrossPromotionCache under the placement id, so this
 * state outlasts the object, and setPlacementId must be called first.
 */
package unnamed;

import android.content.Context;

import java.security.InvalidParameterException;

public class FixedDelayDispatcher extends AdDispatcher {

    public int requestLimit;

    public FixedDelayDispatcher(Context context, int requestLimit) {
        super(context);
        if (requestLimit <= 0) {
            throw new InvalidParameterException("Invalid Fixed Delay Value. Must be > 0");
        }
        this.requestLimit = requestLimit;
    }

    @Override
    public void resetState() {
        prefStore.saveCurrentIndex(placementId, 0);
        prefStore.saveRequestCount(placementId, 0);
    }

    @Override
    public Campaign getNextAd() {
        adUnits = prefStore.getCachedItems(placementId);
        if (adUnits == null || adUnits.isEmpty()) return null;
        if (!hasMissingPackage()) return null;
        int requestCount = prefStore.prefs.getInt("k_request_count" + placementId, 0);
        int currentIndex = prefStore.getCurrentIndex(placementId);
        // Example: requestLimit 3, stored index 1 and count 3 move to index 2 with count 0; with
        // two campaigns, the next check wraps that to 0.
        if (requestCount >= requestLimit) {
            currentIndex++;
            requestCount = 0;
        }
        int adSize = adUnits.size();
        if (currentIndex >= adSize) currentIndex = 0;
        Campaign ad = adUnits.get(currentIndex);
        if (isAppMissing(ad)) {
            prefStore.saveCurrentIndex(placementId, currentIndex);
            requestCount++;
            prefStore.saveRequestCount(placementId, requestCount);
            ad.setSource(placementId);
            return ad;
        } else {
            // This campaign's app is installed, so the stored index moves past it and the whole
            // lookup starts again from storage.
            advancePastIndex(currentIndex);
            return getNextAd();
        }
    }

    public final void advancePastIndex(int currentIndex) {
        prefStore.saveCurrentIndex(placementId, currentIndex+1);
        prefStore.saveRequestCount(placementId, 0);
    }

    @Override
    public Campaign skipCurrentAd() {
        int currentIndex = prefStore.getCurrentIndex(placementId);
        advancePastIndex(currentIndex);
        return getNextAd();
    }
}
