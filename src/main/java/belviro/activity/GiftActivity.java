/*
 * Shows a gift-box screen that drops in, plays a loading animation while a native ad loads, and
 * then either reveals the ad or closes. onCreate leaves at once when there is no network;
 * otherwise it builds a 5000 ms timeout, sets up the drop-in animation through setupViews and
 * starts loadAd. The ad listener and the timeout share loadFailed. onAdLoaded clears it and runs
 * showSuccess, which slides the box away and then shows the hidden ad views. The timeout, finding
 * the flag still set, shows the failure image and finishes. The close icon, background tap, ad
 * click, timeout and no-network paths all end in finish().
 */
package belviro.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.admatrix.Channel;
import com.admatrix.channel.admob.AdMobNativeOptions;
import com.admatrix.nativead.GenericNativeAd;
import com.admatrix.nativead.MatrixNativeAd;
import com.admatrix.nativead.MatrixNativeAdAbsListener;
import com.admatrix.nativead.MatrixNativeAdView;
import com.admatrix.nativead.template.TemplateStyle;
import com.belviro.security.cleanmaster.R;

import unnamed.BaseActivity;
import unnamed.CleanerUtils;
import unnamed.DeviceListProvider;
import unnamed.NativeAdViewBinder;
import unnamed.RemoteAdConfig;

public class GiftActivity extends BaseActivity {

    @BindView(R.id.layout_ad_native)
    MatrixNativeAdView layoutAdNative;
    @BindView(R.id.iv_close_dialog)
    ImageView ivCloseDialog;
    @BindView(R.id.view_container_ad)
    LinearLayout viewContainerAd;

    /**
     * These are looked up by id in setupViews rather than bound, so they stay null on the
     * no-network path, which returns before setupViews runs.
     */
    private ImageView giftBoxBody, giftBoxFace;
    private FrameLayout animationLayout;

