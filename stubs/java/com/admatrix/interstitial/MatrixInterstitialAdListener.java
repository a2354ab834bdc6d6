// Stand-in for the AdMatrix ad SDK's interstitial ad callbacks.
package com.admatrix.interstitial;

import com.admatrix.GenericAd;
import com.admatrix.MatrixAdListener;

public interface MatrixInterstitialAdListener extends MatrixAdListener<GenericAd> {

    void onAdDismissed(GenericInterstitialAd ad);

    void onAdClicked(GenericInterstitialAd ad);

    void onAdImpression(GenericInterstitialAd ad);
}
