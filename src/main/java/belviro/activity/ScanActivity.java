/*
 * Runs a problem scan behind a timed progress display and then opens a result screen. onCreate
 * records whether the launch came from the shortcut action, starts loading an interstitial ad when
 * a network is available, starts the scan and counts clipboard items. subscribeProblems gathers
 * every emitted problem set into one HashSet. On completion tallyProblems turns that set into
 * threat, privacy and junk-size counts, and startFullScanProgress animates the rest of the bar.
 * The bar's finish, a dismissed ad or a return after the ad was shown calls showResult, which
 * trims the counts, starts the success or problems screen and finishes this activity.
 */
package belviro.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import belviro.view.AnimationTextViewScan;
import belviro.view.AntivirusScanAnimView;

import butterknife.BindView;

import com.admatrix.channel.admob.AdMobInterstitialOptions;
import com.admatrix.interstitial.GenericInterstitialAd;
import com.admatrix.interstitial.MatrixInterstitialAd;
import com.admatrix.interstitial.MatrixInterstitialAdAbsListener;
import com.belviro.security.cleanmaster.R;

import java.util.HashSet;
import java.util.Set;

import unnamed.BaseActivity;
import unnamed.AppPreferences;
import unnamed.CleanerUtils;
import unnamed.DeviceListProvider;
import unnamed.InterstitialAdManager;
import unnamed.JunkProblem;
import io.reactivex.observers.DisposableObserver;
import unnamed.Problem;
import unnamed.ProblemScanner;
import unnamed.RemoteAdConfig;

public class ScanActivity extends BaseActivity {
    @BindView(appstacks.exitad.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_progress_scan)
    AnimationTextViewScan tvProgressScan;
    @BindView(R.id.tv_title_scan)
    TextView tvTitleScan;
    @BindView(R.id.tv_title_toolbar)
    TextView tvTitleToolbar;
    @BindView(R.id.view_animation_scan)
    AntivirusScanAnimView viewAnimationScan;
    @BindView(R.id.view_quick_scan)
    ConstraintLayout viewQuickScan;
    @BindView(R.id.iv_riral)
    AppCompatImageView ivRiral;

    /**
     * Running sum built by tallyProblems and zeroed by resetCounts after a recent scan; it is sent
     * to the problems screen as a long.
     */
    private long junkSize;
    /**
     * Set only in showResult, just before resetCounts reads it.
     */
    private boolean recentlyScanned;
    private MatrixInterstitialAd interstitialAd;
    private ProblemScanner scanController;
    private DisposableObserver<Set<Problem>> scanObserver;
    /**
     * Replaced with an empty set at each scan start, so a restarted scan keeps nothing from a
     * cancelled one.
     */
    private HashSet<Problem> problems;
    /**
     * Set once onComplete runs on a live observer; onResume restarts the scan only while this is
     * false.
     */
    private boolean scanCompleted;

