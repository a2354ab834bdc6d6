// Stand-in for the AdMatrix ad SDK's AdMob options of a native ad.
package com.admatrix.channel.admob;

import com.admatrix.channel.ChannelOptions;

public class AdMobNativeOptions extends ChannelOptions {

    private AdMobNativeOptions(Builder builder) {
        super(builder);
    }

    public static class Builder extends ChannelOptions.Builder<Builder> {

        public AdMobNativeOptions build() {
            return new AdMobNativeOptions(this);
        }
    }
}