    private Animation loadingAnimation;
    /**
     * Set true when the drop-in starts and cleared by the first end callback, so the loading
     * animation is started only once per drop-in.
     */
    private boolean animationReady = false;
    /**
     * End listener for the drop-in. It swaps the face to the loading image and runs the same
     * loadingAnimation on both box images.
     */
    private final Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
        @Override
        public final void onAnimationEnd(Animator animation) {
            if (animationReady) {
                animationReady = false;
                giftBoxFace.setImageResource(R.drawable.christmas_gift_loading);
                giftBoxBody.startAnimation(loadingAnimation);
                giftBoxFace.startAnimation(loadingAnimation);
            }
        }
    };

    /**
     * Starts true, and only onAdLoaded sets it false. The timeout reads it, so an ad that has not
     * loaded within 5000 ms counts as failed even if no failure callback arrived.
     */
    private boolean loadFailed = true;

    private RemoteAdConfig configManager;
    private MatrixNativeAd nativeAd;

    private Handler handler;
    private Runnable timeoutRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        configManager = RemoteAdConfig.getInstance();
        // Returning here, before the handler exists, is why onDestroy checks handler for null.
        if (!CleanerUtils.isNetworkAvailable(this)) {
            showToast(getString(R.string.no_gift));
            onBackPressed();
            return;
        }

        handler = new Handler();
        // Posted from setupViews. If the ad has not loaded when it runs, it reports no gift and
        // closes. Exceptions are caught and printed so they do not reach the main looper.
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (loadFailed) {
                        showToast(getString(R.string.no_gift));
                        showFailure();
                        onBackPressed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Must come after the handler is created, because setupViews posts timeoutRunnable on
        // handler.
        setupViews();

        // The ad area and close icon stay hidden until the slide-out started by showSuccess ends.
        viewContainerAd.setVisibility(View.GONE);
        layoutAdNative.setVisibility(View.GONE);
        ivCloseDialog.setVisibility(View.GONE);
        loadAd();
    }

    private void loadAd() {
        try {
            // With the nt_home_live extra off, no ad is requested, so the timeout shows failure
            // and closes after 5000 ms.
            if (!configManager.isExtraEnabled("nt_home_live")) {
                return;
            }

            AdMobNativeOptions admobOptions = new AdMobNativeOptions.Builder()
                    .setEnabled(configManager.isAdEnabled("nt_home_live"))
                    .setAdUnitId(configManager.getAdIdOrDefault("nt_home", "Y2EtYXBwLXB1Yi05ODEwMzQ5OTE2Mzg0MTkwLzM0MjcyOTQ2NDU="))
                    .setDeviceList(DeviceListProvider.getDeviceList())
                    .build();

            // The builder ties the ad to layoutAdNative through NativeAdViewBinder, so the ad goes
            // into that still-hidden view.
            nativeAd = new MatrixNativeAd.Builder(this)
                    .setAdMobOptions(admobOptions)
                    .setAdPriority(configManager.getNetPriority())
                    .setAdPlacementName(RemoteAdConfig.AdPlacement.NT_HOME.getValue())
                    .setTemplateStyle(TemplateStyle.INFEED_3_NEW)
                    .setAdView(layoutAdNative, new NativeAdViewBinder(this))
                    .setListener(new MatrixNativeAdAbsListener() {
                        @Override
                        public void onAdClicked(GenericNativeAd ad) {
                            super.onAdClicked(ad);
                            // Clicking the ad shows the failure image and closes the screen.
                            showFailure();
                            onBackPressed();
                        }

                        @Override
                        public void onAdFailedToLoad(GenericNativeAd ad, Channel channel, String message, int errorCode) {
                            super.onAdFailedToLoad(ad, channel, message, errorCode);
                            // Only these two codes touch the flag. It is already true unless a
                            // load succeeded, so a failure leaves the timeout to close the screen.
                            if (errorCode == 20181214
                                    || errorCode == 20181215) {
                                loadFailed = true;
                            }
                        }

                        @Override
                        public void onAdLoaded(GenericNativeAd ad) {
                            super.onAdLoaded(ad);
                            // Clearing the flag before showSuccess makes the pending timeout do
                            // nothing when it fires.
                            loadFailed = false;
                            try {
                                showSuccess();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .build();
            nativeAd.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupViews() {
        giftBoxBody = findViewById(R.id.santa_gift_box_body);
        giftBoxFace = findViewById(R.id.santa_gift_box_face);
        animationLayout = findViewById(R.id.animation_layout);

        loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.santa_gift_loading_anim);


        // The listener removes itself on its first call, so the drop-in runs once, after the first
        // layout. It moves the layout up by its bottom coordinate (bottom 800 gives translationY
        // -800) and then animates it back to 0 over 600 ms.
        animationLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public final void onLayoutChange(View v, int left, int top, int right, int bottom,
                                             int oldLeft, int oldTop, int oldRight, int oldBottom) {
                animationLayout.removeOnLayoutChangeListener(this);
                animationLayout.setTranslationY(-bottom);
                animationReady = true;
                animationLayout.animate().translationY(0)
                        .setListener(animatorListener).setDuration(600).start();
            }
        });
        // The 5000 ms timeout counts from view setup, not from the ad request.
        handler.postDelayed(timeoutRunnable, 5000);
    }

    /**
     * Clears the view animations on both box images and cancels any running translation of the
     * layout.
     */
    private void stopAnimations() {
        giftBoxBody.clearAnimation();
        giftBoxFace.clearAnimation();
        animationLayout.animate().cancel();
    }

    /**
     * Runs from onAdLoaded. The box shows the success image. After a 1000 ms delay it slides up by
     * its bottom coordinate over 300 ms, and the listener set on the view's animator shows the ad
     * container, close icon and ad view when the animation ends.
     */
    public void showSuccess() {
        giftBoxBody.clearAnimation();
        giftBoxFace.clearAnimation();

        giftBoxBody.setImageResource(R.drawable.christmas_gift_success);
        giftBoxFace.setVisibility(View.GONE);

        animationLayout.animate()
                .translationY(-animationLayout.getBottom())
                .setStartDelay(1000).setDuration(300)
                .start();

        animationLayout.animate().setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                try {
                    viewContainerAd.setVisibility(View.VISIBLE);
                    ivCloseDialog.setVisibility(View.VISIBLE);
                    layoutAdNative.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Used by the timeout and by ad clicks. It swaps the face to the failure image and then stops
     * every running box animation.
     */
    public void showFailure() {
        giftBoxFace.setImageResource(R.drawable.christmas_gift_fail);
        stopAnimations();
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_ad_fb_recommend;
    }


    @OnClick(R.id.iv_close_dialog)
    void onCloseDialogClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onDestroy() {
        // nativeAd stays null when loadAd returned early or threw before building it.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // Removing the pending timeout keeps it from firing after the activity is destroyed.
        if (handler != null && timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
        super.onDestroy();
    }

    @OnClick(R.id.background_container)
    public void onViewClicked() {
        finish();
    }
}
