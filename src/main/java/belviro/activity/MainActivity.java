/*
 * Runs the home screen: creation asks for usage-stats and storage access, schedules startup jobs
 * and an alarm, builds a six-tile tool grid, drawer, rate dialog, stripe flash loop, promotion
 * slot and pulsing shield, and routes launch extras to a target screen. Each resume rebuilds the
 * exit dialog, reloads the promotion, refreshes tiles, safety banner, last-scan label and message
 * icon, and schedules the update, rate and native-ad jobs in a set priority. Back presses are
 * consumed in stages: ad panel, drawer, rate prompt, then exit dialog. EventBus events toggle ad
 * refresh and the unread icon; onDestroy stops the endless animations and flash loop.
 */
package belviro.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belviro.animationhome.FlashStripeView;
import belviro.notification.AlarmReceiver;
import belviro.service.MyMessagingService;
import belviro.service.NotificationWidgetService;

import applock.activity.MainLockActivity;

import appstacks.message.MessageCenterActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.admatrix.Channel;
import com.admatrix.GenericAd;
import com.admatrix.channel.admob.AdMobNativeOptions;
import com.admatrix.nativead.GenericNativeAd;
import com.admatrix.nativead.MatrixNativeAd;
import com.admatrix.nativead.MatrixNativeAdView;
import com.admatrix.nativead.MatrixNativeAdViewOptions;
import com.admatrix.nativead.template.TemplateStyle;
import com.belviro.security.cleanmaster.R;
import com.norretor.commons.AppPlatformPreference;
import com.norretor.junkcleaner.JunkPref;
import com.norretor.runtimepermission.PermissionChecker;
import com.norretor.runtimepermission.PermissionListener;
import com.norretor.runtimepermission.PermissionOptions;
import com.norretor.runtimepermission.PermissionUtils;
import com.norretor.runtimepermission.landingpage.LandingPageOptions;
import com.norretor.runtimepermission.landingpage.LandingPageType;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mindorks.placeholderview.PlaceHolderView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.appstacks.common.internal.simplejob.FixedDelayJob;
import net.appstacks.common.internal.simplejob.Job;
import net.appstacks.common.internal.simplejob.JobManager;
import net.appstacks.common.internal.simplejob.StateListenerImpl;
import net.appstacks.support.ui.rate.RateDialog;
import net.appstacks.support.ui.rate.RateViewListener;

import pl.droidsonroids.gif.GifImageView;

import unnamed.ViewAnimation;
import unnamed.ShortcutHelper;
import com.squareup.picasso.Picasso;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.FunctionAdapter;
import unnamed.DeviceListProvider;
import unnamed.AdContainerListener;
import unnamed.NativeAdViewBinder;
import androidx.core.view.animation.PathInterpolatorCompat;
import unnamed.BaseActivity;
import unnamed.DrawerDividerHolder;
import unnamed.DrawerHeaderHolder;
import unnamed.DrawerItemHolder;
import unnamed.MenuItemListener;
import unnamed.MessageStatusEvent;
import unnamed.FlagHolder;
import unnamed.InterstitialAdManager;
import unnamed.ListRowItem;
import unnamed.CleanerUtils;
import unnamed.ResourceHelper;
import unnamed.UpdateDialog;
import unnamed.AppPreferences;
import unnamed.RemoteAdConfig;
import unnamed.PlacementError;
import unnamed.FixedDelayDispatcher;
import unnamed.Placement;
import unnamed.PeriodicStrategy;
import unnamed.StoreLauncher;
import unnamed.Campaign;
import unnamed.TopicManager;
import unnamed.Flags;
import unnamed.BaseOptions;
import unnamed.ExitItem;
import unnamed.ExitDialogConfig;
import unnamed.ExitDialogManager;
import unnamed.ExitItemListener;
import unnamed.MessageStore;
import unnamed.StatusChecker;

import vpn.activity.VpnActivity;

/**
 * Acts as the MenuItemListener handed to every drawer item holder, so a tapped drawer entry calls
 * back into onMenuItemClicked, which closes the drawer.
 */
public class MainActivity extends BaseActivity implements MenuItemListener {
    /**
     * Replaced on every onCreate, so it points at the newest instance; being weak, it lets a
     * destroyed activity be collected, after which get() returns null.
     */
    private static WeakReference<MainActivity> activityRef;

