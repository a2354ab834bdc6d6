// Stand-in for the AdMatrix ad SDK's interstitial listener whose callbacks do nothing until overridden.
package com.admatrix.interstitial;

import com.admatrix.Channel;
import com.admatrix.GenericAd;

public class MatrixInterstitialAdAbsListener implements MatrixInterstitialAdListener {

    @Override
    public void onAdLoaded(GenericAd ad) {
    }

    @Override
    public void onAdFailedToLoad(GenericAd ad, Channel channel, String message, int code) {
    }

    @Override
    public void onAdDismissed(GenericInterstitialAd ad) {
    }

    @Override
    public void onAdClicked(GenericInterstitialAd ad) {
    }

    @Override
    public void onAdImpression(GenericInterstitialAd ad) {
    }
}
