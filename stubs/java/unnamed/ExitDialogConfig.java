/*
 * Stand-in for the maker's exit-dialog library (appstacks.exitad, not served by any registry): which
 * items the exit dialog shows (at most maxItems) and whether back or an outside touch closes it. The
 * exit ad settings are taken but not kept: no ad network can be reached here.
 */
package unnamed;

import com.admatrix.nativead.MatrixNativeAd;

import java.util.ArrayList;

public class ExitDialogConfig {

    final int maxItems;
    final boolean cancelable;
    final ArrayList<ExitItem> items;

    private ExitDialogConfig(Builder builder) {
        maxItems = builder.maxItems;
        cancelable = builder.cancelable;
        items = builder.items;
    }

    public static class Builder {

        private int maxItems = Integer.MAX_VALUE;
        private boolean cancelable = true;
        private ArrayList<ExitItem> items = new ArrayList<>();

        /** The items are chosen by the caller, so there is nothing to detect. */
        public Builder setAutoDetect(boolean autoDetect) {
            return this;
        }

        public Builder setMaxItems(int maxItems) {
            this.maxItems = maxItems;
            return this;
        }

        public Builder setAdViewBinder(NativeAdViewBinder adViewBinder) {
            return this;
        }

        public Builder setAdBuilder(MatrixNativeAd.Builder adBuilder) {
            return this;
        }

        public Builder setShowAd(boolean showAd) {
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setItems(ArrayList<ExitItem> items) {
            this.items = items;
            return this;
        }

        public ExitDialogConfig build() {
            return new ExitDialogConfig(this);
        }
    }
}
