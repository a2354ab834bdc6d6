/*
 * Shows a result screen after one of the app's tasks finishes, with suggestion cards for other
 * features, a rate prompt and ads. onCreate builds the candidate cards into two shared lists,
 * itemList and pendingItems. handleIntent then reads the caller's "from" extra to set the header
 * text and colours and to drop the card for the feature just used. It fills one header slot and
 * three card slots at random and plays a chained entrance animation. setupCards must run before
 * handleIntent, because handleSource removes cards from itemList and populateItems then uses up
 * what is left. onNewIntent repeats both steps after emptying the slots, while the native ad is
 * loaded only once, in onCreate.
 */
package belviro.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import belviro.view.CpAdViewBanner;

import applock.activity.MainLockActivity;

import appstacks.exitad.R;

import butterknife.BindView;
import butterknife.OnClick;

import com.admatrix.channel.admob.AdMobNativeOptions;
import com.admatrix.nativead.MatrixNativeAd;
import com.admatrix.nativead.MatrixNativeAdView;
import com.admatrix.nativead.MatrixNativeAdViewOptions;
import com.admatrix.nativead.template.TemplateStyle;
import com.norretor.appamanger.AppManagerActivity;
import com.norretor.commons.AppPlatformPreference;
import com.norretor.junkcleaner.JunkPref;
import com.norretor.runtimepermission.PermissionChecker;
import com.norretor.runtimepermission.PermissionListener;
import com.norretor.runtimepermission.PermissionOptions;
import com.norretor.runtimepermission.PermissionUtils;
import com.norretor.runtimepermission.landingpage.LandingPageOptions;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lib.notificationhide.notificationhide.NmNotificationHideActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import net.appstacks.common.latestrelease.MarketPlace;
import net.appstacks.support.ui.rate.guide.RateGuideToast;

import com.androidnetworking.AndroidNetworking;
import unnamed.AnimatorListeners;
import unnamed.ViewAnimation;
import io.reactivex.disposables.CompositeDisposable;
import androidx.core.content.ContextCompat;
import unnamed.DeviceListProvider;
import unnamed.NativeAdListener;
import unnamed.NativeAdViewBinder;
import unnamed.BaseActivity;
import unnamed.HomeCardItem;
import unnamed.CleanerUtils;
import unnamed.ResultItemView;
import unnamed.HeaderResultItemView;
import unnamed.AppPreferences;
import unnamed.RemoteAdConfig;
import unnamed.PlacementError;
import unnamed.FixedDelayDispatcher;
import unnamed.Placement;
import unnamed.PeriodicStrategy;
import unnamed.Campaign;
import unnamed.BaseOptions;
import unnamed.StatusChecker;
import androidx.appcompat.app.ActionBar;

import vpn.activity.VpnActivity;

public class ResultsActivity extends BaseActivity {

  /**
   * Top block that the entrance animation slides in first, before any of the card slots appear.
   */
  @BindView(R.id.layout_result_top)
  ViewGroup layoutTop;
  @BindView(com.belviro.security.cleanmaster.R.id.iv_result)
  AppCompatImageView ivResult;
  @BindView(com.belviro.security.cleanmaster.R.id.tv_title_safe)
  TextView tvResultTitle;
  @BindView(com.belviro.security.cleanmaster.R.id.tv_result_top_des)
  TextView tvResultTopDes;
  /**
   * Header slot, filled by populateItems from pendingItems; it stays hidden when pendingItems was
   * empty.
   */
  @BindView(com.belviro.security.cleanmaster.R.id.view_iteam_header)
  FrameLayout viewIteamHeader;
  /**
   * First of three plain card slots, each filled with a different random card taken out of
   * itemList.
   */
  @BindView(com.belviro.security.cleanmaster.R.id.view_iteam_default_1)
  FrameLayout viewIteamDefault1;
  @BindView(com.belviro.security.cleanmaster.R.id.view_iteam_default_2)
  FrameLayout viewIteamDefault2;
  @BindView(com.belviro.security.cleanmaster.R.id.view_iteam_default_3)
  FrameLayout viewIteamDefault3;
  @BindView(com.belviro.security.cleanmaster.R.id.view_bg_result_top)
  View viewBgTop;
  /**
   * Cross-promotion banner; it becomes visible only when the placement callback delivers a
   * non-null campaign.
   */
  @BindView(com.belviro.security.cleanmaster.R.id.view_ads_inhouse)
  CpAdViewBanner viewAdsInhouse;
  @BindView(R.id.scroll_view)
  NestedScrollView scrollView;
  @BindView(R.id.collapsing_toolbar)
  CollapsingToolbarLayout collapsingToolbar;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  /**
   * Rate prompt, hidden once AppPreferences records that the user has rated.
   */
  @BindView(com.belviro.security.cleanmaster.R.id.layout_rate)
  ConstraintLayout layoutRate;
  @BindView(com.belviro.security.cleanmaster.R.id.layout_ad)
  MatrixNativeAdView layoutAd;
  @BindView(com.belviro.security.cleanmaster.R.id.result_rate_container)
  CardView resultRateContainer;
  /**
   * Card wrapping the native ad; it is handed to NativeAdListener so the listener can control the
   * whole card, not just the ad view.
   */
  @BindView(com.belviro.security.cleanmaster.R.id.layout_result_ads)
  CardView layoutResultAds;

