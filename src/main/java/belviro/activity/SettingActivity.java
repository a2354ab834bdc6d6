/*
 * Shows the settings screen: three switches mirror stored on/off flags for real-time checking, the
 * notification widget and install/uninstall handling, and a fourth row opens the shortcut screen.
 * onCreate builds the service intent and calls initSwitches, which loads each flag into its switch
 * and only then attaches change listeners. After that, tapping a row flips its switch, and the
 * switch's listener writes the new value back. The notify listener also passes the service intent
 * to CleanerUtils.launchIntentIfAllowed, or stops the service.
 */
package belviro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import belviro.service.NotificationWidgetService;

import butterknife.BindView;
import butterknife.OnClick;

import com.belviro.security.cleanmaster.R;
import com.norretor.appchanged.helper.AcdPrefUtils;

import androidx.appcompat.app.ActionBar;
import unnamed.AppPreferences;
import unnamed.BaseActivity;
import unnamed.CleanerUtils;

/**
 * Setting Screen
 */
public class SettingActivity extends BaseActivity {
    @BindView(R.id.tv_title_toolbar)
    TextView tvTitleToolbar;
    @BindView(appstacks.exitad.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.switch_real_time)
    SwitchCompat switchRealTime;
    @BindView(R.id.switch_notify)
    SwitchCompat switchNotify;
    @BindView(R.id.switch_install_uninstall)
    SwitchCompat switchInstallUninstall;

    /**
     * Built once in onCreate and reused by onNotifyToggled, so the same component is both launched
     * and stopped.
     */
    private Intent serviceIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serviceIntent = new Intent(this, NotificationWidgetService.class);
        // initSwitches dereferences the bound switch fields, so they must already be set by the
        // time super.onCreate returns.
        initSwitches();
    }

    @Override
    public void setupToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        tvTitleToolbar.setText(getString(R.string.setting_title));
        if (actionBar != null) {
            // The title is drawn by tvTitleToolbar, so the action bar's own title is hidden;
            // getSupportActionBar can return null, hence the check.
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(com.norretor.commons.R.drawable.ic_arrow_back_white_24dp);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Tapping a row only flips its switch; the change listener set in initSwitches then persists
     * the value, so row taps and direct switch taps go through one place.
     */
    @OnClick({R.id.view_real_time, R.id.view_notify, R.id.view_install_uninstall, R.id.view_shortcut})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_real_time:
                switchRealTime.setChecked(!switchRealTime.isChecked());
                break;
            case R.id.view_notify:
                switchNotify.setChecked(!switchNotify.isChecked());
                break;
            case R.id.view_install_uninstall:
                switchInstallUninstall.setChecked(!switchInstallUninstall.isChecked());
                break;
            case R.id.view_shortcut:
                openActivity(ShortcutManagerActivity.class);
                break;
        }
    }

    private void initSwitches() {
        boolean isEnableInstall = AcdPrefUtils.getInstance(this).isEnable();
        switchInstallUninstall.setChecked(isEnableInstall);

        boolean isEnableRealTime = AppPreferences.getInstance().isRealTimeEnabled();
        switchRealTime.setChecked(isEnableRealTime);

        boolean isEnableNotify = AppPreferences.getInstance().isNotificationWidgetEnabled();
        switchNotify.setChecked(isEnableNotify);

        // Listeners are attached after the stored values are applied, so loading state does not
        // fire them and rewrite preferences or start or stop the service on screen creation.
        switchRealTime.setOnCheckedChangeListener((button, isChecked) -> onRealTimeToggled(button, isChecked));
        switchInstallUninstall.setOnCheckedChangeListener((button, isChecked) -> onInstallUninstallToggled(button, isChecked));
        switchNotify.setOnCheckedChangeListener((button, isChecked) -> onNotifyToggled(button, isChecked));
    }

    private static void onRealTimeToggled(CompoundButton button, boolean isChecked) {
        AppPreferences.getInstance().setRealTimeEnabled(isChecked);
    }

    private void onInstallUninstallToggled(CompoundButton button, boolean isChecked) {
        AcdPrefUtils.getInstance(this).setEnable(isChecked);
    }

    /**
     * Saves the flag first, then on true hands serviceIntent to CleanerUtils.launchIntentIfAllowed
     * and on false stops the service directly.
     */
    private void onNotifyToggled(CompoundButton button, boolean isChecked) {
        AppPreferences.getInstance().setNotificationWidgetEnabled(isChecked);
        if (isChecked) {
            CleanerUtils.launchIntentIfAllowed(SettingActivity.this, serviceIntent);
        } else {
            stopService(serviceIntent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }
}
