/*
 * Stand-in for the maker's splash-support library (net.appstacks.support.ui): the splash ad settings.
 * Plain: no ad network can be reached here, so the splash never shows an ad and these are not kept.
 */
package net.appstacks.support.ui;

import com.admatrix.interstitial.MatrixInterstitialAd;
import com.admatrix.nativead.MatrixNativeAd;

import unnamed.NativeAdViewBinder;

public class SplashAdConfig {

    public SplashAdConfig setNativeAdOption(MatrixNativeAd.Builder nativeAdOption) {
        return this;
    }

    public SplashAdConfig setInterAdOption(MatrixInterstitialAd.Builder interAdOption) {
        return this;
    }

    public SplashAdConfig setEnableAd(boolean enableAd) {
        return this;
    }

    public SplashAdConfig setAdType(String adType) {
        return this;
    }

    public SplashAdConfig setCloseMode(String closeMode) {
        return this;
    }

    public SplashAdConfig setCountdownTime(int countdownTime) {
        return this;
    }

    public SplashAdConfig setImageLoader(NativeAdViewBinder imageLoader) {
        return this;
    }
}
