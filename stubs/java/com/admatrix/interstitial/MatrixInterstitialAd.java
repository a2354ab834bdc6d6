// Stand-in for the AdMatrix ad SDK's interstitial ad. No ad network can be reached here: load()
// reports onAdFailedToLoad(..., 20181214) at once, isAdLoaded() is false and show() shows nothing.
package com.admatrix.interstitial;

import android.content.Context;

import com.admatrix.MatrixAdBuilder;
import com.admatrix.MatrixAdListener;
import com.admatrix.channel.admob.AdMobInterstitialOptions;

public class MatrixInterstitialAd {
    private final Builder builder;
    private final MatrixAdListener<? super GenericInterstitialAd> listener;
    private boolean destroyed;

    private MatrixInterstitialAd(Builder builder) {
        this.builder = builder;
        this.listener = builder.listener;
    }

    public void load() {
        if (!destroyed) {
            builder.loadNoAd(listener);
        }
    }

    public void reload() {
        load();
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdShowed() {
        return false;
    }

    public void show() {
        // nothing was loaded, so nothing is shown
    }

    public void destroy() {
        destroyed = true;
    }

    public static class Builder extends MatrixAdBuilder<Builder> {
        private MatrixAdListener<? super GenericInterstitialAd> listener;
        private AdMobInterstitialOptions adMobOptions;

        public Builder(Context context) {
            super(context);
        }

        private void loadNoAd(MatrixAdListener<? super GenericInterstitialAd> listener) {
            reportNoAd(listener);
        }

        public Builder setListener(MatrixAdListener<? super GenericInterstitialAd> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setAdMobOptions(AdMobInterstitialOptions adMobOptions) {
            this.adMobOptions = adMobOptions;
            return this;
        }

        public MatrixInterstitialAd build() {
            return new MatrixInterstitialAd(this);
        }
    }
}
