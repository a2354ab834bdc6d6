/*
 * Adds no behaviour of its own; it passes the ad card to AdContainerListener, which does the
 * showing and hiding.
 */
package unnamed;

import android.view.View;

/**
 * Native ad listener for an ad card: the card shows when the ad loads and hides when it fails.
 */
public class NativeAdListener extends AdContainerListener {

    public NativeAdListener(View card) {
        super(card);
    }
}
