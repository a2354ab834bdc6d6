/*
 * Ad listener that ties one container view's visibility to the load result: loaded shows it,
 * failed removes it from the layout. The MatrixAdListener callbacks only forward to the public
 * handle* methods, which subclasses override.
 */
package unnamed;

import android.view.View;

import com.admatrix.Channel;
import com.admatrix.GenericAd;
import com.admatrix.MatrixAdListener;
import com.admatrix.nativead.GenericNativeAd;

/**
 * Native ad listener that shows its container when the ad loads and hides it when the ad fails.
 * Subclasses override the handle* hooks and call super to keep that.
 */
public class AdContainerListener implements MatrixAdListener<GenericAd> {

    /**
     * May be null; then the hooks change nothing.
     */
    private final View container;

    public AdContainerListener(View container) {
        this.container = container;
    }

    @Override
    public void onAdLoaded(GenericAd ad) {
        // The cast assumes every ad given to this listener is a GenericNativeAd; any other
        // GenericAd throws ClassCastException here.
        handleAdLoaded((GenericNativeAd) ad);
    }

    @Override
    public void onAdFailedToLoad(GenericAd ad, Channel channel, String message, int code) {
        handleAdFailed((GenericNativeAd) ad, channel, message, code);
    }

    public void handleAdLoaded(GenericNativeAd ad) {
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
    }

    public void handleAdFailed(GenericNativeAd ad, Channel channel, String message, int code) {
        if (container != null) {
            // GONE rather than INVISIBLE, so the failed slot takes no space in the layout.
            container.setVisibility(View.GONE);
        }
    }

    /**
     * A click leaves the container as it is.
     */
    public void onAdClicked(GenericNativeAd ad) {
    }
}
