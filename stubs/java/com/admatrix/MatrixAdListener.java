// Stand-in for the AdMatrix ad SDK's load callbacks, shared by native and interstitial listeners.
// A listener for GenericAd (such as the app's AdContainerListener) is taken by every ad builder.
package com.admatrix;

public interface MatrixAdListener<T extends GenericAd> {

    void onAdLoaded(T ad);

    void onAdFailedToLoad(T ad, Channel channel, String message, int code);
}
