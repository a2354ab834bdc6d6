/*
 * Builds a toolbox screen of three grids: six security tools, three manager tools, and a
 * cross-promotion grid that stays hidden until a remote-configured placement returns a campaign.
 * onCreate fills the tool and manager lists and hands each list to its own three-column grid
 * adapter. onResume re-marks the quick-scan and VPN rows from current state and, when a network is
 * available, asks the placement to load. Placement callbacks rebuild the promotion list and report
 * success, click and error events back to the placement. The app-lock tool first goes through an
 * overlay-permission check, and its listener is kept in a field so the permission-result callback
 * can reach it.
 */
package belviro.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import applock.activity.MainLockActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.belviro.security.cleanmaster.R;
import com.norretor.appamanger.AppManagerActivity;
import com.norretor.gamebooster.GameBoosterManager;
import com.norretor.runtimepermission.PermissionChecker;
import com.norretor.runtimepermission.PermissionListener;
import com.norretor.runtimepermission.PermissionOptions;
import com.norretor.runtimepermission.PermissionUtils;
import com.norretor.runtimepermission.landingpage.LandingPageOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lib.notificationhide.notificationhide.NmNotificationHideActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.appstacks.common.latestrelease.MarketPlace;
import net.appstacks.support.ui.rate.guide.RateGuideToast;

import unnamed.BaseActivity;
import unnamed.AppPreferences;
import unnamed.CleanerUtils;
import unnamed.FixedDelayDispatcher;
import unnamed.ListRowItem;
import unnamed.PlacementError;
import unnamed.PeriodicStrategy;
import unnamed.Placement;
import unnamed.RemoteAdConfig;
import androidx.core.content.ContextCompat;
import unnamed.StatusChecker;
import unnamed.StoreLauncher;
import unnamed.StoreListing;
import unnamed.Campaign;
import unnamed.ToolAdapter;

import vpn.activity.VpnActivity;

public class ToolboxActivity extends BaseActivity {

  @BindView(R.id.layout_rate) ConstraintLayout layoutRate;

  @BindView(R.id.recycle_view_security) RecyclerView recycleView;

  @BindView(R.id.recycle_view_manager) RecyclerView recycleViewManager;

  @BindView(R.id.tv_title_toolbar) TextView tvTitleToolbar;

  @BindView(R.id.img_icon_setting) ImageView imgIconSetting;

  @BindView(appstacks.exitad.R.id.toolbar) Toolbar toolbar;

  @BindView(R.id.title_cp) ConstraintLayout titleCp;

  @BindView(R.id.recycle_view_cp) RecyclerView recycleViewCp;

  /**
   * Kept as a field, unlike the manager grid's adapter, so refreshItems can notify it after
   * re-marking rows.
   */
  private ToolAdapter toolAdapter;

  /**
   * Row indexes for toolItems; refreshItems switches on these values, and only INDEX_FIRST and
   * INDEX_VPN lead to a state change.
   */
  private final int INDEX_APP_LOCK = 1;
  private final int INDEX_VPN = 2;
  private final int INDEX_ADVANCED_SCAN = 3;
  private final int INDEX_SUPER_OPTIMIZE = 4;
  private final int INDEX_GIFT = 5;

  /**
   * Used by both the quick-scan row in toolItems and the app-manager row in managerItems; only the
   * quick-scan row is touched by refreshItems.
   */
  private final int INDEX_FIRST = 0;

  private final int INDEX_NOTIFICATION_MANAGER = 1;
  private final int INDEX_GAME_BOOSTER = 2;

  private List<ListRowItem> toolItems;
  private List<ListRowItem> managerItems;
  /**
   * Rows for the promotion grid; the placement callback clears and refills this list.
   */
  private List<ListRowItem> inhouseItems;

  private ToolAdapter inhouseAdapter;

  /**
   * Holds the options from the latest openAppLock call so onRequestPermissionsResult can reach
   * their listener; null until app lock is first tapped.
   */
  private PermissionOptions permissionOptions;

  /**
   * Null unless cross-promotion for "toolbox" was live when onCreate ran.
   */
  private Placement placement;

  @Override public int getLayoutId() {
    return R.layout.activity_toolbox;
  }

