/*
 * Builds the first-run list of apps to protect and drives the step that creates the first
 * password. onCreate fills the adapter from loadRecommendedApps, and Protect starts the create
 * screen. onActivityResult acts only on RESULT_OK for request 1000 or 1001; finishRecommend then
 * posts the adapter's list on EventBus, clears the welcome flag and finishes with RESULT_OK. Any
 * other result leaves this screen open so the user can try again.
 */
package applock.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import applock.adapter.AppRecommendAdapter;

import belviro.model.ModelApp;

import com.belviro.security.cleanmaster.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.AppListHolder;
import unnamed.AppLockStore;
import unnamed.BaseActivity;
import unnamed.ExtraKeys;
import unnamed.InstalledAppLoader;
import unnamed.LockLauncher;
import unnamed.SettingsStore;

/**
 * First run of app lock (request 104 of MainLockActivity). It lists the apps not reviewed yet,
 * all ticked. Protect opens the screen that creates the first password; once it is set, the
 * choices go to MainLockActivity as an AppListHolder and the welcome flag is cleared. Back leaves
 * app lock with "onback".
 */
public class AppLockRecommendActivity extends BaseActivity {
    /**
     * Created in onCreate. finishRecommend reads its apps back, so it must exist before any result
     * arrives.
     */
    private AppRecommendAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_lock_recommend;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView rvApps = findViewById(R.id.rv_app_lock_recommend);
        adapter = new AppRecommendAdapter(this, loadRecommendedApps(this));
        rvApps.setLayoutManager(new LinearLayoutManager(this));
        rvApps.setAdapter(adapter);
        // The unlock type ("unlockType", pattern by default) picks the create screen: 1000 for a
        // pattern, 1001 for a PIN.
        findViewById(R.id.bt_app_lock_recommend_protect).setOnClickListener(v -> LockLauncher.launchUnlock(this));
    }

    @Override
    public void onBackPressed() {
        // Back reports RESULT_OK with "onback" set rather than RESULT_CANCELED, so the caller
        // tells leaving apart from finishing by the extra alone.
        Intent data = new Intent();
        data.putExtra("onback", true);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled create screen lands here. Nothing is saved, the welcome flag stays set and
        // this screen stays open.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1000) {
            // The pattern screen returns the pattern; the PIN screen (1001) stores its PIN itself.
            SettingsStore.getInstance(this).putString("keyPassword", new String(data.getCharArrayExtra(ExtraKeys.EXTRA_PASSWORD)));
            finishRecommend();
        } else if (requestCode == 1001) {
            finishRecommend();
        }
    }

    /**
     * The apps the user has neither locked nor chosen to leave open, as the privacy scan counts
     * them: the launcher apps of the user and of the system.
     */
    static List<ModelApp> loadRecommendedApps(Context context) {
        // Reviewed packages and already-locked ones are both skipped, so a later call lists only
        // apps seen for the first time. For example, with user apps A and B and system app C,
        // where A is whitelisted and B is locked, only C comes back, ticked.
        AppLockStore store = AppLockStore.getInstance(context);
        List<String> reviewed = store.getWhitelistedPackages();
        // The user apps are copied into a new list before the system apps are appended, so the
        // loader's list is not changed and user apps come first.
        List<ModelApp> candidates = new ArrayList<>(InstalledAppLoader.getInstance(context).loadUserApps());
        candidates.addAll(InstalledAppLoader.getInstance(context).loadSystemApps());
        List<ModelApp> apps = new ArrayList<>();
        for (ModelApp app : candidates) {
            if (!reviewed.contains(app.getPackageName()) && !store.isPackageLocked(app.getPackageName())) {
                // Every candidate starts ticked, so pressing Protect without changes locks all of
                // them.
                app.setLocked(true);
                apps.add(app);
            }
        }
        return apps;
    }

    /**
     * Sends the choices (ticked apps have isLocked set) to MainLockActivity, which locks them
     * and records the rest as reviewed, and ends the first run.
     */
    void finishRecommend() {
        EventBus.getDefault().post(new AppListHolder(adapter.getApps()));
        // Setting key_wellcome to false records that the first run is over.
        SettingsStore.getInstance(this).putBoolean("key_wellcome", false);
        setResult(RESULT_OK);
        finish();
    }
}
