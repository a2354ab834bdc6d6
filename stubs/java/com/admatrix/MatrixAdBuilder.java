// Stand-in for the AdMatrix ad SDK's common ad builder. Its setters return the concrete builder,
// so callers may chain them in any order. No ad network is reached: an ad built here reports
// onAdFailedToLoad(null, null, message, NO_AD) as soon as it is loaded.
package com.admatrix;

import android.content.Context;
import android.util.Log;

public abstract class MatrixAdBuilder<B extends MatrixAdBuilder<B>> {
    public static final int NO_AD = 20181214;

    protected final Context context;
    private boolean enabled = true;
    private String adPriority;
    private String adPlacementName;

    protected MatrixAdBuilder(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }

    public B setEnabled(boolean enabled) {
        this.enabled = enabled;
        return self();
    }

    public B setAdPriority(String adPriority) {
        this.adPriority = adPriority;
        return self();
    }

    public B setAdPlacementName(String adPlacementName) {
        this.adPlacementName = adPlacementName;
        return self();
    }

    protected <T extends GenericAd> void reportNoAd(MatrixAdListener<? super T> listener) {
        String message = enabled ? "no ad network on this device" : "ad disabled";
        Log.i(AdMatrix.TAG, "placement " + adPlacementName + " (" + adPriority + "): " + message);
        if (listener != null) {
            listener.onAdFailedToLoad(null, null, message, NO_AD);
        }
    }
}
