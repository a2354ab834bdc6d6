/*
 * Hosts the app-lock screen and decides on each resume whether to finish, open the recommendation
 * activity, demand an unlock, or enable locking. On creation it registers with EventBus and a
 * widget broadcast receiver, records a first-run time, clears this app's notifications, places
 * AppLockFragment in the content frame, and may show an intro dialog. The static lockShown flag is
 * set on every pause and cleared by launch extras or child-activity results, so the unlock screen
 * returns unless a result clears the flag first. Recommended apps arrive through EventBus and are
 * applied only on a resume with accessibility granted, after which the fragment's adapters are
 * refreshed.
 */
package applock.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import belviro.model.ModelApp;

import applock.service.AppLockPlusService;
import applock.service.NotificationService;

import appstacks.exitad.R;

import butterknife.BindView;

import com.norretor.runtimepermission.PermissionChecker;
import com.norretor.runtimepermission.PermissionListener;
import com.norretor.runtimepermission.PermissionOptions;
import com.norretor.runtimepermission.PermissionUtils;
import com.norretor.runtimepermission.landingpage.LandingPageOptions;
import com.norretor.runtimepermission.model.SpecialPermission;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppListHolder;
import unnamed.AppLockFragment;
import unnamed.AppLockIntroDialog;
import unnamed.AppLockStore;
import unnamed.AppPreferences;
import unnamed.BaseActivity;
import org.greenrobot.eventbus.EventBus;
import unnamed.LockLauncher;
import unnamed.Problem;
import unnamed.ProblemManager;
import androidx.core.content.ContextCompat;
import unnamed.SettingsStore;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ThemeUtils;

public class MainLockActivity extends BaseActivity {

