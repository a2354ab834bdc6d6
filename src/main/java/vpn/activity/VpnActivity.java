/*
 * Drives a VPN screen where one button moves between connecting, connected and disconnected views,
 * a server row opens a server picker, and a native ad and a cross-promotion dialog sit around
 * them. Connection state arrives as EventBus events: VpnStatusEvent for state, String for elapsed
 * time and ServerInfoHolder for a newly picked server. These events call the three show*State
 * methods on the main thread. A shared Handler holds a 20-second connect timeout, which
 * showConnectingState arms and the other two state methods cancel. onCreate creates adHelper and
 * placement before the lifecycle callbacks use them, and onDestroy unregisters the receiver and
 * the bus and cancels the timeout.
 */
package vpn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import belviro.activity.ResultsActivity;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import appstacks.net.flagview.FlagImageView;
import appstacks.vpn.core.model.VpnServerInfo;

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
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdContainerListener;
import androidx.appcompat.app.AlertDialog;
import unnamed.AppPreferences;
import unnamed.BaseActivity;
import unnamed.BaseOptions;
import unnamed.Campaign;
import unnamed.CleanerUtils;
import unnamed.DeviceListProvider;
import unnamed.FixedDelayDispatcher;
import unnamed.PlacementError;
import unnamed.NativeAdDialog;
import unnamed.NativeAdViewBinder;
import unnamed.PeriodicStrategy;
import unnamed.Placement;
import unnamed.RemoteAdConfig;
import androidx.core.content.ContextCompat;
import unnamed.ServerInfoHolder;
import unnamed.StatusChecker;
import unnamed.VpnStatusEvent;

public class VpnActivity extends BaseActivity {
    @BindView(appstacks.exitad.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title_toolbar)
    TextView tvTitleToolbar;

    @BindView(R.id.tv_status_vpn)
    TextView tvStatusVpn;
    @BindView(R.id.btn_connect)
    ImageView btnConnect;
    @BindView(R.id.iv_flag)
    FlagImageView ivFlag;
    @BindView(R.id.tv_server_name)
    TextView tvServerName;
    @BindView(R.id.tv_time_connect)
    TextView tvTimeConnect;

    @BindView(R.id.progressloading)
    CircularProgressView progressloading;

    @BindView(R.id.native_ad_view)
    MatrixNativeAdView nativeAdView;

    @BindView(R.id.view_container_ad_vpn)
    CardView viewContainerAdVpn;

    /**
     * Entry with id and country code "BEST". doConnectVpn matches this id and connects to a fixed
     * United States server in its place.
     */
    private VpnServerInfo bestServer;
    /**
     * Server that the connect button uses and whose name is sent to the picker. It comes from the
     * controller's current server, from bestServer, or from a ServerInfoHolder event.
     */
    private VpnServerInfo selectedServer;

    /**
     * Singleton from StatusChecker.getInstance(). Each lifecycle callback and onActivityResult is
     * forwarded to it.
     */
    private StatusChecker vpnController;
    /**
     * Built on the first disconnect request and reused afterwards, so repeated taps show the same
     * dialog rather than stacking new ones.
     */
    private AlertDialog alertDialog;

    /**
     * Carries only connectTimeoutTask, so removeCallbacks on it cancels nothing else. The
     * one-second delays further down post through their own Handler instances instead.
     */
    private Handler handler = new Handler();
    /**
     * Runs 20 s after connecting starts unless a connected or disconnected state, or closing the
     * screen, cancels it first. It then disconnects and resets the UI.
     */
    private Runnable connectTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (vpnController != null) {
                vpnController.disconnect(VpnActivity.this);
            }

