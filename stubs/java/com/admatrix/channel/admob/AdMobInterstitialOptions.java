// Stand-in for the AdMatrix ad SDK's AdMob options of an interstitial ad.
package com.admatrix.channel.admob;

import com.admatrix.channel.ChannelOptions;

public class AdMobInterstitialOptions extends ChannelOptions {

    private AdMobInterstitialOptions(Builder builder) {
        super(builder);
    }

    public static class Builder extends ChannelOptions.Builder<Builder> {

        public AdMobInterstitialOptions build() {
            return new AdMobInterstitialOptions(this);
        }
    }
}
