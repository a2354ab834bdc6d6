// Stand-in for the AdMatrix ad SDK's native ad callbacks.
package com.admatrix.nativead;

import com.admatrix.MatrixAdListener;

public interface MatrixNativeAdListener extends MatrixAdListener<GenericNativeAd> {

    void onAdImpression(GenericNativeAd ad);

    void onAdClicked(GenericNativeAd ad);
}
