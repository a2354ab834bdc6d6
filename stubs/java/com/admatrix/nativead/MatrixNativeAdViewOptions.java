// Stand-in for the AdMatrix ad SDK's native ad template styling (button, title and body options).
package com.admatrix.nativead;

import android.content.Context;

import unnamed.BaseOptions;
import unnamed.Options;

public class MatrixNativeAdViewOptions {
    private final BaseOptions<?> adViewOptions;
    private final Options<?> ctaOptions;
    private final Options<?> titleOptions;
    private final Options<?> bodyOptions;

    private MatrixNativeAdViewOptions(Builder<?> builder) {
        this.adViewOptions = builder.adViewOptions;
        this.ctaOptions = builder.ctaOptions;
        this.titleOptions = builder.titleOptions;
        this.bodyOptions = builder.bodyOptions;
    }

    public static class Builder<B extends Builder<B>> {
        private BaseOptions<?> adViewOptions;
        private Options<?> ctaOptions;
        private Options<?> titleOptions;
        private Options<?> bodyOptions;

        public Builder(Context context) {
        }

        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }

        public B setAdViewOptions(BaseOptions<?> options) {
            this.adViewOptions = options;
            return self();
        }

        public B setCtaOptions(Options<?> options) {
            this.ctaOptions = options;
            return self();
        }

        public B setTitleOptions(Options<?> options) {
            this.titleOptions = options;
            return self();
        }

        public B setBodyOptions(Options<?> options) {
            this.bodyOptions = options;
            return self();
        }

        public MatrixNativeAdViewOptions build() {
            return new MatrixNativeAdViewOptions(this);
        }
    }
}