  /**
   * Kept so that onStop can cancel the entrance chain started in playEntranceAnimation.
   */
  private ViewAnimation animator;
  /**
   * Cards for the plain slots: deep scan, notification manager, app lock and app manager are
   * always added, and VPN is added only when not connected, so the list starts with 4 or 5
   * entries. populateItems removes each card it shows, so none repeats.
   */
  private List<HomeCardItem> itemList;
  /**
   * Cards for tasks that still need doing (junk, memory, super optimize, cooler, battery), used
   * only as header candidates; populateItems reads from this list without removing anything.
   */
  private List<HomeCardItem> pendingItems;
  /**
   * Held as fields so handleSource can remove a specific card from itemList by reference. A card
   * whose condition was false in the first setupCards call stays null.
   */
  private HomeCardItem appLockItem, notificationItem, vpnItem, appManagerItem, coolerItem, batteryItem, deepScanItem,
      memoryItem, junkItem, superOptimizeItem;
  private MatrixNativeAd nativeAd;
  /**
   * Disposed in onDestroy.
   */
  private CompositeDisposable disposables = new CompositeDisposable();
  /**
   * True while the toolbar has zero elevation, so onScrollChanged raises it only once per scroll
   * away from the top.
   */
  private boolean toolbarFlat = true;
  /**
   * When false, a non-battery header card gets a blue background. handleSource sets it from the
   * caller, and populateItems sets it to true once a header is placed.
   */
  private boolean headerAdded = true;
  /**
   * Set by populateItems when pendingItems is empty, so showHeader keeps the header slot hidden.
   */
  private boolean noItemsLeft = false;
  /**
   * Stored when the app lock card is clicked so onActivityResult can pass the permission result
   * back to PermissionUtils; null until then.
   */
  private PermissionOptions permissionOptions;
  private AppPlatformPreference preference;

  /**
   * Null unless loadInhouseAd found the "result" placement live and the network available;
   * onResume reloads it when non-null.
   */
  private Placement adLoader;

  @Override public int getLayoutId() {
    return com.belviro.security.cleanmaster.R.layout.activity_result_new;
  }

  /**
   * The order matters: preference must exist before setupCards reads it, and the cards must exist
   * before handleIntent trims and places them.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FirebaseAnalytics.getInstance(this).logEvent("RESULT_IS_SHOW", null);

    // setupCards reads the memory, cooler and battery flags from this preference, so it must be
    // created first.
    preference = new AppPlatformPreference(this);

    setupCards();
    handleIntent(getIntent());
    // Loaded only here; onNewIntent reuses the same native ad.
    loadNativeAd();
  }

  @Override public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // As in onCreate, the new caller gets fresh cards, here in emptied slots.
    setupCards();
    // Each slot is emptied so that addView in populateItems does not stack the new cards on top of
    // the old ones.
    viewIteamHeader.removeAllViews();
    viewIteamDefault1.removeAllViews();
    viewIteamDefault2.removeAllViews();
    viewIteamDefault3.removeAllViews();
    handleIntent(intent);
  }

  /**
   * Once the user has tapped rate, returning to this screen reloads the in-house placement and
   * keeps the rate prompt hidden. Both views are checked for null because the placement is only
   * built conditionally.
   */
  @Override public void onResume() {
    super.onResume();
    if (AppPreferences.getInstance().isRateApp()) {
      if (adLoader != null) {
        adLoader.load();
      }
      if (layoutRate != null) {
        layoutRate.setVisibility(View.GONE);
      }
    }
  }

  @Override public void onStop() {
    super.onStop();
    // Stops the entrance chain while the screen is not visible; animator stays null if
    // playEntranceAnimation failed before assigning it.
    if (animator != null) animator.cancel();
  }

  @Override public void onDestroy() {
    // Disposes the shared subscriptions and cancels network requests tagged "traffic" before the
    // activity is torn down.
    if (disposables != null && !disposables.isDisposed()) disposables.dispose();
    AndroidNetworking.cancel("traffic");
    super.onDestroy();
  }

  @Override public void onBackPressed() {
    // When no live MainActivity is referenced, it is opened first, so going back leads to the main
    // screen instead of leaving the app.
    if (MainActivity.getActivityRef() == null || MainActivity.getActivityRef().get() == null) {
      openActivity(MainActivity.class);
      finish();
    }
    super.onBackPressed();
    finish();
  }

