// Stand-in for the AdMatrix ad SDK's native ad listener whose callbacks do nothing until overridden.
package com.admatrix.nativead;

import com.admatrix.Channel;

public class MatrixNativeAdAbsListener implements MatrixNativeAdListener {

    @Override
    public void onAdLoaded(GenericNativeAd ad) {
    }

    @Override
    public void onAdFailedToLoad(GenericNativeAd ad, Channel channel, String message, int code) {
    }

    @Override
    public void onAdImpression(GenericNativeAd ad) {
    }

    @Override
    public void onAdClicked(GenericNativeAd ad) {
    }
}