  /**
   * The lists must exist before createToolItems fills them, and the tool rows must be filled
   * before the adapters are built; the promotion grid starts empty.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    toolItems = new ArrayList<>();
    managerItems = new ArrayList<>();
    inhouseItems = new ArrayList<>();

    createToolItems();
    setupToolAdapter();
    setupManagerGrid();
    setupInhouseSection();
  }

  /**
   * Without an action bar it returns early, so the back arrow, navigation listener and title text
   * are all left unset.
   */
  @Override public void setupToolbar() {
    setSupportActionBar(toolbar);
    if (getSupportActionBar() == null) {
      return;
    }
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeAsUpIndicator(com.norretor.commons.R.drawable.ic_arrow_back_white_24dp);
    getSupportActionBar().setTitle("");
    toolbar.setNavigationOnClickListener(this::onNavigationClicked);
    tvTitleToolbar.setText(getString(R.string.home_text_more_utility));
    tvTitleToolbar.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
  }

  private void onNavigationClicked(View view) {
    onBackPressed();
  }

  /**
   * Runs on every return to the screen, so the tool rows reflect the current prompt and VPN state;
   * a load is requested only when the placement exists and a network is available.
   */
  @Override public void onResume() {
    super.onResume();
    refreshItems();
    if (placement != null) {
      if (CleanerUtils.isNetworkAvailable(this)) {
        placement.load();
      }
    }
  }