    @BindView(R.id.drawerView)
    PlaceHolderView mDrawerView;
    @BindView(R.id.rv_list_function)
    RecyclerView rvListFunction;
    @BindView(R.id.fragment_home_nav)
    FrameLayout frameNav;
    @BindView(R.id.ivDrawer)
    AppCompatImageView ivDrawer;
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.tv_status_security)
    TextView tvStatusSecurity;
    @BindView(R.id.tv_status_des)
    TextView tvStatusDes;
    @BindView(R.id.iv_shield)
    ImageView ivShield;
    @BindView(R.id.drawerLayout)
    DrawerLayout mDrawer;
    @BindView(R.id.view_icon_app)
    ImageView viewIconApp;

    private FixedDelayJob showRateDelayJob;
    private JobManager jobManager;
    /**
     * Loaded from the update-available preference when the jobs are built, and set to false on
     * each resume after the job manager has been scheduled and again once the update dialog has
     * been shown.
     */
    private boolean showUpdateCheck = false;
    private FixedDelayJob showCheckUpdateJob;
    private UpdateDialog updateDialog;
    private RateDialog rateDialge;
    private FixedDelayJob mainNtHomeJob;
    private PermissionOptions permissionOptions;
    private FunctionAdapter functionAdapter;
    private List<ListRowItem> listFunction;
    /**
     * Holds the latest result of CleanerUtils.isRecentlyPrompted, which picks both the banner
     * texts and the banner colour in updateSafetyStatus.
     */
    private boolean isSafe;
    private ViewAnimation animatorShield;
    private ViewAnimation animatorInhouseAd;
    /**
     * Used only by the stripe flash loop, so onDestroy can drop every pending pass with
     * removeCallbacksAndMessages(null) without touching other work.
     */
    private final Handler flashHandler = new Handler();

    @BindView(R.id.view_antivirus)
    ConstraintLayout viewAntivirus;
    @BindView(R.id.view_flash_stripe)
    FlashStripeView viewFlashStripe;
    @BindView(R.id.layout_ad)
    MatrixNativeAdView layoutAd;
    @BindView(R.id.layout_ad_container)
    LinearLayout layoutAdContainer;
    @BindView(R.id.view_container_inhouse)
    ConstraintLayout viewContainerInhouse;
    @BindView(R.id.iv_ad_gift)
    GifImageView ivAdGift;
    @BindView(R.id.tv_time_last_scan)
    TextView tvTimeLastScan;

    /**
     * Gate for the native-ad job: tapping the gift icon or a FlagHolder(false) event clears it,
     * and the next job run then skips loading, cancels itself and sets the flag back to true.
     */
    private boolean shouldRefreshAd = true;
    /**
     * Stays null unless cross promotion for "home" is live and the network is up when setupHomeAd
     * runs; onResume and the callbacks check for null before using it.
     */
    private Placement placement;
    private PermissionOptions overlayPermissionOptions;
    /**
     * The fourth view added to the drawer, kept in a field so onRequestPermissionsResult can pass
     * permission results to its own permission listener.
     */
    private DrawerItemHolder drawerItemHolder;

    /**
     * Taken from a shared manager and initialised again on every resume, since the exit item it
     * offers depends on state that other screens change.
     */
    private ExitDialogManager exitDialogManager;
    /**
     * Returns whatever onCreate last stored, which is null before any instance has been created.
     */
    public static WeakReference<MainActivity> getActivityRef() {
        return activityRef;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Initialize WeakReference
        activityRef = new WeakReference<>(this);
        // The returned instance is discarded; the call only makes sure the shared interstitial
        // manager is obtained at startup.
        InterstitialAdManager.getInstance();

        // Stores the first-launch time exactly once; any later launch sees a non-zero value and
        // leaves it alone.
        if (AppPreferences.getInstance().getTimeFirst() == 0) {
            AppPreferences.getInstance().setTimeFirst(System.currentTimeMillis());
        }
        // Starts the permission flow with a landing page; a denial finishes the activity, while an
        // allow starts the notification widget service.
        requestPermissions();
        // On a device with working Play Services this feeds the private request code 1999 into
        // onActivityResult, which may start the messaging service.
        checkPlayServices();
        setupStartupTasks();
        // Must run before setupViews, because setupRecyclerView builds the adapter over
        // listFunction and would get null otherwise.
        setupFunctionItems();
        // Runs before setupJobs, so the rate dialog already exists when the rate job is created
        // and can show it.
        setupViews();


        // Schedules the app's alarm on every creation of this screen, not only on the first
        // launch.
        AlarmReceiver.scheduleAlarm(this);

        // Handle intents
        handleIntent(getIntent());

        // setupJobs
        setupJobs();
    }


    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // onStart from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on each resume because the single exit item depends on cleaning, VPN and
        // memory-boost state that may have changed on another screen.
        setupExitDialog();
        if (exitDialogManager != null) {
            exitDialogManager.reload();
        }
        // Asks the promotion placement for a campaign; its callback then shows or hides the
        // shaking promotion container.
        if (placement != null) {
            placement.load();
        }

        // When remote config forces updates, the check runs on every return to this screen, not
        // only at creation.
        if (RemoteAdConfig.getInstance().isForceUpdate()) {
            CleanerUtils.checkForUpdate(this);
        }
        // Redraws the drawer entries so they reflect any state changed while another screen was in
        // front.
        mDrawerView.refresh();

        refreshFunctionItems();
        // Built in onCreate, so it is normally present; scheduling lets the update, rate and
        // native-ad jobs run according to the manager's priority.
        if (jobManager != null) {
            jobManager.schedule();
        }

        showUpdateCheck = false;

        // Both labels are recomputed here so a scan or message read on another screen shows up
        // after returning.
        updateLastScanTime();
        updateMessageIcon();

    }

    @Override
    public void onPause() {
        // Closes a rate dialog left open when the screen goes to the background; the back key or
        // the rate job may show it again later.
        if (rateDialge != null) {
            rateDialge.dismiss();
        }

        super.onPause();
        Log.i("appdev", "onPause: ");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so events are only handled while the screen is
        // started.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        // Clearing the click flag lets the back-key rate prompt appear again in a later session,
        // unless a positive click has already marked the app as rated.
        AppPreferences.getInstance().setClickRateApp(false);
        // Also runs addShortcut, since hideAdContainer creates the quick-scan shortcut once before
        // animating.
        if (layoutAdContainer != null && layoutAdContainer.getVisibility() == View.VISIBLE) {
            hideAdContainer();
        }
        if (exitDialogManager != null) {
            exitDialogManager.destroy();
        }
        // Both view animations and the flash loop repeat forever, so they must be cancelled here.
        if (animatorInhouseAd != null)
            animatorInhouseAd.cancel();
        if (animatorShield != null)
            animatorShield.cancel();
        flashHandler.removeCallbacksAndMessages(null);
        // After this, isFirstApp reads false, which stops the rate job from cancelling itself and
        // lets it show the dialog on a later launch.
        AppPreferences.getInstance().setFirstApp(false);
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // The back key is consumed in stages: a visible ad panel is hidden first, then an open
        // drawer is closed, then the rate prompt is tried, and only then the exit dialog appears.
        if (layoutAdContainer != null && layoutAdContainer.getVisibility() == View.VISIBLE) {
            hideAdContainer();
            return;
        }
        if (mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.closeDrawers();
            return;
        }
        // The prompt shows at most once per session: showing it sets the click flag, which only
        // onDestroy clears, and a positive click sets the rated flag, which blocks it as well.
        if (!AppPreferences.getInstance().isRateApp()
                && !AppPreferences.getInstance().isClickRateApp()) {
            if (rateDialge != null) {
                rateDialge.show();
                AppPreferences.getInstance().setClickRateApp(true);
                return;
            }
        }
        // The exit manager is null only before the first resume; in that window the default back
        // handling closes the screen.
        if (exitDialogManager != null) {
            exitDialogManager.show();
        } else
            super.onBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @OnClick({R.id.close_recommend, R.id.iv_shield, R.id.iv_message, R.id.iv_ad_gift})
    public void onViewClicked(View view) {
        // The four ids are bound through ButterKnife; close_recommend belongs to the native-ad
        // panel and only hides it.
        switch (view.getId()) {
            case R.id.close_recommend:
                hideAdContainer();
                break;
            case R.id.iv_shield:
                FirebaseAnalytics.getInstance(this).logEvent("HOME_CLICK_QUICK_SCAN", null);
                startActivity(new Intent(this, ScanActivity.class));
                break;
            case R.id.iv_message:
                FirebaseAnalytics.getInstance(this).logEvent("CLICK_MAIN_MESSAGE_CENTER_ICON", null);
                openActivity(MessageCenterActivity.class);
                break;
            case R.id.iv_ad_gift:
                // Stops the next native-ad job run from loading; the FlagHolder(false) posted
                // below also reaches onMainAdEvent while this screen is registered, with the same
                // result.
                shouldRefreshAd = false;
                FirebaseAnalytics.getInstance(this).logEvent("HOME_CLICK_ICON_GIFT", null);
                openActivity(GiftActivity.class);
                EventBus.getDefault().post(new FlagHolder(false));
                break;
        }
    }

    @Subscribe
    public void onMainAdEvent(FlagHolder flagHolder) {
        // The last event wins; after one skipped job run the ad job itself turns the flag back on.
        shouldRefreshAd = flagHolder.getEnabled();
    }


    @Subscribe
    public void onChangeStatusMessage(MessageStatusEvent messageCenterEvent) {
        // EventBus's default thread mode delivers on the posting thread, so the icon change is
        // moved to the UI thread; this only switches to the unread icon, and updateMessageIcon
        // recomputes it on resume.
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (MainActivity.this.ivMessage != null) {
                        MainActivity.this.ivMessage.setImageResource(R.drawable.ic_message_center_unread);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMenuItemClicked() {
        // Drawer item holders call this after handling a tap, so the drawer closes behind the
        // screen they open.
        mDrawer.closeDrawers();
    }

    // ================================================================
    //
    // PRIVATE
    //
    // ================================================================
    private void setupFunctionItems() {
        // Each item's index from 0 to 5 is the key refreshFunctionItems switches on, and the list
        // order is also the grid order.
        listFunction = new ArrayList<>();
        ListRowItem vpnItem = new ListRowItem(0, R.drawable.ic_home_vpn, getString(R.string.home_text_vpn), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAnalytics.getInstance(MainActivity.this).logEvent("HOME_CLICK_VPN", null);
                openActivity(VpnActivity.class);
            }
        });

        ListRowItem cleanerItem = new ListRowItem(1, R.drawable.ic_home_cleaner, getString(R.string.home_text_cleaner), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAnalytics.getInstance(MainActivity.this).logEvent("HOME_CLICK_JUNK_CLEANER", null);
                // Junk cleaning goes through CleanerUtils with ResultsActivity as the screen to
                // show afterwards, unlike the other tiles, which open their screen directly.
                CleanerUtils.startJunkCleaning(MainActivity.this, ResultsActivity.class);
            }
        });

        ListRowItem batteryItem = new ListRowItem(2, R.drawable.ic_home_battery, getString(R.string.home_text_battery), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAnalytics.getInstance(MainActivity.this).logEvent("HOME_CLICK_BATTERY_OP", null);
                openActivity(BatteryOptimizeActivity.class);
            }
        });

        ListRowItem boostItem = new ListRowItem(3, R.drawable.ic_home_boost, getString(R.string.home_text_boost), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAnalytics.getInstance(MainActivity.this).logEvent("HOME_CLICK_MEMORY_BOOST", null);
                openActivity(MemoryBoostActivity.class);
            }
        });

        ListRowItem coolingItem = new ListRowItem(4, R.drawable.ic_home_cooling, getString(R.string.home_text_cooling), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAnalytics.getInstance(MainActivity.this).logEvent("HOME_CLICK_PHONE_COOLER", null);
                openActivity(PhoneCoolerActivity.class);
            }
        });

        ListRowItem moreItem = new ListRowItem(5, R.drawable.ic_home_utility, getString(R.string.home_text_more_utility), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAnalytics.getInstance(MainActivity.this).logEvent("HOME_CLICK_TOOL_BOX", null);
                openActivity(ToolboxActivity.class);
            }
        });

        // With the three-column grid these six items fill two rows: VPN, cleaner and battery
        // first, then boost, cooling and more utilities.
        listFunction.add(vpnItem);
        listFunction.add(cleanerItem);
        listFunction.add(batteryItem);
        listFunction.add(boostItem);
        listFunction.add(coolingItem);
        listFunction.add(moreItem);
    }

    private void setupViews() {
        // Order matters: the rate dialog must exist before setupJobs runs, and the grid needs
        // listFunction, which setupFunctionItems built earlier.
        setupDrawer();
        setupRateDialog();
        setupRecyclerView();
        startFlashAnimation();
        setupHomeAd();
        setupShieldAnimation();
    }

    private void setupDrawer() {
        // Kept in a field as well as added to the drawer, because permission results must later
        // reach this holder's options.
        drawerItemHolder = new DrawerItemHolder(this, this);
        // A failure while building the drawer rows is only logged, so the drawer button below
        // still gets its listener.
        try {
            if (mDrawerView != null) {
                mDrawerView.addView(new DrawerHeaderHolder())
                        .addView(new DrawerItemHolder(this, this))
                        .addView(new DrawerItemHolder(this, this))
                        .addView(drawerItemHolder)
                        .addView(new DrawerItemHolder(this, this))
                        .addView(new DrawerDividerHolder())
                        .addView(new DrawerItemHolder(this, this))
                        .addView(new DrawerItemHolder(this, this))
                        .addView(new DrawerItemHolder(this, this))
                        .addView(new DrawerItemHolder(this, this));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // The drawer button only opens the drawer; closing happens through onBackPressed and
        // onMenuItemClicked.
        ivDrawer.setOnClickListener(this::toggleDrawer);
    }

    private void toggleDrawer(View v) {
        if (mDrawer != null && !mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.openDrawer(GravityCompat.START);
        }
    }

    private void setupRateDialog() {
        // Built once; later calls only reapply the low-rate feedback setting below.
        if (rateDialge == null) {
            rateDialge = new RateDialog(this, 4);
            // With cancel and outside touch turned off, the dialog closes only through its own
            // buttons, a positive click or onPause.
            rateDialge.setCancelable(false);
            rateDialge.setCanceledOnTouchOutside(false);
            rateDialge.getRateView().getTvDesc().setText(Html.fromHtml(getString(net.appstacks.support.ui.rate.R.string.asr_rate_desc)));
            rateDialge.getRateView().setTurnOffRatingBar(true);
            rateDialge.setRateViewListener(new RateViewListener() {
                @Override
                public void onPositiveClick() {
                    super.onPositiveClick();
                    // A positive click marks the app as rated, which stops both the back-key
                    // prompt and the rate job, and closes the dialog.
                    AppPreferences.getInstance().setRateApp(true);
                    if (rateDialge != null) {
                        rateDialge.dismiss();
                    }
                }

                @Override
                public void onNegativeClick() {
                    super.onNegativeClick();
                    // A negative click only sets the click flag, so the back-key prompt stays away
                    // for the rest of the session while the rate job may still show it.
                    AppPreferences.getInstance().setClickRateApp(true);
                }
            });
        }
        rateDialge.getRateView().setEnableLowRateFeedback(false);
    }

    private void setupExitDialog() {
        ArrayList<ExitItem> listItemExit = new ArrayList<>();
        // Offers the super-optimize screen while junk cleaning, battery optimisation or phone
        // cooling is still pending, as decided by isExitFeatureDone.
        if (!isExitFeatureDone()) {
            listItemExit.add(new ExitItem(this, getString(R.string.title_super_optimize_exit_activity),
                    getString(R.string.result_action_optimize), new ExitItemListener() {
                @Override
                public void onAction() {
                    FirebaseAnalytics.getInstance(MainActivity.this).logEvent("EXIT_APP_CLICK_QUICK_SCAN",null);
                    startActivity(new Intent(MainActivity.this, SuperOptimizeActivity.class));
                }
            }));
        }
        // VPN item only while the last VPN connection is at most 12 hours old
        if (listItemExit.size() == 0 && !StatusChecker.isConnected() && System.currentTimeMillis() - AppPreferences.getInstance().getConnectVpn() <= 43200000L) {
            // Each later candidate is added only to an empty list, so the first match wins; for
            // example a VPN stamp 11 hours old passes, while one 13 hours old or a stamp of 0
            // gives a difference above 43 200 000 and fails.
            listItemExit.add(new ExitItem(this, getString(R.string.title_vpn_exit_activity),
                    getString(R.string.action_vpn_exit_activity), new ExitItemListener() {
                @Override
                public void onAction() {
                    FirebaseAnalytics.getInstance(MainActivity.this).logEvent("EXIT_APP_CLICK_VPN",null);
                    startActivity(new Intent(MainActivity.this, VpnActivity.class));
                }
            }));
        }
        // Last fallback: offers memory boost only when neither earlier item was added and memory
        // has not been boosted.
        if (listItemExit.size() == 0 && !(new AppPlatformPreference(this).isMemoryBoosted())) {
            listItemExit.add(new ExitItem(this, getString(R.string.title_memory_booster_exit_activity),
                    getString(R.string.result_action_optimize), new ExitItemListener() {
                @Override
                public void onAction() {
                    FirebaseAnalytics.getInstance(MainActivity.this).logEvent("EXIT_APP_CLICK_MEMORY_BOOSTER",null);
                    startActivity(new Intent(MainActivity.this, MemoryBoostActivity.class));
                }
            }));

        }
        // The ad builder may be null when the exit ad is turned off or failed to build; the list
        // may also be empty when no condition matched.
        ExitDialogConfig configuration = new ExitDialogConfig.Builder()
                .setAutoDetect(true)
                //max number of items shown
                .setMaxItems(1)
                //native ad view binder
                .setAdViewBinder(new NativeAdViewBinder(this))
                //native ad builder
                .setAdBuilder(buildExitAdBuilder())
                .setShowAd(true)
                .setCancelable(false)
                //list row item
                .setItems(listItemExit)
                .build();

        // Initialised on the shared manager with this activity each resume; onDestroy releases it
        // through destroy().
        exitDialogManager = ExitDialogManager.getInstance().init(this, configuration);
    }

    private void setupRecyclerView() {
        // Receives listFunction, whose items refreshFunctionItems mutates before calling
        // notifyDataSetChanged on this adapter.
        functionAdapter = new FunctionAdapter(listFunction, this, R.layout.adapter_home_layout);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvListFunction.setLayoutManager(gridLayoutManager);
        rvListFunction.setAdapter(functionAdapter);
    }

    private void startFlashAnimation() {
        // The loop first runs 2 s after setup and then reposts itself every 3 s on a Handler
        // created on the main thread, until onDestroy removes it. Each pass plays a 1000 ms sweep.
        flashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // While the stripe bitmap is not ready the sweep is skipped, but the runnable
                // still reposts, so it keeps checking every 3 s.
                if (viewFlashStripe.stripeBitmap != null) {
                    viewFlashStripe.setVisibility(View.VISIBLE);
                    // The stripe is drawn at 1.2 times the view height and keeps the bitmap's
                    // aspect ratio: for a 100 px tall view and a 40 by 200 bitmap, height is 120
                    // and width (120 / 200) * 40 = 24.
                    float fixHeight = viewFlashStripe.getHeight() * 1.2f;
                    float fixWidth = (fixHeight / viewFlashStripe.stripeBitmap.getHeight()) * viewFlashStripe.stripeBitmap.getWidth();

                    viewFlashStripe.layerBounds.set(0, 0, viewFlashStripe.getWidth(), viewFlashStripe.getHeight());
                    // The source rectangle is centred on the layer's top-left corner; in the
                    // example it spans from (-12, -60) to (12, 60).
                    viewFlashStripe.stripeSource = new RectF(viewFlashStripe.layerBounds.left - (fixWidth * 0.5f), viewFlashStripe.layerBounds.top - (fixHeight * 0.5f), viewFlashStripe.layerBounds.left + (fixWidth * 0.5f), viewFlashStripe.layerBounds.top + (fixHeight * 0.5f));
                    // Animates an offset from 0 to the view width, so the stripe crosses the whole
                    // view; FlashStripeView.updateOffset applies each frame's value.
                    ValueAnimator animator = ValueAnimator.ofInt(0, (int) (viewFlashStripe.layerBounds.right - viewFlashStripe.layerBounds.left));
                    // A cubic Bezier easing that starts slowly and speeds up through the middle of
                    // the sweep.
                    animator.setInterpolator(PathInterpolatorCompat.create(0.7f, 0.01f, 0.23f, 1.01f));
                    animator.setDuration(1000);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            FlashStripeView.updateOffset(viewFlashStripe, animation);
                        }
                    });
                    animator.start();
                }
                // Reposting from inside run keeps the loop going; onDestroy removes the pending
                // post through the shared handler.
                flashHandler.postDelayed(this, 3_000);
            }
        }, 2_000);

    }

    private void setupHomeAd() {
        // Hidden until a campaign arrives, so nothing shows when promotion is off or the network
        // is down.
        viewContainerInhouse.setVisibility(View.GONE);
        RemoteAdConfig config = RemoteAdConfig.getInstance();
        //inhouse ad
        if (config.isCrossPromotionLive("home") && CleanerUtils.isNetworkAvailable(this)) {
            placement = Placement.create(this)
                    .setEnabled(config.isCrossPromotionLive("home"))
                    .setStrategyType(config.getDispatcherType("home"))
                    .setFixedDelayStrategy(new FixedDelayDispatcher(this, config.getDelay("home")))
                    .setPeriodicStrategy(new PeriodicStrategy(this, config.getPeriodic("home"),
                            TimeUnit.MINUTES))
                    .setPlacementName("home")
                    .setCallback(new Placement.Callback() {
                        @Override
                        public void onSuccess(final Campaign campaign) {
                            // The null check guards against a callback that arrives when the bound
                            // view is no longer present.
                            if (viewContainerInhouse == null)
                                return;
                            if (placement != null)
                                placement.reportSuccess();
                            viewContainerInhouse.setVisibility(View.VISIBLE);
                            // Starts the endless shake and replaces the field value, which
                            // onDestroy later cancels.
                            animateInhouseContainer();
                            // Picasso shows the placeholder until the campaign icon has loaded
                            // into the app icon view.
                            Picasso.get()
                                    .load(campaign.getIcon())
                                    .placeholder(R.drawable.icon_placeholder_ad)
                                    .into(viewIconApp);
                            viewContainerInhouse.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A tap opens the store page for this campaign, reports the
                                    // click, and hides the container until the next successful
                                    // load.
                                    StoreLauncher.openStore(MainActivity.this, campaign);
                                    if (placement != null)
                                        placement.reportClick();
                                    if (viewContainerInhouse != null) {
                                        viewContainerInhouse.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(PlacementError error) {
                            // A failed load is reported to the placement and the container stays
                            // hidden.
                            if (placement != null)
                                placement.reportError();
                            if (viewContainerInhouse != null) {
                                viewContainerInhouse.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }


    @SuppressLint("WrongConstant")
    private void animateInhouseContainer() {
        if (viewContainerInhouse == null)
            return;
        // Shakes the promotion container forever, reversing on each repeat; onDestroy cancels it
        // through animatorInhouseAd.
        animatorInhouseAd = ViewAnimation.animate(viewContainerInhouse)
                .startDelay(200)
                .shake()
                .duration(1500)
                .repeatCount(ValueAnimator.INFINITE)
                .repeatMode(ValueAnimator.REVERSE)
                .start();

    }

    /**
     * Scans a minute old or more are shown in minutes from 1 to 59, then in hours up to 24, and
     * otherwise in whole days. For example, 150 000 ms shows 2 minutes and 7 200 000 ms shows 2
     * hours. The products are computed in int; 86 400 000 still fits.
     */
    private void updateLastScanTime() {
        try {
            long curTime = System.currentTimeMillis();
            long lastTime = AppPreferences.getInstance().getLastTimeScan();
            long diffTime = curTime - lastTime;
            // A missing scan (0) is hidden, and so is one less than a minute ago. So is a negative
            // difference from a clock moved back.
            if (lastTime == 0 || diffTime < 60_000) {
                tvTimeLastScan.setVisibility(View.GONE);
                return;
            } else {
                tvTimeLastScan.setVisibility(View.VISIBLE);
            }

            // The upper bounds decide the unit: 3 600 000 ms fails the minute test and shows 1
            // hour, exactly 86 400 000 ms still shows 24 hours, and 90 000 000 ms falls through to
            // 1 day; any exception is only logged.
            if (diffTime < 60 * 60_000 && diffTime >= 60_000) {
                int timeMin = (int) (diffTime / 60_000);
                tvTimeLastScan.setText(String.format(getString(R.string.text_main_minute_ago), timeMin));
            } else if (diffTime <= 24 * 60 * 60_000 && diffTime >= 60 * 60_000) {
                int timeHour = (int) (diffTime / (60 * 60_000));
                tvTimeLastScan.setText(String.format(getString(R.string.text_main_hour_ago), timeHour));
            } else {
                int timeDay = (int) (diffTime / (24 * 60 * 60_000));
                tvTimeLastScan.setText(String.format(getString(R.string.text_main_day_ago), timeDay));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void updateMessageIcon() {
        MessageStore data = MessageStore.getInstance(this);
        // A positive count from countMessages(false) selects the unread icon, and zero selects the
        // plain one.
        boolean hasUnreadItem = data.countMessages(false) > 0;

        if (ivMessage == null)
            return;
        if (hasUnreadItem) {
            ivMessage.setImageResource(R.drawable.ic_message_center_unread);
        } else {
            ivMessage.setImageResource(R.drawable.ic_message_center_2);
        }
    }

    @SuppressLint("WrongConstant")
    private void setupShieldAnimation() {
        if (ivShield == null)
            return;

        // Pulses the shield forever with a reverse repeat; onDestroy cancels it through
        // animatorShield.
        animatorShield = ViewAnimation.animate(ivShield)
                .startDelay(200)
                .pulse()
                .duration(1500)
                .repeatCount(ValueAnimator.INFINITE)
                .repeatMode(ValueAnimator.REVERSE)
                .start();
    }

    private void setupJobs() {
        // Each job field is assigned by these calls before setupJobManager adds the jobs to the
        // manager.
        setupUpdateCheck();
        setupRateJob();
        setupHomeJob();
        setupJobManager();
    }

    private void setupUpdateCheck() {
        // Captures the stored flag before the job exists; the job then clears both the flag and
        // the preference once the dialog has been shown.
        showUpdateCheck = AppPreferences.getInstance().isUpdateAvailable();
        showCheckUpdateJob = new FixedDelayJob(this, "show_check_update", 1) {
            @Override
            public void task() {
                // Three outcomes: when an update is flagged and the dialog can show, it shows once
                // and the job reschedules; when the dialog is already open, the job only
                // reschedules; in every other case the dialog is dismissed and the job cancelled.
                if (showUpdateCheck) {
                    if (updateDialog == null) {
                        updateDialog = new UpdateDialog(MainActivity.this);
                    }
                    // isFinishing stops a dialog being shown on a screen that is closing; that
                    // case falls through to the cancel at the end.
                    if (!isFinishing() && !updateDialog.isShowing()) {

                        updateDialog.show();
                        showCheckUpdateJob.scheduleNext();
                        showCheckUpdateJob.done();

                        showUpdateCheck = false;
                        AppPreferences.getInstance().setUpdateAvailable(false);

                        return;
                    } else {
                        if (updateDialog != null && updateDialog.isShowing()) {
                            showCheckUpdateJob.scheduleNext();
                            showCheckUpdateJob.done();
                            return;
                        }
                    }
                } else {
                    if (updateDialog != null && updateDialog.isShowing()) {
                        showCheckUpdateJob.scheduleNext();
                        showCheckUpdateJob.done();
                        return;
                    }
                }
                // Reached when nothing is showing and nothing is to be shown, or when the screen
                // is finishing, so any dialog is dismissed and the job stops.
                if (updateDialog != null) {
                    updateDialog.dismiss();
                }
                showCheckUpdateJob.cancel();
            }

            @Override
            public void skip() {

            }
        };
    }

    private void setupRateJob() {
        showRateDelayJob = new FixedDelayJob(this, "show_rate_delay", 5) {
            @Override
            public void task() {
                // The job stops for good once the app is rated or while isFirstApp holds;
                // onDestroy sets that flag to false, so only later launches can show the dialog
                // from here.
                if (AppPreferences.getInstance().isRateApp()
                        || AppPreferences.getInstance().isFirstApp()) {
                    showRateDelayJob.cancel();
                } else {
                    if (!AppPreferences.getInstance().isRateApp() && rateDialge != null) {
                        // rateDialge is built in setupViews before setupJobs runs; if it were
                        // missing, the job cancels instead of rescheduling.
                        rateDialge.show();
                        showRateDelayJob.scheduleNext();
                        showRateDelayJob.done();
                        return;
                    }
                    showRateDelayJob.cancel();
                }
            }

            @Override
            public void skip() {

            }
        };
    }

    private void setupHomeJob() {
        //native ad
        mainNtHomeJob = new FixedDelayJob(this, "main_nt_home", RemoteAdConfig.getInstance().getHomeAdInterval()) {
            @Override
            public void task() {
                // While refresh is allowed, each run loads a fresh ad and reschedules; one
                // disallowed run re-enables the flag and cancels the job.
                if (shouldRefreshAd) {
                    loadNativeAd();
                    mainNtHomeJob.scheduleNext();
                    mainNtHomeJob.done();
                } else {
                    shouldRefreshAd = true;
                    mainNtHomeJob.cancel();
                }
            }

            @Override
            public void skip() {

            }
        };
    }

    private void setupJobManager() {
        // The priority string lists the job names added below, and the listener methods add
        // nothing beyond their parent class.
        jobManager = JobManager.create()
                .priority("show_check_update,show_rate_delay,main_nt_home")
                .listener(new StateListenerImpl() {
                    @Override
                    public void onJobExecute(Job job) {
                        super.onJobExecute(job);
                    }

                    @Override
                    public void onJobSkip(Job job) {
                        super.onJobSkip(job);
                    }

                    @Override
                    public void onDone() {
                    }
                }).add(showCheckUpdateJob).add(showRateDelayJob).add(mainNtHomeJob).strategy(1);
    }

    /**
     * This runs on every resume. VPN is enabled while it is connected, and "selected" marks
     * a tool that still needs action. The case labels must match the indexes given in
     * setupFunctionItems.
     */
    private void refreshFunctionItems() {
        updateSafetyStatus();

        boolean isVpnConnected = StatusChecker.isConnected();
        boolean isJunkCleaned = JunkPref.get(this).isJunkCleaned();
        AppPlatformPreference preference = new AppPlatformPreference(this);
        boolean isMemoryBoosted = preference.isMemoryBoosted();
        boolean isPhoneCooled = preference.isPhoneCoolerCooled();
        boolean isNeedOptimize = preference.isNeedOptimize();

        // Matching uses each item's own index rather than its list position, so tiles keep their
        // state if the list order changes; index 5 is never marked selected.
        for (int i = 0; i < listFunction.size(); i++) {
            ListRowItem item = listFunction.get(i);
            switch (item.getIndex()) {
                case 0: // ACTION_VPN
                    listFunction.get(i).setEnabled(isVpnConnected);
                    break;
                case 1: // ACTION_CLEANER
                    listFunction.get(i).setSelected(!isJunkCleaned);
                    break;
                case 2: // ACTION_BATTERY_OPTIMIZER
                    listFunction.get(i).setSelected(isNeedOptimize);
                    break;
                case 3: // ACTION_MEMORY_CLEANER
                    listFunction.get(i).setSelected(!isMemoryBoosted);
                    break;
                case 4: // ACTION_PHONE_COOLER
                    listFunction.get(i).setSelected(!isPhoneCooled);
                    break;
                case 5: // ACTION_MORE_UTILITY
                    listFunction.get(i).setSelected(false);
                    break;
            }
        }

        if (functionAdapter != null) {
            functionAdapter.notifyDataSetChanged();
        }
    }

    private void updateSafetyStatus() {
        try {
            // A failure while updating the texts or the shield image is only logged.
            isSafe = CleanerUtils.isRecentlyPrompted(this);
            if (isSafe) {
                ivShield.setImageResource(R.drawable.home_ic_shield_safe);
                tvStatusDes.setText(getString(R.string.antivirus_home_des_safe));
                tvStatusSecurity.setText(getString(R.string.home_safe));
            } else {
                tvStatusDes.setText(getString(R.string.antivirus_home_des_warning));
                tvStatusSecurity.setText(getString(R.string.home_unsafe));
                ivShield.setImageResource(R.drawable.home_ic_shield_warning);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Read again outside the try block and used to pick the banner colour by resource name:
        // color_blue when safe and color_oringe otherwise.
        isSafe = CleanerUtils.isRecentlyPrompted(this);

        viewAntivirus.setBackgroundResource(ResourceHelper.getResourceId(this, isSafe ? "color_blue" : "color_oringe"));
    }

    private void requestPermissions() {
        // Asks for usage stats plus read and write storage with a full-screen landing page; denial
        // finishes the home screen, while allowing starts the widget service only if CleanerUtils
        // permits launching it.
        permissionOptions = new PermissionOptions()
                .setPermissions(this, Manifest.permission.PACKAGE_USAGE_STATS,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setLandingPageOptions(new LandingPageOptions().setLandingPageType(LandingPageType.ACTIVITY))
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onAllow() {
                        super.onAllow();
                        Intent intent = new Intent(MainActivity.this, NotificationWidgetService.class);
                        CleanerUtils.launchIntentIfAllowed(MainActivity.this, intent);
                    }

                    @Override
                    public void onDeny() {
                        finish();
                    }
                });
        // Starts the check right away from onCreate; results come back through onActivityResult
        // and onRequestPermissionsResult.
        new PermissionChecker(permissionOptions).checkWithLandingPage(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1999 is the code checkPlayServices passes in directly; every other code goes to the
        // permission library with the main options.
        if (requestCode == 1999) {
            if (resultCode == RESULT_OK) {
                try {
                    ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                    List<ActivityManager.RunningAppProcessInfo> tasks = manager.getRunningAppProcesses();
                    if (tasks != null) {
                        // Only the first running process is checked; importance at or below
                        // IMPORTANCE_FOREGROUND means foreground or higher, and an empty list
                        // throws here, which the catch logs without starting the service.
                        ActivityManager.RunningAppProcessInfo foreProcess = tasks.get(0);
                        if (foreProcess.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            startService(new Intent(MainActivity.this,
                                    MyMessagingService.class));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            PermissionUtils.onActivityResult(requestCode, resultCode, data, permissionOptions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for code 1000 are sent to the drawer holder's listener and to the overlay
        // request's listener, each only when its options exist.
        if (requestCode == 1000 && permissionOptions != null) {
            if (drawerItemHolder != null && drawerItemHolder.getPermissionOptions() != null) {
                PermissionUtils.onRequestPermissionsResult(this, permissions, grantResults, drawerItemHolder.getPermissionOptions().getPermissionListener());
            }
            if (overlayPermissionOptions != null) {
                PermissionUtils.onRequestPermissionsResult(this, permissions, grantResults, overlayPermissionOptions.getPermissionListener());
            }
        }
    }

    /**
     * True only when junk is cleaned, the battery needs no optimisation and the phone is cooled;
     * memory boost is not part of this test.
     */
    private boolean isExitFeatureDone() {
        AppPlatformPreference preference = new AppPlatformPreference(this);

        boolean isJunkCleaned = JunkPref.get(this).isJunkCleaned();
        boolean isNeedOptimize = preference.isNeedOptimize();
        boolean isPhoneCooled = preference.isPhoneCoolerCooled();

        return isJunkCleaned && !isNeedOptimize && isPhoneCooled;
    }

    /**
     * Called from onCreate and onNewIntent; the first extra that is true wins, in the order VPN,
     * scan, battery, memory, cooler, super optimize, app lock, so an intent with both action_vpn
     * and action_quick_scan only opens VPN.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) return;
        try {
            boolean isActionVpn = intent.getBooleanExtra("action_vpn", false);
            boolean isQuickScan = intent.getBooleanExtra("action_quick_scan", false);
            boolean isBatteryOp = intent.getBooleanExtra("action_battery_optimize", false);
            boolean isMemoryBoost = intent.getBooleanExtra("action_memory_boost", false);
            boolean isPhoneCooler = intent.getBooleanExtra("action_phone_cooler", false);
            boolean isSuperOptimize = intent.getBooleanExtra("super_optimize_from_notify", false);
            boolean isAppLockOptimize = intent.getBooleanExtra("app_lock_from_notify", false);
            if (isActionVpn) {
                openVpn();
                return;
            }
            if (isQuickScan) {
                openScan();
                return;
            }
            if (isBatteryOp) {
                openBatteryOptimize();
                return;
            }
            if (isMemoryBoost) {
                openMemoryBoost();
                return;
            }
            if (isPhoneCooler) {
                openPhoneCooler();
                return;
            }

            if (isSuperOptimize) {
                startActivity(new Intent(MainActivity.this, SuperOptimizeActivity.class));
                return;
            }
            if (isAppLockOptimize) {
                // App lock first needs the overlay permission; MainLockActivity opens only after
                // it is allowed.
                requestOverlayPermission();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void openVpn() {
        openActivity(VpnActivity.class);
    }

    private void openScan() {
        openActivity(ScanActivity.class);
    }

    private void openBatteryOptimize() {
        openActivity(BatteryOptimizeActivity.class);
    }

    private void openMemoryBoost() {
        openActivity(MemoryBoostActivity.class);
    }

    private void openPhoneCooler() {
        openActivity(PhoneCoolerActivity.class);
    }


    private void requestOverlayPermission() {
        try {
            // Stored in a field so onRequestPermissionsResult can pass results to this listener; a
            // denial does nothing.
            overlayPermissionOptions = new PermissionOptions()
                    .setPermissions(this, Manifest.permission.SYSTEM_ALERT_WINDOW)
                    .setPermissionListener(new PermissionListener() {
                        @Override
                        public void onAllow() {
                            Intent intent = new Intent(MainActivity.this, MainLockActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onDeny() {

                        }
                    })
                    .setLandingPageOptions(new LandingPageOptions().setAllowCancelOnTouchOutside(false));
            // Outside touch on the landing page is turned off for this request, unlike the startup
            // permission request.
            new PermissionChecker(overlayPermissionOptions).checkWithLandingPage(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // native ad
    private void loadNativeAd() {
        try {
            // Without a network, nothing is shown or loaded and the panel keeps its current
            // visibility.
            if (!CleanerUtils.isNetworkAvailable(this))
                return;
            // The panel becomes visible before loading finishes; a click or two specific failure
            // codes hide it again.
            layoutAdContainer.setVisibility(View.VISIBLE);

            new MatrixNativeAd.Builder(this)
                    .setEnabled(RemoteAdConfig.getInstance().isAdEnabled("nt_home_live"))
                    .setAdView(layoutAd, new NativeAdViewBinder(this))
                    .setTemplateStyle(TemplateStyle.INFEED_3_NEW)
                    .setAdPlacementName(RemoteAdConfig.AdPlacement.NT_HOME.getValue())
                    .setAdPriority(RemoteAdConfig.getInstance().getNetPriority())

                    .setListener(new AdContainerListener(layoutAdContainer) {
                        @Override
                        public void onAdFailedToLoad(GenericAd genericAd, Channel channel, String message, int code) {
                            handleAdFailed((GenericNativeAd) genericAd, channel, message, code);
                        }

                        @Override
                        public void onAdLoaded(GenericAd genericAd) {
                            handleAdLoaded((GenericNativeAd) genericAd);
                        }

                        @Override
                        public void handleAdLoaded(GenericNativeAd ad) {
                            super.handleAdLoaded(ad);

                        }

                        @Override
                        public void onAdClicked(GenericNativeAd ad) {
                            super.onAdClicked(ad);
                            // After a click the panel animates away and, through hideAdContainer,
                            // the quick-scan shortcut is created if missing.
                            hideAdContainer();
                        }

                        @Override
                        public void handleAdFailed(GenericNativeAd ad, Channel channel, String error, int code) {
                            super.handleAdFailed(ad, channel, error, code);
                            if (code == 20181214 || code == 20181215)
                                hideAdContainer();
                        }
                    })
                    .setAdMobOptions(new AdMobNativeOptions.Builder()
                            .setEnabled(RemoteAdConfig.getInstance().isAdEnabled("nt_home_live"))
                            .setAdUnitId(RemoteAdConfig.getInstance().getAdIdOrDefault("nt_home", "Y2EtYXBwLXB1Yi05ODEwMzQ5OTE2Mzg0MTkwLzM0MjcyOTQ2NDU="))
                            .setDeviceList(DeviceListProvider.getDeviceList()).build())
                    .build().load();
        } catch (Exception e) {
            e.printStackTrace();
            // A build or load exception hides a visible panel rather than leaving an empty one on
            // screen.
            if (layoutAdContainer != null && layoutAdContainer.getVisibility() == View.VISIBLE) {
                hideAdContainer();
            }
        }
    }


    /**
     * Set when the hide animation starts and cleared when it ends, so repeated calls during the
     * second do not start another one.
     */
    private boolean isAnimating;

    public void hideAdContainer() {
        // Runs on every call, even while already animating; the stored preference limits it to a
        // single shortcut.
        addShortcut();
        try {
            if (isAnimating)
                return;

            final AnimationSet animationSet = new AnimationSet(true);
            // Fill-after is off, so the view would snap back at the end; the end listener sets it
            // to GONE before that can be seen.
            animationSet.setFillAfter(false);
            animationSet.setDuration(1000);
            animationSet.setInterpolator(new DecelerateInterpolator());

            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);

            // Shrinks both axes to zero around a point at 95% of the parent's width and 5% of its
            // height, so the panel collapses toward the upper right while it fades.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0,
                    Animation.RELATIVE_TO_PARENT, 0.95f, Animation.RELATIVE_TO_PARENT, 0.05f);

            animationSet.addAnimation(alphaAnimation);
            animationSet.addAnimation(scaleAnimation);

            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isAnimating = false;
                    // Only after the animation ends is the panel hidden and the ad view emptied,
                    // so the next load starts from a blank view.
                    if (layoutAdContainer != null) {
                        layoutAdContainer.setVisibility(View.GONE);
                    }
                    if (layoutAd != null)
                        layoutAd.removeAllViews();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            if (layoutAdContainer != null)
                layoutAdContainer.startAnimation(animationSet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void addShortcut() {
        // Creates the quick-scan shortcut once; the flag is saved right after, so later calls skip
        // it.
        if (!AppPreferences.getInstance().isShortCreated()) {
            ShortcutHelper.createShortcut(this, getString(R.string.toolbox_quick_scan),
                    ScanActivity.class,
                    "com.belviro.security.cleanmaster.ACTION_SHORTCUT_SCAN", R.drawable.shortcut_qscan, "shortcut_quick_scan");
            AppPreferences.getInstance().setShortCreated(true);
        }
    }

    private MatrixNativeAd.Builder buildExitAdBuilder() {
        try {
            RemoteAdConfig config = RemoteAdConfig.getInstance();
            // Returns null when the exit ad is switched off or the builder throws; the exit dialog
            // config then receives null.
            if (!config.isAdEnabled("nt_exit_app_live"))
                return null;
            return new MatrixNativeAd.Builder(this)
                    // set your custom style options
                    .setTemplateOptions(new MatrixNativeAdViewOptions.Builder<>(this)
                            // set view options as color and size for button
                            .setAdViewOptions(BaseOptions.create()
                                    .setPrimaryValue(5)
                                    .setSecondaryValue(R.color.colorApp)
                                    .setCustomSize(8))
                            .build())
                    .setAdMobOptions(new AdMobNativeOptions.Builder()
                            .setEnabled(config.isAdEnabled("nt_exit_app_live"))
                            .setAdUnitId(config.getAdIdOrDefault("nt_exit_app", "Y2EtYXBwLXB1Yi05ODEwMzQ5OTE2Mzg0MTkwLzEwNDM1MjAyMTM="))
                            .setDeviceList(DeviceListProvider.getDeviceList()).build())
                    .setAdPriority(config.getNetPriority())
                    .setTemplateStyle(TemplateStyle.INFEED_3_NEW)
                    .setAdPlacementName(RemoteAdConfig.AdPlacement.EXIT_APP.getValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // ==== STARTUP TASKS ====

    private void setupStartupTasks() {
        // Each of the three flag jobs, types 0, 1 and 2, is scheduled only while TopicManager
        // reports that stage as not yet done.
        scheduleInitialJob();
        scheduleDelayedJob();
        scheduleRecurringJob();
    }

    private void scheduleInitialJob() {
        if (!TopicManager.getInstance().isInitialDone()) {
            Flags.with(this)
                    .setType(0)
                    .schedule();
        }
    }

    private void scheduleDelayedJob() {
        if (!TopicManager.getInstance().isDelayedDone()) {
            // The same as the other two stages except for a five-second delay before it runs.
            Flags.with(this)
                    .setType(1)
                    .setDelay(5, TimeUnit.SECONDS)
                    .schedule();
        }
    }

    private void scheduleRecurringJob() {
        if (!TopicManager.getInstance().isRecurringDone()) {
            Flags.with(this)
                    .setType(2)
                    .schedule();
        }
    }

    private void checkPlayServices() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int code = googleApiAvailability.isGooglePlayServicesAvailable(this);
        // Only a SUCCESS result counts; a missing or outdated Play Services install skips the
        // call, so the messaging service is not started from here.
        if (code == ConnectionResult.SUCCESS) {
            // Calls onActivityResult directly with null data, so the super call sees this code too
            // before the branch for 1999 runs.
            onActivityResult(1999, RESULT_OK, null);
        }
    }
}