            showDisconnectedState();
        }
    };

    /**
     * Created with the activity, registered in onCreate and unregistered in onDestroy.
     */
    private ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();

    @Override
    public int getLayoutId() {
        return R.layout.activity_vpn;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        vpnController = StatusChecker.getInstance();
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check is needed because EventBus throws if the same subscriber
            // registers twice. onResume runs the same check.
            EventBus.getDefault().register(this);
        }

        // Runs before any view state is shown, so that adHelper and placement exist when onResume
        // and onPause use them.
        setupCrossPromotion();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // CONNECTIVITY_ACTION broadcasts let ConnectivityReceiver disconnect the VPN when the
        // network drops while connected.
        registerReceiver(connectivityReceiver, intentFilter);

        // The screen starts in the disconnected view. onResume switches to the connected view when
        // StatusChecker.isConnected() is true.
        showDisconnectedState();
        if (progressloading != null) {
            progressloading.setIndeterminate(true);
            progressloading.setThickness(10);
        }

        if (vpnController != null && vpnController.getCurrentServer() != null) {
            // Reuses the server of a connection that already exists, so reopening the screen shows
            // where the VPN is connected.
            selectedServer = vpnController.getCurrentServer();
        }

        // The id "BEST" is what doConnectVpn checks for. The country code "BEST" is the value
        // updateServerDisplay passes to the flag view.
        bestServer = VpnServerInfo.newBuilder().setId("BEST").setCountryCode("BEST")
                .setCountryName(getString(R.string.vpn_best_choice))
                .setServerName(getString(R.string.vpn_best_choice))
                .build();

        // Falls back to bestServer when the controller has no current server, or when the stored
        // best-choice flag is set, even if a real server is connected.
        if (selectedServer == null || AppPreferences.getInstance().isBestChoice()) {
            selectedServer = bestServer;
        }

        updateServerDisplay();

        loadNativeAd();
    }

    @Override
    public void setupToolbar() {
        setSupportActionBar(toolbar);
        // When no action bar is attached, this returns early and leaves the navigation arrow,
        // title and back handling unset.
        if (getSupportActionBar() == null) {
            return;
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(com.norretor.commons.R.drawable.ic_arrow_back_white_24dp);
        getSupportActionBar().setTitle("");

        // The navigation arrow closes the screen through finish().
        toolbar.setNavigationOnClickListener(v -> onBackClicked(v));

        tvTitleToolbar.setText(getString(R.string.vpn_title));
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (vpnController != null) {
            vpnController.onResume(this);
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // This only switches to the connected view. A connection that dropped while paused is left
        // to the status events.
        if (StatusChecker.isConnected()) {
            showConnectedState();
        }

        // placement is null when the "vpn" placement is disabled.
        if (placement != null && CleanerUtils.isNetworkAvailable(this)) {
            // A campaign load is requested on every resume while the network is up, not just once.
            placement.load();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (vpnController != null) {
            vpnController.onPause(this);
        }

        if (adHelper != null) {
            // Dismisses the cross-promotion dialog so it does not stay over the screen after
            // pausing.
            adHelper.dismissDialog();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (vpnController != null) {
            vpnController.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (vpnController != null) {
            vpnController.onDestroy(this);
        }
        // Cancelling here keeps a pending timeout from disconnecting the VPN after the screen is
        // gone.
        handler.removeCallbacks(connectTimeoutTask);

        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (vpnController != null) {
            // Only the request and result codes reach the controller. The data intent is not
            // passed on.
            vpnController.onActivityResult(this, requestCode, resultCode);
        }
    }

    @OnClick({R.id.btn_connect, R.id.view_select_server})
    public void onViewClicked(View view) {
        // Offline, both the connect button and the server row only show a toast.
        if (!CleanerUtils.isNetworkAvailable(this)) {
            showToast(getString(R.string.dialog_no_internet_sum));
            return;
        }

        switch (view.getId()) {
            case R.id.btn_connect:
                FirebaseAnalytics.getInstance(this).logEvent("VPN_CLICK_BTN_CONNECT", null);
                onConnectClicked();
                break;
            case R.id.view_select_server:
                FirebaseAnalytics.getInstance(this).logEvent("VPN_CLICK_SELECT_SERVER", null);
                // btnConnect is disabled only in the connecting view, so opening the picker is
                // blocked until a connection attempt settles.
                if (!btnConnect.isEnabled()) {
                    showToast(getString(R.string.vpn_connecting));
                    return;
                }

                if (selectedServer == null) {
                    return;
                }

                Intent serverList = new Intent(this, SelectServerActivity.class);
                // The picker gets the server's display name, not its id.
                serverList.putExtra("vpn_server", selectedServer.getServerName());
                startActivity(serverList);
                break;
        }
    }

    /**
     * sticky = true means the last posted status is delivered as soon as this subscriber
     * registers, so a reopened screen picks up the current state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void updateStatus(VpnStatusEvent statusEvent) {
        if (statusEvent == null) {
            return;
        }
        int state = statusEvent.getState();
        getString(statusEvent.getMessageResId());
        // 0 resets to disconnected and 1 shows connected. 2 resets only when the reason is the
        // permission-cancelled string. Any other value, or 2 with another reason, leaves the view
        // alone, so a connecting spinner can stay up until the 20 s timeout.
        switch (state) {
            case 0:
                showDisconnectedState();
                break;
            case 1:
                // The dialog shows only after a campaign has loaded (campaignReady), only if it isn't
                // already up, and never while finishing.
                if (adHelper != null && !adHelper.isDialogShowing() && campaignReady && !isFinishing()) {
                    adHelper.showDialog();
                }
                showConnectedState();
                break;
            case 2:
                if (TextUtils.equals("USER_VPN_PERMISSION_CANCELLED",
                        statusEvent.getReason())) {
                    showDisconnectedState();
                }
                break;
        }
    }

    /**
     * Also sticky, so the last posted elapsed time is delivered on registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void updateTime(String time) {
        // When StatusChecker reports no connection, the controller's timer is stopped and the time
        // label is left as it is.
        if (!StatusChecker.isConnected()) {
            vpnController.stopTimer();
            return;
        } else {
            tvTimeConnect.setText(time);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectServerEvent(ServerInfoHolder serverInfoHolder) {
        if (serverInfoHolder != null && serverInfoHolder.getServerInfo() != null) {
            // Clearing best-choice first makes updateServerDisplay show the picked server's flag
            // and name instead of the best-choice label.
            AppPreferences.getInstance().setBestChoice(false);
            this.selectedServer = serverInfoHolder.getServerInfo();
            updateServerDisplay();

            // disconnect
            if (StatusChecker.isConnected()) {
                vpnController.disconnect(this);
            }

            showDisconnectedState();

            // connect after view is updated
            new Handler().postDelayed(() -> {
                // This runs on a fresh Handler, which onDestroy does not clear, so it still fires
                // if the screen closes within that second.
                doConnectVpn();
            }, 1000L);
        }
    }

    private void updateServerDisplay() {
        // Skips silently when any of the three is null. The best-choice flag, not selectedServer's
        // id, decides what is shown.
        if (selectedServer != null && ivFlag != null && tvServerName != null) {
            if (AppPreferences.getInstance().isBestChoice()) {
                ivFlag.setCountryCode("BEST");
                tvServerName.setText(getString(R.string.vpn_best_choice));
            } else {
                ivFlag.setCountryCode(selectedServer.getCountryCode());
                tvServerName.setText(selectedServer.getServerName());
            }
        }
    }

    private void onConnectClicked() {
        // When not connected, this connects right away. When connected, it asks for confirmation
        // before disconnecting.
        if (!StatusChecker.isConnected()) {
            doConnectVpn();
        } else {
            if (alertDialog == null) {
                alertDialog = new AlertDialog.Builder(this)
                        .setMessage(R.string.vpn_disconnect_vpn_title)
                        .setNegativeButton(R.string.vpn_disconnect_vpn_cancel,
                                VpnActivity::noOpDialogClick)
                        .setPositiveButton(R.string.vpn_disconnect_vpn_disconnect,
                                (dialog, which) -> {
                                    onDisconnectConfirmed(dialog, which);
                                })
                        .create();
            }

            if (alertDialog.isShowing()) {
                return;
            }

            // The isShowing check above stops a second tap from calling show() on a dialog that is
            // already open.
            alertDialog.show();
        }
    }

    /**
     * AlertDialog closes itself after any button press, so the cancel button needs no body.
     */
    private static void noOpDialogClick(DialogInterface dialog, int which) {
    }

    private void onDisconnectConfirmed(DialogInterface dialog, int which) {
        vpnController.disconnect(this);
        // The results screen opens one second after the disconnect call. It reads the connected
        // time and server from the controller.
        new Handler().postDelayed(() -> {
            openResultsScreen();
        }, 1000L);
    }

    private void doConnectVpn() {
        Log.i("VpnActivity", "doConnectVpn: " + selectedServer.getCountryName());
        if (selectedServer != null && vpnController != null) {
            // Arms the 20 s timeout through showConnectingState before the connect call is made.
            showConnectingState();
            if (TextUtils.equals(selectedServer.getId(), "BEST")) {
                AppPreferences.getInstance().setBestChoice(true);
                // With the best-choice entry selected, the flag is stored as true and the
                // controller is given this United States server, which has no id.
                vpnController.connect(this, VpnServerInfo.newBuilder()
                        .setCountryCode("US")
                        .setCountryName("United States")
                        .setServerName("United States")
                        .build());
            } else {
                AppPreferences.getInstance().setBestChoice(false);
                // The connect timestamp is stored only for an explicitly chosen server, not for
                // the best-choice path.
                AppPreferences.getInstance().setConnectVpn(System.currentTimeMillis());
                vpnController.connect(this, selectedServer);
            }
        } else {
            showToast(getResources().getString(R.string.no_server));
        }
    }

    private void showConnectedState() {
        // Any exception in these view updates, such as one from a view field that is null, is
        // printed and otherwise ignored. showConnectingState and showDisconnectedState do the
        // same.
        try {
            btnConnect.setImageResource(R.drawable.bg_vpn_on);
            tvStatusVpn.setText(getString(R.string.vpn_status_on));
            tvStatusVpn.setTextColor(ContextCompat.getColor(this, R.color.color_greeen_vpn));
            btnConnect.setEnabled(true);

            // A successful connection cancels the pending timeout.
            handler.removeCallbacks(connectTimeoutTask);
            tvTimeConnect.setVisibility(View.VISIBLE);
            progressloading.setVisibility(View.GONE);
            progressloading.stopAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showConnectingState() {
        try {
            btnConnect.setEnabled(false);
            tvTimeConnect.setVisibility(View.GONE);
            progressloading.setVisibility(View.VISIBLE);
            progressloading.startAnimation();
            // connection timeout
            handler.removeCallbacks(connectTimeoutTask);
            handler.postDelayed(connectTimeoutTask, 20_000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDisconnectedState() {
        try {
            btnConnect.setImageResource(R.drawable.bg_vpn_off);
            tvStatusVpn.setText(getString(R.string.vpn_status_off));
            tvStatusVpn.setTextColor(ContextCompat.getColor(this, R.color.color_yellow));
            btnConnect.setEnabled(true);

            handler.removeCallbacks(connectTimeoutTask);
            // Resets the label so the next connection shows 00:00 until its first time event
            // arrives.
            tvTimeConnect.setText("00:00");
            tvTimeConnect.setVisibility(View.GONE);

            progressloading.setVisibility(View.GONE);
            progressloading.stopAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadNativeAd() {
        // AdMob native
        try {
            // Offline, the ad container is hidden and no ad is built or loaded.
            if (!CleanerUtils.isNetworkAvailable(this)) {
                // hide the ads container
                if (viewContainerAdVpn != null) {
                    viewContainerAdVpn.setVisibility(View.GONE);
                }
                return;
            }

            if (viewContainerAdVpn != null) {
                viewContainerAdVpn.setVisibility(View.VISIBLE);
            }

            nativeAd = new MatrixNativeAd.Builder(this)
                    .setTemplateOptions(new MatrixNativeAdViewOptions.Builder<>(this)
                            .setAdViewOptions(BaseOptions.create()
                                    .setPrimaryValue(5)
                                    .setSecondaryValue(R.color.colorApp)
                                    .setCustomSize(8))
                            .build())
                    .setEnabled(RemoteAdConfig.getInstance().isExtraEnabled("nt_vpn_live"))
                    .setAdView(nativeAdView, new NativeAdViewBinder(this))
                    .setTemplateStyle(TemplateStyle.BANNER_2)
                    .setAdPlacementName(RemoteAdConfig.AdPlacement.NT_VPN.getValue())
                    .setAdPriority(RemoteAdConfig.getInstance().getNetPriority())
                    .setListener(new AdContainerListener(viewContainerAdVpn) {
                        @Override
                        public void onAdLoaded(GenericAd ad) {
                            handleAdLoaded((GenericNativeAd) ad);
                        }

                        @Override
                        public void handleAdLoaded(GenericNativeAd ad) {
                            super.handleAdLoaded(ad);
                            // Shows the container again if an earlier step hid it.
                            if (viewContainerAdVpn != null && viewContainerAdVpn.getVisibility() != View.VISIBLE) {
                                viewContainerAdVpn.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(GenericAd ad, Channel channel, String message, int reasonCode) {
                            handleAdFailed((GenericNativeAd) ad, channel, message, reasonCode);
                        }

                        @Override
                        public void onAdClicked(GenericNativeAd ad) {
                            super.onAdClicked(ad);
                        }

                        @Override
                        public void handleAdFailed(GenericNativeAd ad, Channel channel, String message, int reasonCode) {
                            super.handleAdFailed(ad, channel, message, reasonCode);
                            // Only these two reason codes hide the container. Other failures leave
                            // it to the base listener's handling.
                            if (reasonCode == 20181214 || reasonCode == 20181215) {
                                if (viewContainerAdVpn != null) {
                                    viewContainerAdVpn.setVisibility(View.GONE);
                                }
                            }

                        }
                    })
                    .setAdMobOptions(new AdMobNativeOptions.Builder()
                            .setEnabled(RemoteAdConfig.getInstance().isAdEnabled("nt_vpn_live"))
                            .setAdUnitId(RemoteAdConfig.getInstance().getAdIdOrDefault("nt_vpn",
                                    "Y2EtYXBwLXB1Yi05ODEwMzQ5OTE2Mzg0MTkwLzU5NDA2MjM2NzI="))
                            .setDeviceList(DeviceListProvider.getDeviceList())
                            .build())
                    .build();

            nativeAd.load();
        } catch (Exception e) {
            // Any exception while building or loading the ad hides the container.
            e.printStackTrace();
            if (viewContainerAdVpn != null) {
                viewContainerAdVpn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Ad object built in loadNativeAd and kept as a field after load() is called.
     */
    private MatrixNativeAd nativeAd;
    /**
     * Cross-promotion dialog, always created in setupCrossPromotion. onPause dismisses it, and
     * updateStatus shows it on connect.
     */
    private NativeAdDialog adHelper;
    /**
     * Stays null when the "vpn" cross-promotion is not live, which onResume checks.
     */
    private Placement placement;

    /**
     * Set by the placement callback and read in updateStatus. The dialog is shown on connect only
     * after a campaign has been bound.
     */
    private boolean campaignReady = false;

    private void openResultsScreen() {
        String timeUsed = vpnController.getConnectedTime();
        // Uses an empty country name when the controller has no current server. The best-choice
        // label then overrides it if that flag is set.
        String countryName = vpnController.getCurrentServer() != null ? vpnController.getCurrentServer().getCountryName() : "";
        if (AppPreferences.getInstance().isBestChoice()) {
            countryName = getString(R.string.vpn_best_choice);
        }

        Bundle data = new Bundle();
        data.putString("from", VpnActivity.class.getName());
        data.putString("country_name", countryName);
        data.putString("time_used", timeUsed);

        openActivity(ResultsActivity.class, data);
        // finish() here keeps back navigation from the results screen from returning to this
        // screen.
        finish();
    }

    /**
     * adHelper is always created, so onPause can dismiss it. When the "vpn" placement is off,
     * placement stays null and no campaign is loaded.
     */
    private void setupCrossPromotion() {
        adHelper = new NativeAdDialog(this);

        RemoteAdConfig config = RemoteAdConfig.getInstance();
        if (!config.isCrossPromotionLive("vpn")) {
            return;
        }

        // Delay and periodic values come from remote config under "vpn". The periodic value is
        // read in minutes.
        placement = Placement.create(this)
                .setPlacementName("vpn")
                .setEnabled(config.isCrossPromotionLive("vpn"))
                .setStrategyType(config.getDispatcherType("vpn"))
                .setFixedDelayStrategy(new FixedDelayDispatcher(this, config.getDelay("vpn")))
                .setPeriodicStrategy(new PeriodicStrategy(this, config.getPeriodic("vpn"),
                        TimeUnit.MINUTES))
                .setCallback(new Placement.Callback() {
                    @Override
                    public void onSuccess(Campaign campaign) {
                        // A null campaign leaves the dialog unbound and campaignReady false, so
                        // the dialog is not shown on connect.
                        if (campaign == null) {
                            campaignReady = false;
                            return;
                        }
                        if (adHelper != null) {
                            adHelper.bindAd(campaign, "vpn");
                            campaignReady = true;
                        }
                    }

                    @Override
                    public void onError(PlacementError error) {
                        // A failed load clears readiness and reports the error back through the
                        // placement.
                        campaignReady = false;
                        if (placement != null) {
                            placement.reportError();
                        }
                    }
                });
    }


    /**
     * Inner class, so it can reach the activity's controller and views. Its private constructor
     * limits creation to this activity.
     */
    class ConnectivityReceiver extends BroadcastReceiver {

        private ConnectivityReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // CONNECTIVITY_ACTION is sticky, so registering delivers the last broadcast at once.
            // Skipping it keeps registration alone from acting on the network state.
            if (isInitialStickyBroadcast()) {
                return;
            }

            // When the network is lost while connected, this disconnects and resets the view.
            // Regaining the network does nothing.
            if (!CleanerUtils.isNetworkAvailable(VpnActivity.this)) {
                if (StatusChecker.isConnected()) {
                    if (vpnController != null) {
                        vpnController.disconnect(VpnActivity.this);
                        showDisconnectedState();
                    }
                }
            }
        }
    }
}
