/*
 * Base for dialog-styled activities: onCreate drops the title bar, lets the subclass fetch its
 * DialogOptions and set its layout, then records the display size. loadAd configures and loads a
 * native ad into a given view from those options and forwards the ad callbacks to empty hooks that
 * subclasses may override.
 */
package com.norretor.appchanged;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.widget.ImageView;

import com.admatrix.Channel;
import com.admatrix.nativead.GenericNativeAd;
import com.admatrix.nativead.MatrixNativeAd;
import com.admatrix.nativead.MatrixNativeAdListener;
import com.admatrix.nativead.MatrixNativeAdView;
import com.admatrix.nativead.MatrixNativeAdViewListener;
import com.norretor.appchanged.options.DialogOptions;

import unnamed.ShortcutBaseActivity;

abstract class AcdBaseActivityDialog extends ShortcutBaseActivity {
    /**
     * Display size in pixels, set at the end of onCreate and null before that.
     */
    protected Point size;
    protected DialogOptions dialogOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before initLayout, since window features cannot be requested once content is
        // set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        // Options are loaded before the layout so that subclasses can check them in their own
        // onCreate after this returns.
        initDialogOptions();

        initLayout();

        Display display = getWindowManager().getDefaultDisplay();
        size = new Point();
        display.getSize(size);
    }

    protected abstract void initDialogOptions();

    /**
     * layout for dialog
     */
    protected abstract void initLayout();

    public void loadAd(MatrixNativeAdView adView) {
        // Does nothing when options are missing or ads are turned off.
        if (dialogOptions == null) {
            return;
        }
        if (!dialogOptions.isShowAd()) {
            return;
        }

        MatrixNativeAdViewListener adViewImageLoader = dialogOptions.getImageLoader();
        if (adViewImageLoader == null) {
            // Fallback whose methods do nothing, used when the options supply no image loader.
            adViewImageLoader = new MatrixNativeAdViewListener() {
                @Override
                public void loadIcon(String uri, ImageView imageView) {

                }

                @Override
                public void loadBanner(String uri, ImageView imageView) {

                }

                @Override
                public void loadAdChoice(String uri, ImageView imageView) {

                }
            };
        }
        MatrixNativeAd.Builder nativeAdOptions = dialogOptions.getMatrixNativeAdOptions();

        nativeAdOptions.setAdView(adView, adViewImageLoader)
                .setTemplateStyle(dialogOptions.getAdTemplateStyle())
                .setAdPlacementName(dialogOptions.getAdPlacementName())
                .setTemplateOptions(dialogOptions.getAdViewTemplateOptions())
                .build();

        // The listener is attached after the first build call, and load runs on the result of a
        // second build made after that.
        nativeAdOptions.setListener(new MatrixNativeAdListener() {
            @Override
            public void onAdLoaded(GenericNativeAd ad) {

                AcdBaseActivityDialog.this.onAdLoaded();
            }

            @Override
            public void onAdImpression(GenericNativeAd ad) {

                AcdBaseActivityDialog.this.onAdImpression();
            }

            @Override
            public void onAdFailedToLoad(GenericNativeAd ad, Channel channel, String error, int requestIdHashCode) {

                AcdBaseActivityDialog.this.onAdFailedToLoad();
            }

            @Override
            public void onAdClicked(GenericNativeAd ad) {

                AcdBaseActivityDialog.this.onAdClicked();
            }
        });

        nativeAdOptions.build().load();
    }

    /**
     * Hooks for subclasses; by default the ad events are ignored.
     */
    protected void onAdLoaded() {

    }

    protected void onAdFailedToLoad() {

    }

    protected void onAdImpression() {

    }

    protected void onAdClicked() {

    }
}