    /**
     * Lets the progress finish callback and startFullScanProgress skip the result after the user
     * left with Back.
     */
    private boolean backPressed;
    /**
     * Counts handed to the result screens: threat and privacy grow in tallyProblems, and clipboard
     * is set by readClipboard.
     */
    private int threatProblems, privacyProblems, clipboardProblems;
    /**
     * When true, the next result intent gets new-task, clear-top and single-top flags; showResult
     * clears it after one use.
     */
    private boolean fromShortcut = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    public void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() == null) {
            return;
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(com.norretor.commons.R.drawable.ic_arrow_back_white_24dp);
        getSupportActionBar().setTitle("");
        // The up arrow only finishes, unlike onBackPressed, which also stops the progress text and
        // sets backPressed.
        toolbar.setNavigationOnClickListener(this::onBackClicked);
        tvTitleToolbar.setText(getString(R.string.scan_deep_scan));
    }

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
        // Started before the scan so that startFullScanProgress can check isAdLoaded once the scan
        // is done.
        loadInterstitialAd();
        InterstitialAdManager.getInstance().loadMemoryBoostAd(this);
        subscribeProblems();
        readClipboard();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The ad is only shown after the scan completes, so coming back with it shown goes
        // straight to the result.
        if (interstitialAd != null && interstitialAd.isAdShowed()) {
            showResult();
        } else {
            // A scan that onStop cancelled before it completed runs again from the start.
            if (scanObserver.isDisposed() && !scanCompleted) {
                subscribeProblems();
            }
            try {
                // The animation restarts on every resume, and any exception from the view is only
                // logged.
                viewAnimationScan.startAnimation(3000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null != tvProgressScan) {
                tvProgressScan.start();
            }
        }
    }

    /**
     * Cancelling and disposing here means a scan that ends after the screen is hidden never
     * reaches tallyProblems, because onComplete checks isDisposed first; onResume scans again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (scanController != null) {
            scanController.cancelScan();
        }
        if (scanObserver != null && !scanObserver.isDisposed()) {
            scanObserver.dispose();
        }
        if (tvProgressScan != null) tvProgressScan.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewAnimationScan != null) viewAnimationScan.stopAnimation();
        if (interstitialAd != null) interstitialAd.destroy();
    }

    @Override
    public void onBackPressed() {
        backPressed = true;
        if (tvProgressScan != null) {
            tvProgressScan.stop();
            tvProgressScan.clearAnimation();
        }
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Only the shortcut action sets the flag; any other intent, including one from onNewIntent,
     * leaves the current value.
     */
    private void handleIntent(Intent intent) {
        if (intent.getAction() != null
                && intent.getAction().equals("com.belviro.security.cleanmaster.ACTION_SHORTCUT_SCAN")) {
            fromShortcut = true;
        }
    }

    private void loadInterstitialAd() {
        // Without a network interstitialAd stays null, and every later use checks for null first.
        if (!CleanerUtils.isNetworkAvailable(this)) {
            return;
        }

        RemoteAdConfig config = RemoteAdConfig.getInstance();

        // Enabling reads the keys ending in _live, while the ad unit id is looked up under the
        // plain key with a built-in default.
        interstitialAd = new MatrixInterstitialAd.Builder(this)
                .setEnabled(config.isExtraEnabled("it_quick_scan_live"))
                .setAdMobOptions(new AdMobInterstitialOptions.Builder()
                        .setEnabled(config.isAdEnabled("it_quick_scan_live"))
                        .setAdUnitId(config.getAdIdOrDefault("it_quick_scan", "Y2EtYXBwLXB1Yi05ODEwMzQ5OTE2Mzg0MTkwLzg4MDQ2OTA4OTE="))
                        .setDeviceList(DeviceListProvider.getDeviceList())
                        .build())
                .setAdPriority(config.getNetPriority())
                .setListener(new MatrixInterstitialAdAbsListener() {
                    @Override
                    public void onAdDismissed(GenericInterstitialAd genericInterstitialAd) {
                        // Dismissing the ad is one of the paths into showResult.
                        showResult();
                    }
                })
                .setAdPlacementName(RemoteAdConfig.AdPlacement.IT_QUICK_SCAN.getValue())
                .build();
        interstitialAd.load();
    }

    private void subscribeProblems() {
        // A new scanner and result set on each call, since onResume calls this again after onStop
        // cancelled a scan.
        scanController = new ProblemScanner(this);
        problems = new HashSet<>();

        // The first stage runs the bar from 0 to 5 percent over 3 seconds while the scan works; 5
        // to 100 starts only after onComplete.
        setupThreatProgress();

        scanObserver = new DisposableObserver<Set<Problem>>() {
            @Override
            public void onNext(Set<Problem> set) {
                addProblems(set);
            }

            public void addProblems(Set<Problem> probs) {
                if (problems != null) {
                    problems.addAll(probs);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any scan error closes the screen without showing a result.
                finish();
            }

            @Override
            public void onComplete() {
                if (scanObserver.isDisposed()) {
                    return;
                }
                // Set before tallying so that a later onResume does not start a second scan.
                scanCompleted = true;
                tallyProblems();
                startFullScanProgress();
            }
        };
        scanController.scanProblems(scanObserver);
    }

    /**
     * Counts each clipboard item whose text is not blank.
     */
    private void readClipboard() {
        clipboardProblems = 0;
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            if (clipboard != null && clipboard.getPrimaryClip() != null) {
                // For example, a clip with the items "abc" and "  " gives 1, because the second
                // trims to empty.
                for (int i = 0; i < clipboard.getPrimaryClip().getItemCount(); i++) {
                    String text = clipboard.getPrimaryClip().getItemAt(i).coerceToText(this).toString();
                    if (!TextUtils.isEmpty(text.trim())) {
                        clipboardProblems++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void tallyProblems() {
        // Each problem lands in at most one bucket, and unlisted types are not counted; privacy
        // counts only when a privacy scan is due and isRecentlyPrompted holds.
        for (Problem problem : problems) {
            if (problem.getType() == Problem.ProblemType.AppProblem ||
                    problem.getType() == Problem.ProblemType.SystemProblem) {
                threatProblems++;
            } else if (problem.getType() == Problem.ProblemType.CacheJunkProblem ||
                    problem.getType() == Problem.ProblemType.ApkJunkProblem ||
                    problem.getType() == Problem.ProblemType.LogJunkProblem ||
                    problem.getType() == Problem.ProblemType.TempJunkProblem) {
                // Relies on every problem of these four types being a JunkProblem; otherwise the
                // cast throws.
                JunkProblem junkProblem = (JunkProblem) problem;
                junkSize += junkProblem.getSize();
            } else if (problem.getType() == Problem.ProblemType.PrivacyProblem &&
                    AppPreferences.getInstance().isPrivacyScanDue() && CleanerUtils.isRecentlyPrompted(this)) {
                privacyProblems++;
            }
        }
    }

    private void setupThreatProgress() {
        try {
            tvTitleScan.setText(R.string.scan_threat);
            tvProgressScan.reset();
            // The format prints the value followed by a percent sign, so 5 shows as 5%.
            tvProgressScan.setRange(0, 5);
            tvProgressScan.setDuration(3000L);
            tvProgressScan.setFormat("%s%%");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startFullScanProgress() {
        try {
            // With no progress view, the result comes at once: a loaded ad is shown first and its
            // dismissal calls showResult; otherwise showResult runs directly.
            if (null == tvProgressScan) {
                if (backPressed || isFinishing()) {
                    return;
                }

                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                    if (null != viewAnimationScan) viewAnimationScan.stopAnimation();
                } else {
                    showResult();
                }
                return;
            }

            tvProgressScan.reset();
            tvProgressScan.setRange(5, 100);
            tvProgressScan.setDuration(10000L);
            tvProgressScan.setFormat("%s%%");
            tvProgressScan.setListener(new AnimationTextViewScan.ProgressListener() {
                @Override
                public void onStart(Object data) {
                }

                @Override
                public void onProgress(Object data) {
                    int percent = (int) data;
                    // The title changes only when the reported value is exactly 30 or 60; a value
                    // the view skips leaves the previous title.
                    if (percent == 30) {
                        try {
                            tvTitleScan.setText(R.string.scan_privacy);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (percent == 60) {
                        try {
                            tvTitleScan.setText(R.string.scan_junk);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }


                @Override
                public void onFinish(Object data) {
                    // Leaving with Back, or already finishing, means no result screen is opened.
                    if (backPressed || isFinishing()) {
                        return;
                    }

                    showResult();
                }
            });
        } catch (Exception e) {
            // Any failure while setting up the bar still moves on to the result.
            showResult();
            e.printStackTrace();
        }
    }

    /**
     * After a recent scan, junk is dropped from the result. Privacy problems survive only when
     * a privacy scan is due and there are no threats and no junk. For example, with the scan due,
     * 0 threats and 0 junk, privacy stays. With 2 threats, privacy becomes 0.
     */
    private void resetCounts() {
        if (recentlyScanned) {
            junkSize = 0;
        }
        if (!AppPreferences.getInstance().isPrivacyScanDue() || (threatProblems > 0) || (junkSize > 0)) {
            privacyProblems = 0;
        }
    }

    private void showResult() {
        // Read fresh on each call, because the last scan time can change while the scan is running.
        recentlyScanned = CleanerUtils.isRecentlyPrompted(this);
        resetCounts();
        // Junk is not part of this sum. Without a recent scan the problems screen always opens,
        // even when everything is 0.
        int pureProblems = threatProblems + clipboardProblems + privacyProblems;
        // For example, a recent scan with 0 threats, 0 clipboard items and 0 privacy goes to the
        // success screen; one clipboard item instead goes to the problems screen.
        if (recentlyScanned && (pureProblems == 0)) {
            // Both branches store the current time through setTimeScanVirus before leaving.
            AppPreferences.getInstance().setTimeScanVirus(System.currentTimeMillis());
            Intent intent = new Intent(this, ScanSuccessActivity.class);
            intent.putExtra("from", MainActivity.class);
            if (fromShortcut) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                fromShortcut = false;
            }
            startActivity(intent);
            finish();
        } else {
            AppPreferences.getInstance().setTimeScanVirus(System.currentTimeMillis());
            Intent intent = new Intent(this, ProblemsActivity.class);
            intent.putExtra("extras_threat_problems", threatProblems);
            intent.putExtra("extras_clipboard_problems", clipboardProblems);
            intent.putExtra("extras_privacy_problems", privacyProblems);
            // Junk goes as a long extra, unlike the three int counts above.
            intent.putExtra("extras_junk_problems", junkSize);
            if (fromShortcut) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                fromShortcut = false;
            }

            startActivity(intent);
            finish();
        }
    }

}
