/*
 * Sets up every process-wide service before any screen runs. onCreate stores the static instance,
 * installs a Picasso singleton, then starts Firebase, preferences, several managers, remote ad
 * config, the ad SDK, the release checker, consent, the app-platform features (app-changed dialog,
 * message center, launch helper) and the splash config. The order matters: RemoteAdConfig must be
 * initialized before consent and the placement cache period read it, and the Picasso singleton
 * must exist before the message center loads images through Picasso.get(). A lifecycle callback
 * keeps the static appInForeground flag in step with activity resume and pause. Message-center ads
 * are built on demand inside a container the message center supplies.
 */
package app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import belviro.activity.MainActivity;

import com.admatrix.AdMatrix;
import com.admatrix.Channel;
import com.admatrix.channel.admob.AdMobNativeOptions;
import com.admatrix.nativead.GenericNativeAd;
import com.admatrix.nativead.MatrixNativeAd;
import com.admatrix.nativead.MatrixNativeAdAbsListener;
import com.admatrix.nativead.MatrixNativeAdView;
import com.admatrix.nativead.template.TemplateStyle;
import com.admatrix.options.AdMatrixOptions;
import com.belviro.security.cleanmaster.R;
import com.norretor.appchanged.AppChangedDialogManager;
import com.norretor.appchanged.imp.OnAppChangeListener;
import com.norretor.appchanged.options.DialogOptions;
import com.norretor.commons.AppPlatformManager;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rxconfig.app.RxConfigApp;

import de.blinkt.openvpn.core.ICSOpenVPNApplication;

import java.util.concurrent.TimeUnit;

import net.appstacks.common.internal.consent.ConsentSdk;
import net.appstacks.common.internal.consent.ConsentViewerConfiguration;
import net.appstacks.common.internal.logger.ASLogger;
import net.appstacks.common.latestrelease.LatestRelease;
import net.idik.lib.cipher.so.CipherClient;

import com.androidnetworking.AndroidNetworking;
import unnamed.LaunchHelper;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import org.greenrobot.eventbus.EventBus;
import androidx.multidex.MultiDex;
import unnamed.DeviceListProvider;
import unnamed.NativeAdViewBinder;
import unnamed.ProblemManager;
import unnamed.EventMessage;
import unnamed.InstalledAppManager;
import unnamed.InterstitialAdManager;
import unnamed.PackageEventReceiver;
import unnamed.AppPreferences;
import unnamed.SplashRemoteConfig;
import unnamed.RemoteAdConfig;
import unnamed.Placement;
import unnamed.TopicManager;
import unnamed.AdContainerCallback;
import unnamed.AnalyticsCallback;
import unnamed.MessageCenterBuilder;
import unnamed.ImageCallback;
import okhttp3.OkHttpClient;

import vpn.activity.VpnActivity;

/**
 * Extends the OpenVPN application base, so its onCreate and getMainClass are what that base runs
 * and asks for.
 */