  /**
   * The title is hidden because the header views and the collapsing toolbar show the result text;
   * the up arrow uses a white back icon.
   */
  @Override public void setupToolbar() {
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayShowTitleEnabled(false);
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setHomeAsUpIndicator(com.norretor.commons.R.drawable.ic_arrow_back_white_24dp);
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // The up arrow goes through onBackPressed, so it follows the same MainActivity relaunch path
    // as the system back key.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Rebuilds both card lists from scratch using the current preference and connection state. Every
   * card's click logs an analytics event, opens its feature and finishes this screen.
   */
  private void setupCards() {
    itemList = new ArrayList<>();
    pendingItems = new ArrayList<>();

    deepScanItem = new HomeCardItem(com.belviro.security.cleanmaster.R.drawable.ic_result_ad_scan,
        getString(com.belviro.security.cleanmaster.R.string.toolbox_advance_scan),
        getString(com.belviro.security.cleanmaster.R.string.result_deep_scan_body),
        getString(com.belviro.security.cleanmaster.R.string.problem_deep_scan_action), new View.OnClickListener() {
      @Override public void onClick(View v) {
        FirebaseAnalytics.getInstance(ResultsActivity.this).logEvent("RESULT_CLICK_ADVANCE_SCAN", null);
        openActivity(ScanAdvanceActivity.class);
        ResultsActivity.this.finish();
      }
    });
    itemList.add(deepScanItem);

    // The junk card appears only while junk is not marked as cleaned, and it goes into the header
    // candidates.
    if (!JunkPref.get(this).isJunkCleaned()) {
      junkItem = new HomeCardItem(com.belviro.security.cleanmaster.R.drawable.ic_result_cleaner,
          getString(com.belviro.security.cleanmaster.R.string.result_junk_cleanner),
          getString(com.belviro.security.cleanmaster.R.string.result_junk_clean_des),
          getString(com.belviro.security.cleanmaster.R.string.result_junk_clean_action), new View.OnClickListener() {
        @Override public void onClick(View v) {
          FirebaseAnalytics.getInstance(ResultsActivity.this).logEvent("RESULT_CLICK_JUNK", null);
          // Finishes first, then starts cleaning with ResultsActivity.class passed to the helper.
          ResultsActivity.this.finish();
          CleanerUtils.startJunkCleaning(ResultsActivity.this, ResultsActivity.class);
        }
      });
      pendingItems.add(junkItem);
    }

    // The VPN card is offered only when StatusChecker reports no connection; handleSource removes
    // it again when the caller is the VPN screen.
    if (!StatusChecker.isConnected()) {
      vpnItem = new HomeCardItem(com.belviro.security.cleanmaster.R.drawable.ic_result_vpn,
          getString(com.belviro.security.cleanmaster.R.string.result_vpn_title),
          getString(com.belviro.security.cleanmaster.R.string.result_vpn_des),
          getString(com.belviro.security.cleanmaster.R.string.result_vpn_action), new View.OnClickListener() {
        @Override public void onClick(View v) {
          FirebaseAnalytics.getInstance(ResultsActivity.this).logEvent("RESULT_CLICK_VPN", null);
          startActivity(new Intent(ResultsActivity.this, VpnActivity.class));
          ResultsActivity.this.finish();
        }
      });
      itemList.add(vpnItem);
    }

    // The memory boost card is offered only while memory has not been boosted.
    if (!preference.isMemoryBoosted()) {
      memoryItem = new HomeCardItem(com.belviro.security.cleanmaster.R.drawable.ic_result_boost,
          getString(com.belviro.security.cleanmaster.R.string.result_memory_tittle),
          getString(com.belviro.security.cleanmaster.R.string.result_memory_des),
          getString(com.belviro.security.cleanmaster.R.string.result_memory_action), new View.OnClickListener() {
        @Override public void onClick(View v) {
          FirebaseAnalytics.getInstance(ResultsActivity.this).logEvent("RESULT_CLICK_MEMORY", null);
          openActivity(MemoryBoostActivity.class);
          ResultsActivity.this.finish();
        }
      });
      pendingItems.add(memoryItem);
    }

    // The super optimize card appears only when both the junk card and the memory card were also
    // added.
    if (!JunkPref.get(this).isJunkCleaned() && !preference.isMemoryBoosted() && !preference.isMemoryBoosted()) {
      superOptimizeItem = new HomeCardItem(com.belviro.security.cleanmaster.R.drawable.ic_result_optimize,
          getString(com.belviro.security.cleanmaster.R.string.result_super_optimize_title),
          getString(com.belviro.security.cleanmaster.R.string.result_super_optimizer_des),
          getString(com.belviro.security.cleanmaster.R.string.result_action_optimize), new View.OnClickListener() {
        @Override public void onClick(View v) {
          FirebaseAnalytics.getInstance(ResultsActivity.this).logEvent("RESULT_CLICK_SUPER_OP", null);
          startActivity(new Intent(ResultsActivity.this, SuperOptimizeActivity.class));
          ResultsActivity.this.finish();
        }
      });
      pendingItems.add(superOptimizeItem);
    }

    // The cooler card is offered only while the phone is not marked as cooled.
    if (!preference.isPhoneCoolerCooled()) {
      coolerItem = new HomeCardItem(com.belviro.security.cleanmaster.R.drawable.ic_result_phone_cooler,
          getString(com.belviro.security.cleanmaster.R.string.toolbox_phone_cooler),
          getString(com.belviro.security.cleanmaster.R.string.result_cooler_des),
          getString(com.belviro.security.cleanmaster.R.string.result_action_optimize), new View.OnClickListener() {
        @Override public void onClick(View v) {
          FirebaseAnalytics.getInstance(ResultsActivity.this).logEvent("RESULT_PHONE_COOLER", null);
          openActivity(PhoneCoolerActivity.class);
          ResultsActivity.this.finish();
        }
      });
      pendingItems.add(coolerItem);
    }

    // When chosen as the header, the battery card always gets an orange background, whatever
    // headerAdded holds.
    if (preference.isNeedOptimize()) {
      batteryItem = new HomeCardItem(com.belviro.security.cleanmaster.R.drawable.ic_result_battery,
          getString(com.belviro.security.cleanmaster.R.string.resutl_title_battery),
          getString(com.belviro.security.cleanmaster.R.string.result_battery_des),
          getString(com.belviro.security.cleanmaster.R.string.result_action_optimize), new View.OnClickListener() {
        @Override public void onClick(View v) {
          FirebaseAnalytics.getInstance(ResultsActivity.this).logEvent("RESULT_BATTERY_OPTIMIZE", null);
          openActivity(BatteryOptimizeActivity.class);
          ResultsActivity.this.finish();
        }
      });
      pendingItems.add(batteryItem);
    }

    notificationItem = new HomeCardItem(com.belviro.security.cleanmaster.R.drawable.ic_result_noti_manager,
        getString(com.belviro.security.cleanmaster.R.string.result_notification_manager),
        getString(com.belviro.security.cleanmaster.R.string.result_des_noification_manager),
        getString(com.belviro.security.cleanmaster.R.string.result_app_lock_action), new View.OnClickListener() {
      @Override public void onClick(View v) {
        FirebaseAnalytics.getInstance(ResultsActivity.this).logEvent("RESULT_CLICK_NOTIFY", null);
        startActivity(new Intent(ResultsActivity.this, NmNotificationHideActivity.class));
        ResultsActivity.this.finish();
      }
    });
    itemList.add(notificationItem);

    // The app lock card needs the overlay permission before it can open the lock screen.
    appLockItem = new HomeCardItem(com.belviro.security.cleanmaster.R.drawable.ic_result_applock,
        getString(com.belviro.security.cleanmaster.R.string.result_app_lock_title),
        getString(com.belviro.security.cleanmaster.R.string.result_app_lock_des),
        getString(com.belviro.security.cleanmaster.R.string.result_action_app_lock_now), new View.OnClickListener() {
      @Override public void onClick(View v) {
        FirebaseAnalytics.getInstance(ResultsActivity.this).logEvent("RESULT_CLICK_APP_LOCK", null);
        // Assigned to the field, not a local, because onActivityResult later needs these same
        // options.
        permissionOptions = new PermissionOptions()
            .setPermissions(ResultsActivity.this, "android.permission.SYSTEM_ALERT_WINDOW")
            .setPermissionListener(new PermissionListener() {
              // Opens the lock screen and closes this one only once the permission is granted.
              @Override public void onAllow() {
                openActivity(MainLockActivity.class);
                ResultsActivity.this.finish();
              }

              // On denial the user simply stays on this screen.
              @Override public void onDeny() {

              }
            })
            .setLandingPageOptions(new LandingPageOptions()
                .setAllowCancelOnTouchOutside(false));

        new PermissionChecker(permissionOptions).checkWithLandingPage(ResultsActivity.this);
      }
    });
    itemList.add(appLockItem);

    appManagerItem = new HomeCardItem(com.belviro.security.cleanmaster.R.drawable.ic_result_app_mng,
        getString(com.belviro.security.cleanmaster.R.string.toolbox_app_manager),
        getString(com.belviro.security.cleanmaster.R.string.home_desc_app_manager),
        getString(com.belviro.security.cleanmaster.R.string.result_try_now), new View.OnClickListener() {
      @Override public void onClick(View v) {
        FirebaseAnalytics.getInstance(ResultsActivity.this).logEvent("RESULT_CLICK_APP_MANAGER", null);
        openActivity(AppManagerActivity.class);
        ResultsActivity.this.finish();
      }
    });
    itemList.add(appManagerItem);
  }

  private void hideRateLayout() {
    layoutRate.setVisibility(View.GONE);
  }

  /**
   * Plays the shrink-and-fade animation and hides the rate prompt at its end. It shows a guide
   * toast after 1500 ms, opens the store listing and records that the user rated, which onResume
   * and playEntranceAnimation then check.
   */
  @OnClick(com.belviro.security.cleanmaster.R.id.iv_rate)
  public void onViewClicked() {
    animateOut(layoutRate, this::hideRateLayout);
    RateGuideToast.showDelay(this, 1500L);
    MarketPlace.openMarketPlace(this);
    AppPreferences.getInstance().setRateApp(true);
  }

  @Override public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result is forwarded along with the stored permission options, whether or not the app
    // lock card was clicked.
    PermissionUtils.onActivityResult(requestCode, resultCode, data, permissionOptions);
    // For request code 321, the lock screen opens if overlay drawing is now allowed. The SDK check
    // is needed because Settings.canDrawOverlays exists only from API 23.
    if (requestCode == 321
        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
      openActivity(MainLockActivity.class);
      finish();
    }
  }

