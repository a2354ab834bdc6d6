// Stand-in for the AdMatrix ad SDK's per-network options (enabled, ad unit, test devices). Its
// builder's setters return the concrete builder, so callers may chain them in any order.
package com.admatrix.channel;

import java.util.List;

public abstract class ChannelOptions {
    private final boolean enabled;
    private final String adUnitId;
    private final List<String> deviceList;

    protected ChannelOptions(Builder<?> builder) {
        this.enabled = builder.enabled;
        this.adUnitId = builder.adUnitId;
        this.deviceList = builder.deviceList;
    }

    public abstract static class Builder<B extends Builder<B>> {
        private boolean enabled = true;
        private String adUnitId;
        private List<String> deviceList;

        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }

        public B setEnabled(boolean enabled) {
            this.enabled = enabled;
            return self();
        }

        public B setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return self();
        }

        public B setDeviceList(List<String> deviceList) {
            this.deviceList = deviceList;
            return self();
        }
    }
}
