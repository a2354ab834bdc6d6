// Stand-in for the AdMatrix ad SDK's native ad. No ad network can be reached here: load() reports
// onAdFailedToLoad(..., 20181214) at once and the ad view stays empty.
package com.admatrix.nativead;

import android.content.Context;

import com.admatrix.MatrixAdBuilder;
import com.admatrix.MatrixAdListener;
import com.admatrix.channel.admob.AdMobNativeOptions;
import com.admatrix.nativead.template.TemplateStyle;

public class MatrixNativeAd {
    private final Builder builder;
    private final MatrixAdListener<? super GenericNativeAd> listener;
    private boolean destroyed;

    private MatrixNativeAd(Builder builder) {
        this.builder = builder;
        this.listener = builder.listener;
    }

    public void load() {
        if (!destroyed) {
            builder.loadNoAd(listener);
        }
    }

    public void destroy() {
        destroyed = true;
    }

    public static class Builder extends MatrixAdBuilder<Builder> {
        private MatrixAdListener<? super GenericNativeAd> listener;
        private AdMobNativeOptions adMobOptions;
        private MatrixNativeAdView adView;
        private MatrixNativeAdViewListener adViewListener;
        private TemplateStyle templateStyle;
        private MatrixNativeAdViewOptions templateOptions;

        public Builder(Context context) {
            super(context);
        }

        private void loadNoAd(MatrixAdListener<? super GenericNativeAd> listener) {
            reportNoAd(listener);
        }

        public Builder setListener(MatrixAdListener<? super GenericNativeAd> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setAdMobOptions(AdMobNativeOptions adMobOptions) {
            this.adMobOptions = adMobOptions;
            return this;
        }

        public Builder setAdView(MatrixNativeAdView adView, MatrixNativeAdViewListener adViewListener) {
            this.adView = adView;
            this.adViewListener = adViewListener;
            return this;
        }

        public Builder setTemplateStyle(TemplateStyle templateStyle) {
            this.templateStyle = templateStyle;
            return this;
        }

        public Builder setTemplateOptions(MatrixNativeAdViewOptions templateOptions) {
            this.templateOptions = templateOptions;
            return this;
        }

        public MatrixNativeAd build() {
            return new MatrixNativeAd(this);
        }
    }
}
