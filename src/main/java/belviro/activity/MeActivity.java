/*
 * A screen showing the app version, a toolbar with a back arrow and six entries: privacy policy,
 * terms, share, update check, rate and feedback. onCreate fills the version label, setupToolbar
 * configures the action bar, and onViewClicked dispatches each entry by view id to a library or
 * helper call. The update entry fetches the latest release through LatestRelease and shows either
 * a reused UpdateDialog or a toast. onDestroy disposes LatestRelease afterwards.
 */
package belviro.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import appstacks.exitad.R;

import butterknife.BindView;
import butterknife.OnClick;

import net.appstacks.common.internal.consent.ConsentSdk;
import net.appstacks.common.latestrelease.LatestRelease;
import net.appstacks.common.latestrelease.LatestReleaseCallback;
import net.appstacks.common.latestrelease.LatestReleaseInfo;
import net.appstacks.common.latestrelease.MarketPlace;
import net.appstacks.support.ui.rate.guide.RateGuideToast;

import unnamed.AppPreferences;
import unnamed.BaseActivity;
import unnamed.CleanerUtils;
import unnamed.RemoteAdConfig;
import androidx.core.content.ContextCompat;
import unnamed.UpdateDialog;

public class MeActivity extends BaseActivity {

    /**
     * View ids come from several R classes, and each must resolve to a view in activity_me for the
     * binding to succeed.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(com.belviro.security.cleanmaster.R.id.tv_title_toolbar)
    TextView tvTitleToolbar;
    @BindView(com.belviro.security.cleanmaster.R.id.tv_version)
    TextView tvVersion;
    @BindView(playup.notification.R.id.tv_app_name)
    TextView tvAppName;

    /**
     * Created on the first available update and reused afterwards; the isShowing check keeps
     * repeated taps from stacking dialogs.
     */
    private UpdateDialog updateDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // The version text is the me_version string, a space and versionName, for example
            // "Version 1.2" if that string were "Version". If the package is not found, the label
            // keeps its laid-out text.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = getString(com.belviro.security.cleanmaster.R.string.me_version) + " " + pInfo.versionName;
            tvVersion.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() == null) {
            return;
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(com.norretor.appmanager.R.drawable.ic_arrow_back_black_24dp);
        // The built-in title is blanked so only tvTitleToolbar shows the screen name.
        getSupportActionBar().setTitle("");

        toolbar.setNavigationOnClickListener(view -> MeActivity.this.onNavigationClick(view));
        tvTitleToolbar.setText(getString(com.belviro.security.cleanmaster.R.string.me));
        tvTitleToolbar.setTextColor(ContextCompat.getColor(this, com.belviro.security.cleanmaster.R.color.colorBlack));
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes LatestRelease after super.onDestroy(); it is the counterpart of the fetch
        // started in checkForUpdate.
        LatestRelease.dispose();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is handled here as well as by the navigation listener, and the item still goes to
        // super afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getLayoutId() {
        return com.belviro.security.cleanmaster.R.layout.activity_me;
    }

    @OnClick({com.belviro.security.cleanmaster.R.id.view_policy, com.belviro.security.cleanmaster.R.id.view_tos,
            com.belviro.security.cleanmaster.R.id.view_share, com.belviro.security.cleanmaster.R.id.view_update,
            com.belviro.security.cleanmaster.R.id.view_rate, com.belviro.security.cleanmaster.R.id.view_feedback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.belviro.security.cleanmaster.R.id.view_feedback:
                CleanerUtils.sendFeedbackEmail(this, RemoteAdConfig.getInstance().getEsSetting());
                break;
            case com.belviro.security.cleanmaster.R.id.view_policy:
                ConsentSdk.instance().viewPrivacyPolicy(MeActivity.this);
                break;
            case com.belviro.security.cleanmaster.R.id.view_rate:
                // The rate guide toast is scheduled with a 1500 delay before the store opens. The
                // app is marked as rated as soon as the store is opened, whether or not the user
                // rates it.
                RateGuideToast.showDelay(this, 1500);
                MarketPlace.openMarketPlace(this);
                AppPreferences.getInstance().setRateApp(true);
                break;
            case com.belviro.security.cleanmaster.R.id.view_share:
                CleanerUtils.shareApp(this, getPackageName());
                break;
            case com.belviro.security.cleanmaster.R.id.view_tos:
                ConsentSdk.instance().viewTermsOfService(MeActivity.this);
                break;
            case com.belviro.security.cleanmaster.R.id.view_update:
                checkForUpdate();
                break;
        }
    }

    private void checkForUpdate() {
        LatestRelease.what().callback(this, new LatestReleaseCallback() {
            @Override
            public void onFetching() { }

            @Override
            public void onFetchSuccess(LatestReleaseInfo info) {
                // A finishing activity and the no-update case both fall through to the toast in
                // the else branch.
                if (!isFinishing() && LatestRelease.isUpdateAvailable(MeActivity.this, info)) {
                    if (updateDialog == null) {
                        updateDialog = new UpdateDialog(MeActivity.this);
                    }
                    if (!isFinishing() && !updateDialog.isShowing()) {
                        updateDialog.show();
                        // The stored update-available flag is cleared only when the dialog is
                        // actually shown.
                        AppPreferences.getInstance().setUpdateAvailable(false);
                    }
                } else {
                    Toast.makeText(MeActivity.this, com.belviro.security.cleanmaster.R.string.text_update, Toast.LENGTH_SHORT).show();
                }
            }

            // Fetching and failure are ignored, so a failed check gives the user no feedback.
            @Override
            public void onFetchFailure(Throwable e) { }
        });
    }

}