  /**
   * Order matters: parseIntent sets headerAdded and trims itemList before populateItems reads
   * both. The slots are filled before the animation reveals them.
   */
  private void handleIntent(Intent intent) {
    parseIntent(intent);
    populateItems();
    playEntranceAnimation();

    setupScrollListener();

    loadInhouseAd();
  }

  /**
   * The "from" extra may hold a Class object or a String, so it is read as an Object. Any
   * exception from the header handlers is printed and the screen still shows with default text.
   */
  private void parseIntent(Intent intent) {
    try {
      if (intent != null && intent.getExtras() != null) {
        Bundle bundle = intent.getExtras();
        Object source = bundle.get("from");
        if (source != null) handleSource(source, bundle);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void setupScrollListener() {
    // Guards against the scroll view not being bound.
    if (scrollView == null) return;
    scrollView.setOnScrollChangeListener(this::onScrollChanged);
  }

  private void onScrollChanged(NestedScrollView scrollView, int scrollX, int scrollY,
      int oldScrollX, int oldScrollY) {
    // On the first downward scroll the toolbar is raised to elevation 9. The LOLLIPOP check is
    // there because setElevation exists only from API 21.
    if (scrollY > oldScrollY && toolbarFlat && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      try {
        toolbar.setElevation(9.0f);
      } catch (Exception e) {
        e.printStackTrace();
      }
      toolbarFlat = false;
    }
    // Back at the very top, the elevation returns to 0 and toolbarFlat is re-armed for the next
    // downward scroll.
    if (scrollY == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      try {
        toolbar.setElevation(0.0f);
      } catch (Exception e) {
        e.printStackTrace();
      }
      toolbarFlat = true;
    }
  }

  private void loadInhouseAd() {
    RemoteAdConfig config = RemoteAdConfig.getInstance();
    // The banner is tagged with the placement name even when the placement is not built and the
    // banner ends up hidden.
    viewAdsInhouse.setPlacement("result");

    if (config.isCrossPromotionLive("result")
        && CleanerUtils.isNetworkAvailable(this)) {
      // Built only when the "result" placement is enabled and the device is online.
      // The periodic interval from remote config is read as minutes.
      adLoader = Placement.create(this)
          .setPlacementName("result")
          .setEnabled(config.isCrossPromotionLive("result"))
          .setStrategyType(config.getDispatcherType("result"))
          .setFixedDelayStrategy(new FixedDelayDispatcher(this,
              config.getDelay("result")))
          .setPeriodicStrategy(new PeriodicStrategy(this,
              config.getPeriodic("result"), TimeUnit.MINUTES))
          .setCallback(new Placement.Callback() {
            @Override public void onSuccess(Campaign campaign) {
              // A null campaign hides both the banner and the rate container; a non-null campaign
              // is bound and shows both. This overrides the visibility set by the entrance chain.
              if (null != viewAdsInhouse && null != resultRateContainer) {
                if (null == campaign) {
                  viewAdsInhouse.setVisibility(View.GONE);
                  resultRateContainer.setVisibility(View.GONE);
                } else {
                  viewAdsInhouse.setAd(campaign);
                  viewAdsInhouse.setVisibility(View.VISIBLE);
                  resultRateContainer.setVisibility(View.VISIBLE);
                }
              }
            }

            @Override public void onError(PlacementError error) {
              // A failed load is reported and hides the banner and the rate container.
              if (adLoader != null) {
                adLoader.reportError();
              }

              if (viewAdsInhouse != null) {
                viewAdsInhouse.setVisibility(View.GONE);
              }
              if (null != resultRateContainer) {
                resultRateContainer.setVisibility(View.GONE);
              }
            }
          });
    } else {
      // Only the banner is hidden here, so the rate container stays under the control of the
      // entrance animation.
      viewAdsInhouse.setVisibility(View.GONE);
    }
  }

  /**
   * Fades from alpha 1 to 0.7 and shrinks from scale 1 to 0.6 over 500 ms, then runs the callback,
   * which is what actually hides the view.
   */
  private void animateOut(View view, AnimatorListeners.AnimatorStopListener callback) {
    ViewAnimation.animate(view)
        .alpha(1f, 0.7f)
        .scale(1f, 0.6f)
        .applyInterpolator()
        .onStop(callback)
        .duration(500L)
        .start();
  }

  private void playEntranceAnimation() {
    // Users who already rated never see the prompt in this chain.
    if (AppPreferences.getInstance().isRateApp()) {
      if (layoutRate != null) layoutRate.setVisibility(View.GONE);
    }

    // All slots start hidden. Each stop callback makes the next view visible just before that view
    // animates: top block, header, rate container, slot 1 and slot 2. Slot 3 is shown when slot 2
    // stops. With the 100 ms delay, 700 ms for the top and four steps of 400 ms, the last slot
    // appears after about 2400 ms.
    try {
      viewIteamHeader.setVisibility(View.GONE);
      viewIteamDefault1.setVisibility(View.GONE);
      viewIteamDefault2.setVisibility(View.GONE);
      viewIteamDefault3.setVisibility(View.GONE);
      resultRateContainer.setVisibility(View.GONE);

      animator = ViewAnimation
          .animate(layoutTop)
          .startDelay(100L)
          .translation(-800f, 0f)
          .alpha(0f, 1f)
          .scale(1.1f, 1f)
          .duration(700L)
          .onStop(this::showHeader)
          .thenAnimate(viewIteamHeader)
          .alpha(0f, 1.0f)
          .scale(1.1f, 1f)
          .translation(-100f, 0.0f)
          .applyInterpolator()
          .duration(400L)
          .onStop(this::showRateContainer)
          .thenAnimate(resultRateContainer)
          .alpha(0f, 1.0f)
          .scale(1.1f, 1f)
          .translation(-100f, 0.0f)
          .applyInterpolator()
          .duration(400L)
          .onStop(this::showFirstSlot)
          .thenAnimate(viewIteamDefault1)
          .alpha(0f, 1.0f)
          .scale(1.1f, 1f)
          .translation(-100f, 0.0f)
          .applyInterpolator()
          .duration(400L)
          .onStop(this::showSecondSlot)
          .thenAnimate(viewIteamDefault2)
          .alpha(0f, 1.0f)
          .scale(1.1f, 1f)
          .translation(-100f, 0.0f)
          .applyInterpolator()
          .duration(400L)
          .onStop(this::showThirdSlot);
      animator.start();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void showHeader() {
    // The header stays hidden when populateItems found no pending cards.
    viewIteamHeader.setVisibility(noItemsLeft ? View.GONE : View.VISIBLE);
  }

  private void showRateContainer() {
    resultRateContainer.setVisibility(View.VISIBLE);
  }

  private void showFirstSlot() {
    viewIteamDefault1.setVisibility(View.VISIBLE);
  }

  private void showSecondSlot() {
    viewIteamDefault2.setVisibility(View.VISIBLE);
  }

  private void showThirdSlot() {
    viewIteamDefault3.setVisibility(View.VISIBLE);
  }

  /**
   * MainActivity is matched against the Class object itself, while the other screens are matched
   * by class name or by fixed strings. Sources from MainActivity, problems and deep scan results
   * set headerAdded from CleanerUtils.isAllOptimized, so a blue header appears only when something
   * is still unoptimized. Any other source leaves the layout's default text and the current
   * headerAdded.
   */
  private void handleSource(Object source, Bundle bundle) {
    if (source.equals(MainActivity.class)) {
      headerAdded = CleanerUtils.isAllOptimized(this);
      setTopText(getString(com.belviro.security.cleanmaster.R.string.result_top_title),
          getString(com.belviro.security.cleanmaster.R.string.result_des_safe));
    } else if (source.equals(SuperOptimizeActivity.class.getName())) {
      headerAdded = true;
      showSuperOptimizeTop(bundle);
    } else if (source.equals(ProblemsActivity.class.getName())) {
      headerAdded = CleanerUtils.isAllOptimized(this);
      showProblemsTop(bundle);
    } else if (source.equals(VpnActivity.class.getName())) {
      headerAdded = true;
      showVpnTop(bundle);
      // The VPN screen was just used, so its card is not offered again.
      if (vpnItem != null && itemList != null) {
        itemList.remove(vpnItem);
      }
    } else if (source.equals(ScanAdvanceActivity.class.getName())) {
      headerAdded = true;
      showDeepScanTop();
      // Both deep scan sources drop the deep scan card, for the same reason as the VPN case.
      if (deepScanItem != null && itemList != null) {
        itemList.remove(deepScanItem);
      }
    } else if (source.equals(DeepScanResultActivity.class.getName())) {
      headerAdded = CleanerUtils.isAllOptimized(this);
      showDeepScanResultTop(bundle);
      if (deepScanItem != null && itemList != null) {
        itemList.remove(deepScanItem);
      }
    } else if (source.equals("junk_cleaner")) {
      headerAdded = true;
      showMessageTop(bundle);
    } else if (source.equals("memory_booster")) {
      headerAdded = true;
      showMessageTop(bundle);
    }

    // These two checks are separate ifs, but their keys differ from all the earlier strings, so at
    // most one branch runs for any source.
    if (source.equals("phone_cooler")) {
      headerAdded = true;
      showMessageTop(bundle);
    }

    if (source.equals("battery_optimize")) {
      headerAdded = true;
      showMessageTop(bundle);
    }
  }

  // Slot 0 takes a random header card from pendingItems; slots 1-3 take random cards from itemList.
  private void populateItems() {
    // A fresh index is drawn on every pass from the current size, and case 0 ignores it. Cases 1
    // to 3 remove the card they show, so with 5 cards the slots draw from 5, 4 and then 3, and 2
    // cards go unused. Each pass catches its own exception, so one failed slot does not stop the
    // others.
    if (itemList != null && itemList.size() > 0) {
      for (int i = 0; i < 4; i++) {
        try {
          int random = new Random().nextInt(itemList.size());
          switch (i) {
            case 0:
              if (pendingItems != null && pendingItems.size() != 0) {
                // Example: if pendingItems holds junk and battery and index 1 is drawn, the
                // battery card gets the orange header background. If junk is drawn instead, it
                // gets blue when headerAdded is false and the default background otherwise.
                int headerIndex = new Random().nextInt(pendingItems.size());
                if (pendingItems.get(headerIndex).getIconResId()
                    == com.belviro.security.cleanmaster.R.drawable.ic_result_battery) {
                  viewIteamHeader.addView(
                      new HeaderResultItemView(this)
                          .bind(pendingItems.get(headerIndex))
                          .setHeaderBackgroundRes(com.belviro.security.cleanmaster.R.color.color_rs_oringe));
                } else {
                  if (!headerAdded) {
                    viewIteamHeader.addView(
                        new HeaderResultItemView(this)
                            .bind(pendingItems.get(headerIndex))
                            .setHeaderBackgroundRes(com.github.jorgecastilloprz.library.R.color.blue));
                  } else {
                    viewIteamHeader.addView(
                        new HeaderResultItemView(this)
                            .bind(pendingItems.get(headerIndex)));
                  }

                  headerAdded = true;
                }
              } else {
                // With no pending cards, the header slot stays empty and showHeader keeps it
                // hidden.
                noItemsLeft = true;
              }
              break;
            case 1:
              viewIteamDefault1.addView(new ResultItemView(this).bind(itemList.get(random)));
              itemList.remove(random);
              break;
            case 2:
              viewIteamDefault2.addView(new ResultItemView(this).bind(itemList.get(random)));
              itemList.remove(random);
              break;
            case 3:
              viewIteamDefault3.addView(new ResultItemView(this).bind(itemList.get(random)));
              itemList.remove(random);
              break;
            default:
              break;
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * A missing "optimize" extra counts as false and selects the plain title and the second
   * description.
   */
  private void showSuperOptimizeTop(Bundle bundle) {
    boolean optimize = bundle.getBoolean("optimize", false);
    setTopText(getString(optimize ? com.belviro.security.cleanmaster.R.string.result_top_super_title
            : com.belviro.security.cleanmaster.R.string.result_top_title),
        getString(optimize ? com.belviro.security.cleanmaster.R.string.result_top_super_des
            : com.belviro.security.cleanmaster.R.string.result_top_super_des_2));
  }

  /**
   * The country is formatted into the title and the time used into the description. A missing
   * bundle is caught by the try block.
   */
  private void showVpnTop(Bundle bundle) {
    try {
      String timeUsed = bundle.getString("time_used");
      String country = bundle.getString("country_name");
      setTopText(String.format(getString(com.belviro.security.cleanmaster.R.string.result_vpn_server_top), country),
          getString(com.belviro.security.cleanmaster.R.string.result_des_vpn, timeUsed));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Example: with optimize true and 3 problems, the description is result_top_des filled with "3".
   * With optimize false, 0 problems and a non-empty junk string, the problem text combines that
   * string with the dust label. In every other case the safe description is used.
   */
  private void showProblemsTop(Bundle bundle) {
    boolean optimize = bundle.getBoolean("optimize", false);
    int countProblem = bundle.getInt("count_problem", 0);
    String countProblemJunk = bundle.getString("count_problem_junk", "");

    // The theme is applied first so the colours match the text: blue when optimized, red
    // otherwise.
    applyTheme(optimize);
    String countText = String.valueOf(countProblem);
    String title = getString(optimize ? com.belviro.security.cleanmaster.R.string.result_top_title
        : com.belviro.security.cleanmaster.R.string.result_top_title_no_optimize);

    String des = countProblem > 0 ? (optimize
        ? getString(com.belviro.security.cleanmaster.R.string.result_top_des, countText)
        : getString(com.belviro.security.cleanmaster.R.string.result_top_des_no_optimize, countText))
        : (!optimize && !TextUtils.isEmpty(countProblemJunk)
        ? String.format(getString(com.belviro.security.cleanmaster.R.string.result_top_des_problem), countProblemJunk,
        getString(com.belviro.security.cleanmaster.R.string.propblem_title_dust))
        : getString(com.belviro.security.cleanmaster.R.string.result_des_safe));

    setTopText(title, des);
  }

  /**
   * The caller supplies the whole description in "result_message", always under the super optimize
   * title.
   */
  private void showMessageTop(Bundle bundle) {
    String message = bundle.getString("result_message");
    String title = getString(com.belviro.security.cleanmaster.R.string.result_top_super_title);
    setTopText(title, message);
  }

  /**
   * The top background, the collapsing toolbar and the toolbar all switch together between blue
   * and red, and the icon switches between the done and warning images.
   */
  private void applyTheme(boolean optimize) {
    viewBgTop.setBackgroundColor(optimize ?
        ContextCompat.getColor(this, com.github.jorgecastilloprz.library.R.color.blue)
        : ContextCompat.getColor(this, com.belviro.security.cleanmaster.R.color.colorRed));
    collapsingToolbar.setBackgroundColor(optimize ?
        ContextCompat.getColor(this, com.github.jorgecastilloprz.library.R.color.blue)
        : ContextCompat.getColor(this, com.belviro.security.cleanmaster.R.color.colorRed));
    toolbar.setBackgroundColor(optimize ?
        ContextCompat.getColor(this, com.github.jorgecastilloprz.library.R.color.blue)
        : ContextCompat.getColor(this, com.belviro.security.cleanmaster.R.color.colorRed));
    ivResult.setImageResource(optimize ?
        com.belviro.security.cleanmaster.R.drawable.result_ic_done
        : com.belviro.security.cleanmaster.R.drawable.result_ic_done_warning);
  }

  private void showDeepScanTop() {
    String title = getString(com.belviro.security.cleanmaster.R.string.result_top_title);
    String des = getString(com.belviro.security.cleanmaster.R.string.result_top_deep_scan_des);
    setTopText(title, des);
  }

  /**
   * "safe" defaults to true and the counts default to 0. When the result is not safe, the number
   * shown is what remains: virus_size 5 and virus_del 2 give 3. That becomes "3 Viruses" only when
   * the default locale's language part is "en"; in every other case the singular "Virus" form is
   * used, as it is for a total of 0 or 1.
   */
  private void showDeepScanResultTop(Bundle bundle) {
    boolean safe = bundle.getBoolean("safe", true);
    int del = bundle.getInt("virus_del", 0);
    int total = bundle.getInt("virus_size", 0);

    applyTheme(safe);
    String title = getString(
        safe ? com.belviro.security.cleanmaster.R.string.result_top_title
            : com.belviro.security.cleanmaster.R.string.result_top_title_warning);
    if (!safe){
      total = total - del;
    }

    // For a locale such as en_US, splitting on "_" leaves "en" as the first element.
    String[] split = Locale.getDefault().toString().split("_");
    String virusText = total > 1 && split[0].equalsIgnoreCase("en")
        ? String.format(Locale.getDefault(), "%d Viruses", total) : String.format(Locale.getDefault(), "%d Virus", total);

    String des = safe
        ? getString(com.belviro.security.cleanmaster.R.string.result_top_deep_scan_des2, virusText)
        : getString(com.belviro.security.cleanmaster.R.string.result_top_deep_scan_des3, virusText);

    setTopText(title, des);
  }

  /**
   * Only the description is parsed as HTML. The collapsing toolbar shows it in white when
   * collapsed and transparent when expanded, so the expanded header shows only the two text views.
   */
  private void setTopText(String title, String des) {
    tvResultTitle.setText(title);
    tvResultTopDes.setText(Html.fromHtml(des));
    collapsingToolbar.setTitle(Html.fromHtml(des));
    collapsingToolbar.setCollapsedTitleTextColor(getResources().getColor(android.R.color.white));
    collapsingToolbar.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
  }

  /**
   * Built once, switched on or off by the "nt_result_live" remote flags, and bound to layoutAd
   * through NativeAdViewBinder. The ad unit id comes from remote config and falls back to a
   * built-in default. Any failure while building or loading is printed rather than crashing the
   * screen.
   */
  private void loadNativeAd() {
    try {
      nativeAd = new MatrixNativeAd.Builder(this)
          .setTemplateOptions(new MatrixNativeAdViewOptions.Builder<>(this)
              .setAdViewOptions(BaseOptions.create()
                  .setPrimaryValue(5)
                  .setSecondaryValue(com.belviro.security.cleanmaster.R.color.colorApp)
                  .setCustomSize(8))
              .build())
          .setEnabled(RemoteAdConfig.getInstance().isExtraEnabled("nt_result_live"))
          .setAdView(layoutAd, new NativeAdViewBinder(this))
          .setTemplateStyle(TemplateStyle.INFEED_2_NEW)
          .setAdPlacementName(RemoteAdConfig.AdPlacement.NT_RESULT.getValue())
          .setAdPriority(RemoteAdConfig.getInstance().getNetPriority())
          .setListener(new NativeAdListener(layoutResultAds))
          .setAdMobOptions(
              new AdMobNativeOptions.Builder()
                  .setEnabled(RemoteAdConfig.getInstance().isAdEnabled("nt_result_live"))
                  .setAdUnitId(RemoteAdConfig.getInstance()
                      .getAdIdOrDefault("nt_result", "Y2EtYXBwLXB1Yi05ODEwMzQ5OTE2Mzg0MTkwLzcxNzQ5Njc5NjM="))
                  .setDeviceList(DeviceListProvider.getDeviceList())
                  .build()
          )
          .build();
      // Loading starts only after the builder has wired the view, the listener and the network
      // options.
      nativeAd.load();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
