/*
 * Reads the app from the launching intent in onCreate(), fills in the icon, name and a details
 * string, then wires the uninstall and settings buttons. readApp() rebuilds the app from the
 * package manager on every call. onResume() calls it again and finishes the screen once the
 * package is no longer installed.
 */
package com.norretor.appamanger;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;


import com.belviro.security.cleanmaster.R;
import com.norretor.appamanger.model.InstalledApplication;

import unnamed.BaseActivity;

/**
 * Shows one installed app: icon, name, package, version, size, install time, installer and group,
 * with buttons to uninstall it or open it in the system settings. It closes once the app is gone.
 */
public class AppInfoActivity extends BaseActivity {
    private InstalledApplication app;

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an app there is nothing to show, so the screen closes before any view is filled.
        app = readApp(this, getIntent());
        if (app == null) {
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.iv_app_info_icon)).setImageDrawable(app.getIcon());
        ((TextView) findViewById(R.id.tv_app_info_name)).setText(app.getName());
        ((TextView) findViewById(R.id.tv_app_info_details)).setText(getString(R.string.app_info_details,
                app.getPackageName(), app.getVersionName(), app.getVersionCode(), app.getSizeString(),
                app.getFirstInstallTimeString(), app.getSource(), app.getGroup().getCode()));
        // Sends the same system uninstall request as the list screen.
        findViewById(R.id.bt_app_info_uninstall).setOnClickListener(v ->
                startActivity(AppManagerActivity.createUninstallIntent(app.getPackageName())));
        // Opens the system settings page of this package.
        findViewById(R.id.bt_app_info_settings).setOnClickListener(v ->
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + app.getPackageName()))));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from Android's uninstall screen with the app removed.
        if (app != null && readApp(this, getIntent()) == null) {
            // app is null only when onCreate() already closed the screen, and the check above
            // skips a second lookup in that case.
            finish();
        }
    }

    /**
     * The extra "app" carries only the package name and size text, so the app is built again from
     * the package manager. Null when there is no extra or the package is no longer installed.
     */
    static InstalledApplication readApp(Context context, Intent intent) {
        // Only the package name is taken from the parcelled object.
        InstalledApplication parcelled = intent.getParcelableExtra("app");
        if (parcelled == null) {
            return null;
        }
        try {
            return new InstalledApplication(context, context.getPackageManager()
                    .getApplicationInfo(parcelled.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
