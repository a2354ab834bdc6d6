// Stand-in for the AdMatrix ad SDK's loaded interstitial ad. No ad ever loads here.
package com.admatrix.interstitial;

import com.admatrix.GenericAd;

public abstract class GenericInterstitialAd extends GenericAd {
}