  /**
   * The home item calls onBackPressed and then still falls through to the superclass handler.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @OnClick({ R.id.btn_rate_app, R.id.img_icon_setting }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.img_icon_setting:
        openActivity(SettingActivity.class);
        break;
      // Hides the rate banner at once, schedules the guide toast 1500 ms out, opens the store, and
      // records the rating so refreshItems keeps the banner hidden on later resumes.
      case R.id.btn_rate_app:
        layoutRate.setVisibility(View.GONE);
        RateGuideToast.showDelay(this, 1500L);
        MarketPlace.openMarketPlace(this);
        AppPreferences.getInstance().setRateApp(true);
        break;
    }
  }

  /**
   * Six tool rows in a three-column grid fill two rows.
   */
  private void setupToolAdapter() {

    toolAdapter = new ToolAdapter(toolItems, this, R.layout.adapter_toolbox);
    RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 3);
    recycleView.setLayoutManager(mLayoutManager);
    recycleView.setAdapter(toolAdapter);
  }

  /**
   * The adapter is local, so these rows are never renotified after setup.
   */
  private void setupManagerGrid() {
    ToolAdapter managerAdapter = new ToolAdapter(managerItems, this, R.layout.adapter_toolbox);
    RecyclerView.LayoutManager managerLayoutManager = new GridLayoutManager(this, 3);
    recycleViewManager.setLayoutManager(managerLayoutManager);
    recycleViewManager.setAdapter(managerAdapter);
  }

  /**
   * Each row logs its own analytics event before opening its screen. The rows are added only at
   * the end, so grid position follows the order of the add calls, not the index values.
   */
  private void createToolItems() {
    ListRowItem toolQuickScan =
        new ListRowItem(INDEX_FIRST, R.drawable.ic_toolbox_qscan,
            getString(R.string.toolbox_quick_scan), new View.OnClickListener() {
          @Override public void onClick(View v) {
            FirebaseAnalytics.getInstance(ToolboxActivity.this)
                .logEvent("TOOL_BOX_CLICK_QUICK_SCAN", null);
            openActivity(ScanActivity.class);
          }
        });

    ListRowItem toolAppLock =
        new ListRowItem(INDEX_APP_LOCK, R.drawable.ic_toolbox_applock,
            getString(R.string.toolbox_app_lock), new View.OnClickListener() {
          @Override public void onClick(View v) {
            FirebaseAnalytics.getInstance(ToolboxActivity.this)
                .logEvent("TOOL_BOX_CLICK_APP_LOCK", null);
            openAppLock();
          }
        });
    ListRowItem toolVpn = new ListRowItem(INDEX_VPN, R.drawable.ic_toolbox_vpn,
        getString(R.string.vpn_title), new View.OnClickListener() {
      @Override public void onClick(View v) {
        FirebaseAnalytics.getInstance(ToolboxActivity.this).logEvent("TOOL_BOX_CLICK_VPN", null);
        openActivity(VpnActivity.class);
      }
    }, true);
    ListRowItem toolAdvSc = new ListRowItem(INDEX_ADVANCED_SCAN, R.drawable.ic_toolbox_advscan,
        getString(R.string.toolbox_advance_scan), new View.OnClickListener() {
      @Override public void onClick(View v) {
        FirebaseAnalytics.getInstance(ToolboxActivity.this)
            .logEvent("TOOL_BOX_CLICK_ADVANCE_SCAN", null);
        openActivity(ScanAdvanceActivity.class);
      }
    });
    ListRowItem superOps =
        new ListRowItem(INDEX_SUPER_OPTIMIZE, R.drawable.ic_toolbox_supperop,
            getString(R.string.toolbox_super_optimizer), new View.OnClickListener() {
          @Override public void onClick(View v) {
            FirebaseAnalytics.getInstance(ToolboxActivity.this)
                .logEvent("TOOL_BOX_CLICK_SUPER_OPTIMIZE", null);
            openActivity(SuperOptimizeActivity.class);
          }
        });

    // Unlike the other rows, its label is a fixed literal rather than a localised string resource.
    ListRowItem toolGift = new ListRowItem(INDEX_GIFT, R.drawable.gift44_1, "Ad",
        new View.OnClickListener() {
          @Override public void onClick(View v) {
            FirebaseAnalytics.getInstance(ToolboxActivity.this)
                .logEvent("TOOL_BOX_CLICK_GIFT", null);
            openActivity(GiftActivity.class);
          }
        }, true);

    ListRowItem toolAppManager =
        new ListRowItem(INDEX_FIRST, R.drawable.ic_toolbox_appmnger,
            getString(R.string.toolbox_app_manager), new View.OnClickListener() {
          @Override public void onClick(View v) {
            FirebaseAnalytics.getInstance(ToolboxActivity.this)
                .logEvent("TOOL_BOX_CLICK_APP_MANAGER", null);
            openActivity(AppManagerActivity.class);
          }
        });

    // INDEX_NOTIFICATION_MANAGER and INDEX_GAME_BOOSTER are 1 and 2, the same values as
    // INDEX_APP_LOCK and INDEX_VPN. These rows live in managerItems, which refreshItems never
    // walks.
    ListRowItem toolNotificationManager =
        new ListRowItem(INDEX_NOTIFICATION_MANAGER, R.drawable.ic_toolbox_noti,
            getString(R.string.toolbox_notification_manager), new View.OnClickListener() {
          @Override public void onClick(View v) {
            FirebaseAnalytics.getInstance(ToolboxActivity.this)
                .logEvent("TOOL_BOX_CLICK_NOTIFY", null);

            openActivity(NmNotificationHideActivity.class);
          }
        });

    ListRowItem toolGameBooster =
        new ListRowItem(INDEX_GAME_BOOSTER, R.drawable.ic_toolbox_game_booster,
            getString(R.string.toolbox_game_boost), new View.OnClickListener() {
          @Override public void onClick(View v) {
            FirebaseAnalytics.getInstance(ToolboxActivity.this)
                .logEvent("TOOL_BOX_CLICK_GAME_BOOST", null);
            startGameBooster();
          }
        });

    toolItems.add(toolQuickScan);
    toolItems.add(toolAppLock);
    toolItems.add(toolVpn);
    toolItems.add(toolAdvSc);
    toolItems.add(superOps);
    toolItems.add(toolGift);

    managerItems.add(toolAppManager);
    managerItems.add(toolNotificationManager);
    managerItems.add(toolGameBooster);
  }

  /**
   * The promotion title and grid start hidden. When cross-promotion for "toolbox" is off they stay
   * hidden, placement remains null, and onResume never loads anything.
   */
  private void setupInhouseSection() {
    inhouseAdapter = new ToolAdapter(inhouseItems, this, R.layout.adapter_toolbox_inhouse);
    RecyclerView.LayoutManager inhouseLayout = new GridLayoutManager(this, 3);
    recycleViewCp.setLayoutManager(inhouseLayout);
    recycleViewCp.setAdapter(inhouseAdapter);
    recycleViewCp.setVisibility(View.GONE);
    titleCp.setVisibility(View.GONE);
    RemoteAdConfig remoteAdConfig = RemoteAdConfig.getInstance();
    if (!remoteAdConfig.isCrossPromotionLive("toolbox")) return;
    // The dispatcher type, fixed delay and periodic interval all come from remote config under the
    // "toolbox" key; the periodic value is read as minutes.
    placement = Placement.create(this)
        .setPlacementName("toolbox")
        .setEnabled(remoteAdConfig.isCrossPromotionLive("toolbox"))
        .setStrategyType(remoteAdConfig.getDispatcherType("toolbox"))
        .setFixedDelayStrategy(new FixedDelayDispatcher(this,
            remoteAdConfig.getDelay("toolbox")))
        .setPeriodicStrategy(new PeriodicStrategy(this,
            remoteAdConfig.getPeriodic("toolbox"), TimeUnit.MINUTES))
        .setCallback(new Placement.Callback() {
          @Override public void onSuccess(Campaign campaign) {
            // A null campaign leaves the section hidden.
            if (campaign == null) return;
            recycleViewCp.setVisibility(View.VISIBLE);
            titleCp.setVisibility(View.VISIBLE);

            if (inhouseItems == null) {
              inhouseItems = new ArrayList<>();
            }
            // Clearing first makes each successful load replace the earlier rows instead of adding
            // to them. The result is at most three rows: the loaded campaign plus up to two more
            // taken from the placement, with any null ones skipped by addInhouseItem.
            inhouseItems.clear();
            //add loaded campaign
            addInhouseItem(campaign);

            //add two more campaigns
            addInhouseItem(placement.getCampaign());
            addInhouseItem(placement.getCampaign());
          }

          @Override public void onError(PlacementError error) {
            if (placement != null) {
              // Every error is reported as the placement's error event.
              placement.reportError();
            }
          }
        });
  }

  /**
   * Skips null campaigns. For every campaign it adds, it reports one success to the placement,
   * picks the store listing for the device language, appends a row and notifies the adapter.
   */
  private void addInhouseItem(Campaign campaign) {
    if (campaign != null) {
      if (placement != null) {
        placement.reportSuccess();
      }
      // For example, a device language of "de" uses the "de" listing if the map holds one,
      // otherwise the "default" listing.
      String lang = Locale.getDefault().getLanguage();
      StoreListing listing;
      if (campaign.getStoreListing().containsKey(lang)) {
        listing = campaign.getStoreListing().get(lang);
      } else {
        listing = campaign.getStoreListing().get("default");
      }
      // The row index is one past the current size, so three added campaigns get indexes 1, 2 and
      // 3.
      ListRowItem inhouseItem = new ListRowItem(inhouseItems.size() + 1, campaign.getIcon(),
          listing.getTitle(), new View.OnClickListener() {
        @Override public void onClick(View v) {
          StoreLauncher.openStore(ToolboxActivity.this, campaign);
          if (placement != null) {
            placement.reportClick();
          }
        }
      });
      inhouseItems.add(inhouseItem);
      inhouseAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Only the quick-scan row (INDEX_FIRST) and the VPN row (INDEX_VPN) change. The VPN row is
   * enabled only while StatusChecker reports a connection.
   */
  private void refreshItems() {

    boolean recentlyPrompted = CleanerUtils.isRecentlyPrompted(this);
    boolean vpnEnable = StatusChecker.isConnected();

    for (int i = 0; i < toolItems.size(); i++) {
      // The quick scan row is selected only when the user has not been prompted recently.
      switch (toolItems.get(i).getIndex()) {
        case INDEX_FIRST:
          toolItems.get(i).setSelected(!recentlyPrompted);
          break;
        case INDEX_VPN:
          toolItems.get(i).setEnabled(vpnEnable);
          break;
      }
    }

    if (toolAdapter != null) {
      toolAdapter.notifyDataSetChanged();
    }

    // Once the user has tapped rate, the banner stays hidden; the null check covers a cleared view
    // binding.
    if (AppPreferences.getInstance().isRateApp()) {
      if (layoutRate != null) {
        layoutRate.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Replaces permissionOptions on every tap so the result callback uses the latest listener. App
   * lock opens only on allow, and a denial does nothing.
   */
  private void openAppLock() {
    permissionOptions = new PermissionOptions().setPermissions(this, Manifest.permission.SYSTEM_ALERT_WINDOW)
        .setPermissionListener(new PermissionListener() {
          @Override public void onAllow() {
            Intent intent = new Intent(ToolboxActivity.this, MainLockActivity.class);
            startActivity(intent);
          }

          @Override public void onDeny() {

          }
        }).setLandingPageOptions(new LandingPageOptions()
            .setAllowCancelOnTouchOutside(false));
    // The checker can show a landing page first, which cannot be dismissed by touching outside it.
    new PermissionChecker(permissionOptions).checkWithLandingPage(this);
  }

  /**
   * Only request code 1000 is routed to the stored app-lock listener, and only after openAppLock
   * has set permissionOptions.
   */
  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == 1000) {
      if (permissionOptions != null) {
        PermissionUtils.onRequestPermissionsResult(this, permissions, grantResults,
            permissionOptions.getPermissionListener());
      }
    }
  }

  private void startGameBooster() {
    GameBoosterManager booster = GameBoosterManager.get(this);
    booster.setHomeClass(MainActivity.class);
    booster.start(this);
  }
}
