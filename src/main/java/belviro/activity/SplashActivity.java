/*
 * Runs the app's first screen on top of ObSplashActivity, supplying its look, its ads and its
 * policy handling through overridden hooks. configSplash gives the icon, slogan, button style and
 * MainActivity as the next screen. configAd combines a native and an interstitial ad builder with
 * a type, close mode and countdown read from remote config objects. Accepting the policy runs the
 * superclass step and then notifies two other helpers, and onCreate also calls
 * CleanerUtils.checkForUpdate.
 */
package belviro.activity;

import android.os.Bundle;
import android.widget.TextView;

import appstacks.exitad.R;

import com.admatrix.channel.admob.AdMobInterstitialOptions;
import com.admatrix.channel.admob.AdMobNativeOptions;
import com.admatrix.interstitial.MatrixInterstitialAd;
import com.admatrix.nativead.MatrixNativeAd;
import com.admatrix.nativead.template.TemplateStyle;
import com.norretor.appchanged.helper.AcdPrefUtils;

import net.appstacks.common.internal.consent.ConsentSdk;
import net.appstacks.support.ui.ObSplashActivity;
import net.appstacks.support.ui.ObSplashConfig;
import net.appstacks.support.ui.SplashAdConfig;
import net.appstacks.support.ui.TextConfig;

import unnamed.CleanerUtils;
import unnamed.DeviceListProvider;
import unnamed.NativeAdViewBinder;
import unnamed.PolicyHelper;
import unnamed.RemoteAdConfig;
import unnamed.SplashRemoteConfig;

public class SplashActivity extends ObSplashActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CleanerUtils.checkForUpdate(this);
    }

    @Override
    public ObSplashConfig configSplash() {
        TextConfig sloganConfig = new TextConfig();
        // The slogan size is given as a dimension resource id; the accept button config only turns
        // on all-caps.
        sloganConfig.setTextSize(R.dimen.sp20);
        TextConfig btnAcceptConfig = new TextConfig();
        btnAcceptConfig.setAllCaps(true);
        return new ObSplashConfig()
                .setAppIcon(com.belviro.security.cleanmaster.R.drawable.ic_app)
                .setSplashStyle(0)
                .setAppSlogan(com.belviro.security.cleanmaster.R.string.splash_slogan)
                .setAppSloganConfig(sloganConfig)
                .setButtonAcceptConfig(btnAcceptConfig)
                .setNextActivity(MainActivity.class);
    }

    @Override
    public SplashAdConfig configAd() {
        // Any exception while building the config is printed and null is returned, so the
        // superclass receives no ad config in that case.
        try {
            return new SplashAdConfig()
                    .setNativeAdOption(buildNativeAd())
                    .setInterAdOption(buildInterstitialAd())
                    .setEnableAd(true)
                    .setAdType(RemoteAdConfig.getInstance().getAdSplashType())
                    .setCloseMode(SplashRemoteConfig.getInstance().getCloseMode())
                    .setCountdownTime(SplashRemoteConfig.getInstance().getCountdownTime())
                    .setImageLoader(new NativeAdViewBinder(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void inflateConsentText(TextView tvPrivacy) {
        // A failure to fill in the consent text is printed and ignored, so the splash flow
        // continues.
        try {
            ConsentSdk.instance().inflateAgreementString(this, tvPrivacy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setAcceptPolicy() {
        // The superclass handling runs before AcdPrefUtils and PolicyHelper record the acceptance.
        super.setAcceptPolicy();
        AcdPrefUtils.getInstance(this).acceptPolicy();
        PolicyHelper.getInstance(this).onPolicyAccepted();
    }

    /**
     * Returns an unbuilt builder, which configAd hands to SplashAdConfig. The native ad uses the
     * INFEED_3_NEW template and the splash placement name, with network priority taken from remote
     * config.
     */
    private MatrixNativeAd.Builder buildNativeAd() {
        RemoteAdConfig remoteAdConfig = RemoteAdConfig.getInstance();
        // isExtraEnabled turns the whole native ad on or off, and isAdEnabled does the same for
        // the AdMob channel; both use the "nt_splash_live" key. The ad id is read under
        // "nt_splash", with a bundled fallback.
        return new MatrixNativeAd.Builder(this)
                .setEnabled(remoteAdConfig.isExtraEnabled("nt_splash_live"))
                .setAdMobOptions(
                        new AdMobNativeOptions.Builder()
                                .setEnabled(remoteAdConfig.isAdEnabled("nt_splash_live"))
                                .setAdUnitId(remoteAdConfig.getAdIdOrDefault("nt_splash", "Y2EtYXBwLXB1Yi05ODEwMzQ5OTE2Mzg0MTkwLzMyMzk3MTYwOTE="))
                                .setDeviceList(DeviceListProvider.getDeviceList())
                                .build())
                .setAdPriority(remoteAdConfig.getNetPriority())
                .setTemplateStyle(TemplateStyle.INFEED_3_NEW)
                .setAdPlacementName(RemoteAdConfig.AdPlacement.SPLASH.getValue());
    }

    /**
     * Mirrors buildNativeAd for the interstitial: the same pair of enable checks under
     * "it_splash_live", the ad id under "it_splash" with its own bundled fallback, and no template
     * style.
     */
    private MatrixInterstitialAd.Builder buildInterstitialAd() {
        RemoteAdConfig remoteAdConfig = RemoteAdConfig.getInstance();
        return new MatrixInterstitialAd.Builder(this)
                .setEnabled(remoteAdConfig.isExtraEnabled("it_splash_live"))
                .setAdMobOptions(
                        new AdMobInterstitialOptions.Builder()
                                .setEnabled(remoteAdConfig.isAdEnabled("it_splash_live"))
                                .setAdUnitId(remoteAdConfig.getAdIdOrDefault("it_splash", "Y2EtYXBwLXB1Yi05ODEwMzQ5OTE2Mzg0MTkwLzczNDg4MzU0NjI="))
                                .setDeviceList(DeviceListProvider.getDeviceList())
                                .build())
                .setAdPriority(remoteAdConfig.getNetPriority())
                .setAdPlacementName(RemoteAdConfig.AdPlacement.SPLASH.getValue());
    }
}
