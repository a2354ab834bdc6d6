/*
 * Rotates through a placement's cached campaigns and keeps the current index and the time of the
 * last move in the preference store. The index moves forward once the period has passed. Campaigns
 * that fail isAppMissing are skipped by advancing the index and picking again.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.TimeUnit;

/**
 * Periodic strategy to pick an ad at a periodic interval
 */
public class PeriodicStrategy extends AdDispatcher {

    public long period = 0;

    public TimeUnit periodUnit = TimeUnit.MINUTES;

    public PeriodicStrategy(Context context, long period, TimeUnit periodUnit) {
        super(context);
        this.period = period;
        this.periodUnit = periodUnit;
    }

    @Override
    public void resetState() {
        prefStore.saveCurrentIndex(placementId, 0);
        prefStore.savePeriodicTime(placementId, 0);
    }

    @Override
    public Campaign getNextAd() {
        adUnits = prefStore.getCachedItems(placementId);
        if (adUnits == null || adUnits.isEmpty() || !hasMissingPackage()) {
            return null;
        }
        long periodInMillis = periodUnit.toMillis(period);
        long prevTime = prefStore.prefs.getLong("k_periodic_time" + placementId, 0);
        // A zero time means no start is saved (resetState writes 0), so the period starts now and
        // the index cannot advance on this call.
        if (prevTime == 0) {
            prevTime = System.currentTimeMillis();
        }
        int index = prefStore.getCurrentIndex(placementId);
        // Example: 5 minutes is 300000 ms; if 300001 ms have passed, the index goes from 2 to 3
        // and the timer restarts.
        if (System.currentTimeMillis() - prevTime > periodInMillis) {
            index++;
            prevTime = System.currentTimeMillis();
        }

        // Wraps to the first campaign, including when advanceIndex has stored one past the last.
        if (index >= adUnits.size()) {
            index = 0;
        }
        Campaign campaign = adUnits.get(index);

        if (isAppMissing(campaign)) {
            prefStore.saveCurrentIndex(placementId, index);
            prefStore.savePeriodicTime(placementId, prevTime);
            return campaign.setSource(placementId);
        } else {
            advanceIndex(index);
            return getNextAd();
        }
    }

    /**
     * Stores index+1 without bounds, relying on the wrap in getNextAd, and restarts the period
     * from now.
     */
    public final void advanceIndex(int index) {
        prefStore.saveCurrentIndex(placementId, ++index);
        prefStore.savePeriodicTime(placementId, System.currentTimeMillis());
    }

    @Override
    public Campaign skipCurrentAd() {
        int index = prefStore.getCurrentIndex(placementId);
        advanceIndex(index);
        return getNextAd();
    }
}
