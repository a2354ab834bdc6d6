// Stand-in for the AdMatrix ad SDK's start-up options.
package com.admatrix.options;

public class AdMatrixOptions {
    private final String adMobAppId;

    private AdMatrixOptions(Builder builder) {
        this.adMobAppId = builder.adMobAppId;
    }

    public static class Builder {
        private String adMobAppId;

        public Builder withAdMob(String appId) {
            this.adMobAppId = appId;
            return this;
        }

        public AdMatrixOptions build() {
            return new AdMatrixOptions(this);
        }
    }
}