    /**
     * Created in the constructor so it exists before onCreate; onResume and onActivityResult read
     * its public adapters, which may still be null.
     */
    private AppLockFragment lockFragment;
    /**
     * Set when the recommendation activity (request 104) returns "onback" true; the next resume
     * then finishes instead of locking.
     */
    private boolean finishOnBack = false;
    /**
     * Static, so it is shared by every instance; true means the next resume shows the unlock
     * screen instead of the list.
     */
    public static boolean lockShown = true;
    /**
     * Kept so onRequestPermissionsResult can pass request 1000 to the same listener; stays null
     * until requestAccessibilityPermission runs.
     */
    private PermissionOptions permissionOptions;
    @BindView(com.belviro.security.cleanmaster.R.id.tv_title_toolbar)
    TextView tvTitleToolbar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Both registered actions arrive here, but only the widget on/off action shows a toast;
     * "action_app_lock_unlock" does nothing.
     */
    BroadcastReceiver widgetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals("action_on_off_service_from_widget")) {
                showServiceToast();
            }
        }
    };


    public MainLockActivity() {
        lockFragment = new AppLockFragment();
    }

    /**
     * Hides the default title, shows a back arrow that goes through onBackPressed, and puts the
     * title in the custom text view.
     */
    @Override
    public void setupToolbar() {
        setSupportActionBar(toolbar);
        // Without an action bar, the navigation listener and the custom title are left unset.
        if (getSupportActionBar() == null) return;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(com.norretor.commons.R.drawable.ic_arrow_back_white_24dp);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        tvTitleToolbar.setText(getString(com.belviro.security.cleanmaster.R.string.app_lock_title));
        tvTitleToolbar.setTextColor(ContextCompat.getColor(this, com.belviro.security.cleanmaster.R.color.colorWhite));
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check means a second registration of the same instance is never
        // attempted.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        registerWidgetReceiver();
        setupContent();
        showWelcomeIfNeeded();
    }

    @Override
    public void onDestroy() {

        // unregisterReceiver throws if the receiver is not registered; the exception is printed so
        // that EventBus unregistering and super.onDestroy still run.
        try {
            unregisterReceiver(widgetReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Buffer filled by getDataFromRecommend and emptied by processRecommendedApps on a resume with
     * the permission granted.
     */
    private List<ModelApp> appList = new ArrayList<>();

    /**
     * Each event appends to the list until the next granted resume handles it. A null list is
     * ignored.
     */
    @Subscribe
    public void getDataFromRecommend(AppListHolder holder) {
        List<ModelApp> apps = holder.getApps();
        if (apps == null) {
            return;
        }

        appList.addAll(apps);
    }

    /**
     * Unticked apps are only added to the store. Ticked apps are locked unless they are already
     * locked, and they are reported as privacy problems only while the notification service is
     * connected. An empty list does nothing.
     */
    private void processRecommendedApps() {
        if (appList.size() <= 0) {
            return;
        }

        AppLockStore store = AppLockStore.getInstance(this);
        // Collects every ticked package, including those already locked, so all of them are
        // reported. Example: A unticked, B ticked and already locked, C ticked and new gives A
        // added, C locked, and B and C reported.
        List<String> lockedPackages = new ArrayList<>();
        for (ModelApp app : appList) {
            if (app == null) {
                continue;
            }
            if (!app.isLocked()) {
                store.addPackage(app.getPackageName());
            } else {
                lockedPackages.add(app.getPackageName());
                if (!store.isPackageLocked(app.getPackageName())) {
                    store.lockApp(app);
                }
            }
        }
        // Cleared before problems are reported, so a later resume does not apply the same apps
        // again.
        appList.clear();

        if (NotificationService.connected) {
            for (String packageName : lockedPackages) {
                ProblemManager.getInstance().addProblem(packageName, Problem.ProblemType.PrivacyProblem);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return com.belviro.security.cleanmaster.R.layout.activity_applock_main;
    }

    private void setupContent() {
        setupFragment();
    }

    private void setupFragment() {
        // Stores the current time under "org" only while the stored value is 0, meaning on first
        // setup; later calls keep the first value.
        final float orgTime = SettingsStore.getInstance(this).getLong("org", 0L);
        if (orgTime == 0f)
            SettingsStore.getInstance(this).putLong("org", System.currentTimeMillis());

        final Intent intent = getIntent();
        // Launching with "extras_restart" or "extras_no_pass" clears lockShown, so the first
        // resume skips the unlock screen.
        if (intent != null)
            if (intent.hasExtra("extras_restart")
                    || intent.hasExtra("extras_no_pass")) {
                lockShown = false;
            }

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app has posted.
        manager.cancelAll();

        getSupportFragmentManager().beginTransaction()
                .replace(com.belviro.security.cleanmaster.R.id.content_frame, lockFragment)
                .commit();
    }

    private void showWelcomeIfNeeded() {
        // The intro shows only when neither the stored accessibility flag nor the notification
        // service is set. Setting the flag afterwards stops the intro from showing again, whether
        // or not the service is really on.
        if (!AppPreferences.getInstance().isAccessibilityServiceEnabled()
                && !NotificationService.connected) {
            AppLockIntroDialog dialogSlideWelcome = new AppLockIntroDialog(this);
            dialogSlideWelcome.show();
            AppPreferences.getInstance().setAccessibilityServiceEnabled(true);

        }
    }

    private void showServiceToast() {
        // Reads the same "enableService" flag that onResume sets; it defaults to false when never
        // stored.
        boolean enabled = SettingsStore.getInstance(this).getBoolean("enableService", false);
        if (enabled) {
            Toast.makeText(this, getString(com.belviro.security.cleanmaster.R.string.applock_enabled_service), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getString(com.belviro.security.cleanmaster.R.string.applock_disabled_service), Toast.LENGTH_SHORT).show();
        }
    }

    private void registerWidgetReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_app_lock_unlock");
        filter.addAction("action_on_off_service_from_widget");
        registerReceiver(widgetReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forces an unlock on return, unless onActivityResult clears the flag before onResume
        // runs.
        lockShown = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked before the early returns, so the intro animation is turned off even when this
        // resume finishes or redirects.
        boolean granted = SpecialPermission.BIND_ACCESSIBILITY_SERVICE.isGranted(this);
        if (granted) AppPreferences.getInstance().disableIntroAnimation();
        if (finishOnBack) {
            finish();
            return;
        }

        // "key_wellcome" defaults to true; while it stays true, every resume opens the
        // recommendation activity. Its result (104) clears lockShown.
        boolean firstOpen = SettingsStore.getInstance(this).getBoolean("key_wellcome", true);
        if (firstOpen) {
            startActivityForResult(new Intent(this, AppLockRecommendActivity.class), 104);
            return;
        }

        if (lockShown) {
            LockLauncher.showUnlock(this);
        } else {
            if (granted) {
                lockShown = false;
                if (NotificationService.connected
                        && !SettingsStore.getInstance(this).getBoolean("enableService", false)) {
                    // The service is started only when it is not already marked enabled, so the
                    // polling is started once with it.
                    startService(new Intent(this, AppLockPlusService.class));
                    ThemeUtils.startAppPolling(this);
                }

                // Runs on each granted resume. After the first time, the list holds only apps
                // posted by events since then.
                processRecommendedApps();
                // Marks locking as enabled. onBackPressed and the widget toast read this flag, and
                // it also stops the service from starting again above.
                SettingsStore.getInstance(this).putBoolean("enableService", true);
                if (lockFragment.lockedAdapter != null)
                    lockFragment.lockedAdapter.notifyDataSetChanged();
                if (lockFragment.unlockedAdapter != null)
                    lockFragment.unlockedAdapter.notifyDataSetChanged();
            } else {
                // Shows a landing page; a denial leads to back navigation.
                requestAccessibilityPermission();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK with the launch intent only after locking is enabled; otherwise the
        // caller gets the default result.
        if (SettingsStore.getInstance(this).getBoolean("enableService", false)) {
            setResult(RESULT_OK, getIntent());
        }
        try {
            // The fragment handles back navigation first; if it throws, the default back behaviour
            // runs.
            if (lockFragment != null) lockFragment.navigateBack();
            else super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 10 finishes the activity whatever the request code.
        if (resultCode == 10) {
            finish();
            return;
        }
        // Requests 1000 to 1003 clear lockShown only on RESULT_OK; 104, 101 and 110 clear it for
        // any result, and 101 and 110 also refresh the locked list.
        switch (requestCode) {
            case 1000:
                if (resultCode == RESULT_OK) {
                    lockShown = false;
                }
                break;

            case 1001:
                if (resultCode == RESULT_OK) {
                    lockShown = false;
                }
                break;

            case 1002:
                if (resultCode == RESULT_OK) {
                    lockShown = false;
                }
                break;
            case 1003:
                if (resultCode == RESULT_OK) {
                    lockShown = false;
                }
                break;

            case 104:
                if (data != null && data.getBooleanExtra("onback", false)) {
                    this.finishOnBack = true;
                }
                lockShown = false;
                break;
            case 101:
                lockShown = false;
                if (lockFragment.lockedAdapter != null) {
                    lockFragment.lockedAdapter.notifyDataSetChanged();
                }
                break;
            case 110:
                lockShown = false;
                if (lockFragment.lockedAdapter != null) {
                    lockFragment.lockedAdapter.notifyDataSetChanged();
                }
                break;


        }
    }

    /**
     * onAllow does nothing because onResume checks the grant itself on the next resume; onDeny
     * backs out, and a touch outside the landing page cannot cancel it.
     */
    private void requestAccessibilityPermission() {
        permissionOptions = new PermissionOptions()
                .setPermissions(this, Manifest.permission.BIND_ACCESSIBILITY_SERVICE)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onAllow() {

                    }

                    @Override
                    public void onDeny() {
                        onBackPressed();
                    }
                })
                .setLandingPageOptions(new LandingPageOptions()
                        .setAllowCancelOnTouchOutside(false));
        PermissionChecker permissionChecker = new PermissionChecker(permissionOptions);
        permissionChecker.checkWithLandingPage(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 1000 is forwarded, and only once the options exist.
        if (requestCode == 1000) {
            if (permissionOptions != null) {
                PermissionUtils.onRequestPermissionsResult(this, permissions, grantResults, permissionOptions.getPermissionListener());
            }
        }
    }
}