public class MainApplication extends ICSOpenVPNApplication {
    /**
     * Set to true by any activity resume and false by any pause. Between one activity pausing and
     * the next resuming it briefly reads false.
     */
    public static boolean appInForeground;
    /**
     * Assigned at the start of onCreate, so getInstance returns null before then.
     */
    private static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must stay ahead of initManagers, which passes this static field to
        // InstalledAppManager.getInstance. Moving it later would hand that call null.
        instance = this;
        ASLogger.plant(new ASLogger.DebugTree());
        // Runs first so the Picasso singleton is set before any code calls Picasso.get().
        initImageLoading();
        initFirebase();
        AppPreferences.init(this);
        initManagers();
        // Must come before initConsent and the cache-period call below, because both read values
        // from RemoteAdConfig.getInstance().
        RemoteAdConfig.init(this);
        initAdMatrix();
        initLatestRelease();
        initConsent();
        initAppPlatform();
        SplashRemoteConfig.init(this);
        // The cache period comes from remote config and is interpreted as minutes.
        Placement.setCachePeriod(this, RemoteAdConfig.getInstance().getCachePeriod(), TimeUnit.MINUTES);
    }

    @Override
    public Class getMainClass() {
        return VpnActivity.class;
    }

    private void initFirebase() {
        // The FirebaseApp returned here is passed into TopicManager's builder. RxConfigApp and
        // TopicManager are both keyed with CipherClient.devKey().
        FirebaseApp app = FirebaseApp.initializeApp(this);
        RxConfigApp.initialize(new RxConfigApp.Options(this)
                .appCode(CipherClient.devKey()));

        TopicManager.init(new TopicManager.Builder(this, CipherClient.devKey()).build(app));
    }

    private void initManagers() {
        ProblemManager.init();
        InstalledAppManager.getInstance(instance).refreshUnlockedPackages();
        registerActivityCallbacks();
        // Called only to create the interstitial manager singleton early; the returned instance is
        // discarded.
        InterstitialAdManager.getInstance();
    }

    private void registerActivityCallbacks() {
        // Any exception during registration is printed and swallowed, so startup continues and
        // appInForeground simply never changes.
        try {
            registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    appInForeground = true;
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    appInForeground = false;
                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initLatestRelease() {
        // Uses the same dev key as Firebase config, with the fixed cache arguments shown.
        LatestRelease.config(this, new LatestRelease.Options(CipherClient.devKey(), true)
                .cache(10, 12));
    }

    private void initConsent() {
        // The terms and privacy document URLs are read from RemoteAdConfig, which relies on the
        // earlier RemoteAdConfig.init call.
        ConsentViewerConfiguration consentOptions = new ConsentViewerConfiguration()
                .useZoom(true)
                .withTosDocument(RemoteAdConfig.getInstance().getTermsUrl())
                .withPolicyDocument(RemoteAdConfig.getInstance().getPolicyUrl());
        ConsentSdk.initWith(this, consentOptions);
    }

    private void initAdMatrix() {
        // An init failure is printed and logged under the tag "appdev_main" and then swallowed, so
        // the app keeps running without the ad SDK.
        try {
            AdMatrix.initialize(this, new AdMatrixOptions.Builder()
                    .withAdMob(getString(R.string.admob_app_id))
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("appdev_main", "initAdMatrix: err init admatrix");
        }
    }

    private void initImageLoading() {
        // AndroidNetworking and Picasso each get a separate default OkHttpClient; no client is
        // shared between them.
        AndroidNetworking.initialize(this, new OkHttpClient.Builder()
                .build());
        Picasso.Builder imageOptions = new Picasso.Builder(this)
                .downloader(new OkHttp3Downloader(new OkHttpClient.Builder()
                        .build()))
                .listener((imageLoader, uri, e) -> {
                    onImageLoadError(imageLoader, uri, e);
                });

        // Picasso throws if a singleton was already set, so this call must run once and before any
        // Picasso.get().
        Picasso.setSingletonInstance(imageOptions.build());
    }

    private static void onImageLoadError(Picasso imageLoader, Uri uri, Exception e) {
        e.printStackTrace();
    }

    private void initAppPlatform() {
        // AppPlatformManager is initialized before the app-changed dialog, message center and
        // launch helper that follow rely on it.
        AppPlatformManager.init(this);
        AppPlatformManager.getInstance().setEnableLogging(true);
        initAppChangedDialog();
        initMessageCenter();
        LaunchHelper.init(this);
    }

    private void initAppChangedDialog() {
        // The whole dialog setup sits in one try block. If any step throws, the exception is
        // printed and the dialog options after that step are never applied.
        try {
            AppChangedDialogManager.initialize(this);
            // App-change intents are forwarded to PackageEventReceiver.handleIntent. The uninstall
            // callback does nothing.
            AppChangedDialogManager.getInstance(this).setAppChangeListener(new OnAppChangeListener() {
                @Override
                public void onAppChange(Context context, Intent intent) {
                    PackageEventReceiver.handleIntent(context, intent);
                }

                @Override
                public void onAppUninstalled(Context context, String pkgName, String versionName, long versionCode, String cachePath) {

                }
            });

            // The install dialog gets a title, a button label and an accept action that opens
            // MainActivity and finishes the dialog's activity. The uninstall dialog keeps default
            // content, and ads are turned off for both dialogs.
            AppChangedDialogManager.getInstance(this)
                    .setDialogOptions(new DialogOptions.Builder(this)
                            .setInstallDialogContentOptions(new DialogOptions.ContentOptions(this)
                                    .setTitle(getString(R.string.install_title))
                                    .setAcceptButtonLabel(R.string.install_action_scanvirus)
                                    .setAcceptButtonClickListener(activity -> openMainAndFinish(activity)))
                            .setUninstallDialogContentOptions(new DialogOptions.ContentOptions(this))
                            .withShowAd(false)
                            .withImageLoader(new NativeAdViewBinder(this))
                            .setAdPlacementName("abc")
                            .build()
                    );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openMainAndFinish(Activity activity) {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called on the application
        // context, not on an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // The passed-in activity is finished after the launch, so it does not stay behind the new
        // screen.
        activity.finish();
    }

    private void initMessageCenter() {
        // The message center opens MainActivity and uses the "antivirus" tag. It loads images
        // through the Picasso singleton with the launcher icon as a placeholder, and requests its
        // ad through loadMessageCenterAd.
        MessageCenterBuilder
                .with(this)
                .activity(MainActivity.class)
                .tags(new String[]{"antivirus"})
                .imageLoader(new ImageCallback() {
                    @Override
                    public void loadImage(ImageView imageView, String url) {
                        Picasso.get().load(url)
                                .placeholder(R.mipmap.ic_launcher)
                                .into(imageView);
                    }
                })
                .analytics(new AnalyticsCallback() {
                    @Override
                    public void onEvent(String event) {
                        // Every event is logged to Firebase Analytics with a null parameter
                        // bundle. Only this generic onEvent also posts an EventMessage on the
                        // default EventBus.
                        FirebaseAnalytics.getInstance(MainApplication.this)
                                .logEvent(event, null);
                        EventBus.getDefault().post(new EventMessage());
                    }

                    @Override
                    public void onClickEvent(String event) {
                        FirebaseAnalytics.getInstance(MainApplication.this)
                                .logEvent(event, null);
                    }

                    @Override
                    public void onShowEvent(String event) {
                        FirebaseAnalytics.getInstance(MainApplication.this)
                                .logEvent(event, null);
                    }

                    @Override
                    public void onImpressionEvent(String event) {
                        FirebaseAnalytics.getInstance(MainApplication.this)
                                .logEvent(event, null);
                    }

                    @Override
                    public void onLoadEvent(String event) {
                        FirebaseAnalytics.getInstance(MainApplication.this)
                                .logEvent(event, null);
                    }
                })
                .adContainer(new AdContainerCallback() {


                    @Override
                    public void loadAd(ViewGroup container) {
                        loadMessageCenterAd(container);
                    }

                });
    }

    /**
     * Each call builds a fresh native ad view and ad inside the supplied container. Whether the
     * container is shown or hidden is decided only when the ad reports a load result.
     */
    private void loadMessageCenterAd(ViewGroup container) {
        try {
            RemoteAdConfig config = RemoteAdConfig.getInstance();
            MatrixNativeAdView mav = new MatrixNativeAdView(container.getContext());
            // The AdMob enabled flag is read under "nt_message_center_live". The unit id is looked
            // up under "nt_message_center", and the literal is used only when remote config has no
            // value for that key.
            AdMobNativeOptions admobOptions = new AdMobNativeOptions
                    .Builder()
                    .setEnabled(config.isAdEnabled("nt_message_center_live"))
                    .setAdUnitId(config.getAdIdOrDefault("nt_message_center",
                            "Y2EtYXBwLXB1Yi05ODEwMzQ5OTE2Mzg0MTkwLzk3ODg3MjQ1Njc="))
                    .setDeviceList(DeviceListProvider.getDeviceList())
                    .build();
            // Clearing the container first keeps repeated loads from stacking several ad views
            // inside it.
            container.removeAllViews();
            container.addView(mav);

            MatrixNativeAd nativeAd = new MatrixNativeAd.Builder(this)
                    .setAdMobOptions(admobOptions)
                    .setAdPriority(config
                            .getNetPriority())
                    .setAdPlacementName("message_center")
                    .setAdView(mav, new NativeAdViewBinder(this))
                    .setTemplateStyle(TemplateStyle.BANNER_2)
                    .setListener(new MatrixNativeAdAbsListener() {
                        @Override
                        public void onAdLoaded(GenericNativeAd ad) {
                            super.onAdLoaded(ad);
                            container.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAdFailedToLoad(GenericNativeAd ad, Channel channel, String msg, int code) {
                            super.onAdFailedToLoad(ad, channel, msg, code);
                            container.setVisibility(View.GONE);
                        }
                    })
                    .build();
            nativeAd.load();

        } catch (Exception e) {
            // Errors while building or loading the ad are printed and swallowed. If the new view
            // was already added, it stays in the container.
            e.printStackTrace();
        }
    }
}
