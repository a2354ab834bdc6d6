/*
 * Stand-in for the maker's notification-hide library (com.lib.notificationhide): its screen and
 * its store. Hiding can be turned on and off here; while it is on, the app's notification listener
 * (unnamed.BaseNotifiService) takes other apps' notifications out of the shade and records them,
 * and this screen lists them. Opened with "clear_notifi", it clears the list; "notifi_hide" just
 * shows it. Without notification access it offers Android's settings screen for it.
 */
package com.lib.notificationhide.notificationhide;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.lib.notificationhide.R;

import java.util.ArrayList;
import java.util.List;

public class NmNotificationHideActivity extends Activity {
    /**
     * The id of the listener's "notifications hidden" notification.
     */
    public static final int HIDDEN_NOTIFICATION_ID = 20190;

    private static final String PREFS = "notification_hide_pref";
    private static final String KEY_ENABLED = "hide_enabled";
    private static final String KEY_HIDDEN = "hidden";
    private static final String FIELD = "\u001f";
    private static final String ENTRY = "\u001e";

    private TextView tvAccess;
    private TextView tvCount;
    private ListView listHidden;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isHideEnabled(Context context) {
        return prefs(context).getBoolean(KEY_ENABLED, false);
    }

    /**
     * Records a hidden notification; returns how many are recorded now.
     */
    public static int addHidden(Context context, String packageName, String title, String text) {
        String entry = clean(packageName) + FIELD + clean(title) + FIELD + clean(text);
        String hidden = prefs(context).getString(KEY_HIDDEN, "");
        hidden = hidden.isEmpty() ? entry : hidden + ENTRY + entry;
        prefs(context).edit().putString(KEY_HIDDEN, hidden).apply();
        return hidden.split(ENTRY).length;
    }

    private static String clean(String s) {
        return s == null ? "" : s.replace(FIELD, " ").replace(ENTRY, " ");
    }

    private static List<String[]> getHidden(Context context) {
        List<String[]> list = new ArrayList<>();
        String hidden = prefs(context).getString(KEY_HIDDEN, "");
        if (!hidden.isEmpty()) {
            for (String entry : hidden.split(ENTRY)) {
                list.add(entry.split(FIELD, -1));
            }
        }
        return list;
    }

    private void clearHidden() {
        prefs(this).edit().remove(KEY_HIDDEN).apply();
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(HIDDEN_NOTIFICATION_ID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nmhide_activity);
        findViewById(R.id.nmhide_iv_back).setOnClickListener(v -> finish());
        tvAccess = findViewById(R.id.nmhide_tv_access);
        tvCount = findViewById(R.id.nmhide_tv_count);
        listHidden = findViewById(R.id.nmhide_list);

        CompoundButton switchHide = findViewById(R.id.nmhide_switch);
        switchHide.setChecked(isHideEnabled(this));
        switchHide.setOnCheckedChangeListener((button, checked) ->
                prefs(this).edit().putBoolean(KEY_ENABLED, checked).apply());
        tvAccess.setOnClickListener(v -> openAccessSettings());
        findViewById(R.id.nmhide_btn_clear).setOnClickListener(v -> {
            clearHidden();
            showHidden();
        });

        if (getIntent().getBooleanExtra("clear_notifi", false)) {
            clearHidden();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean access = NotificationManagerCompat.getEnabledListenerPackages(this).contains(getPackageName());
        tvAccess.setVisibility(access ? View.GONE : View.VISIBLE);
        showHidden();
    }

    private void showHidden() {
        PackageManager pm = getPackageManager();
        List<String> rows = new ArrayList<>();
        for (String[] entry : getHidden(this)) {
            String app = entry[0];
            try {
                app = String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(entry[0], 0)));
            } catch (PackageManager.NameNotFoundException e) {
                // The app is gone; its package name stands.
            }
            rows.add(app + ": " + entry[1] + "\n" + entry[2]);
        }
        tvCount.setText(getString(R.string.nmhide_count, rows.size()));
        listHidden.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    private void openAccessSettings() {
        startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
    }
}
