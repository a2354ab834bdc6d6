/*
 * Runs a three-stage optimization (phone cooling, battery, junk cleaning) as a chain of delayed
 * steps, then opens ScanSuccessActivity and closes itself. onCreate reads each stage's done-flag
 * from preferences; if all three are set it goes straight to the success page. Otherwise
 * startOptimize kills running apps, pulses the warning icon and blinks a random corner icon each
 * second. Each stage then plays a scan animation and a background transition and posts the next
 * stage after a delay: short when the stage is already done, longer and with a new caption when it
 * is not. The stopped and pendingStep fields hold back a step while the screen is hidden and
 * replay it in onResume.
 */
package belviro.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import belviro.view.AntivirusScanAnimView;

import butterknife.BindView;

import com.belviro.security.cleanmaster.R;
import com.norretor.commons.AppPlatformPreference;
import com.norretor.commons.task.AbOnTaskLoadRunningAppListener;
import com.norretor.commons.task.AppInfo;
import com.norretor.commons.task.TaskHandler;
import com.norretor.junkcleaner.JunkCleanListenner;
import com.norretor.junkcleaner.JunkCleaner;
import com.norretor.junkcleaner.JunkPref;
import com.norretor.junkcleaner.JunkScanListener;
import com.norretor.junkcleaner.JunkScanner;
import com.norretor.junkcleaner.model.JunkGroupItem;
import com.norretor.junkcleaner.task.CleanUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ViewAnimation;
import unnamed.BaseActivity;
import unnamed.InterstitialAdManager;
import androidx.core.content.ContextCompat;

public class SuperOptimizeActivity extends BaseActivity {

    @BindView(R.id.tv_super_content)
    TextView tvSuperContent;
    @BindView(R.id.view_animation_optimizer)
    AntivirusScanAnimView viewAnimationOptimizer;
    @BindView(R.id.iv_ani_left)
    AppCompatImageView ivAniLeft;
    @BindView(R.id.iv_ani_right)
    AppCompatImageView ivAniRight;
    @BindView(R.id.iv_ani_top)
    AppCompatImageView ivAniTop;
    @BindView(R.id.iv_ani_bottom)
    AppCompatImageView ivAniBottom;
    @BindView(R.id.iv_super_warning)
    AppCompatImageView ivSuperWarning;
    @BindView(R.id.view_super_optimizer)
    ConstraintLayout viewSuperOptimizer;

    private AppPlatformPreference preference;
    private JunkPref junkPref;
    private JunkScanner junkScanner;

    /**
     * The four corner icons that blinkRandomIcon picks from; the array keeps whatever the bound
     * fields hold when onCreate fills it.
     */
    private View[] animViews;
    private Animation fadeAnimation;

    private ViewAnimation warningAnimator;
    private Timer timer;
    private TimerTask refreshTask;

    private TransitionDrawable transitionDrawable;
    private JunkScanListener scanListener;

    /**
     * Filled by isOptimizeDone; a stage whose flag is true takes the short animation path instead
     * of the full one.
     */
    private boolean coolerCooled = false;
    private boolean batteryOptimized = false;
    private boolean junkCleaned = false;
    /**
     * Set in onStop and cleared in onResume. Delayed step callbacks check it so the chain does not
     * advance while the screen is hidden; the step they hold back runs again in onResume.
     */
    private boolean stopped = false;
    /**
     * Holds at most one parked step; a later park replaces it.
     */
    private Runnable pendingStep;

    @Override
    public int getLayoutId() {
        return R.layout.activity_super_optimize;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preference = new AppPlatformPreference(this);
        animViews = new View[]{ivAniTop, ivAniBottom, ivAniRight, ivAniLeft};
        junkPref = JunkPref.get(this);
        InterstitialAdManager.getInstance().loadPhoneCoolerAd(this);
        // isOptimizeDone also sets the three stage flags that startOptimize and the later steps
        // read, so it has to run before startOptimize.
        if (isOptimizeDone()) {
            openSuccessPage(false);
        } else {
            startOptimize();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        stopped = false;
        // The field is cleared before the step runs, so the step is replayed only once and not
        // again on a later resume.
        if (pendingStep != null) {
            Runnable step = pendingStep;
            pendingStep = null;
            step.run();
        }
    }

    @Override
    public void onStop() {
        stopped = true;
        super.onStop();
    }

    /**
     * The empty body keeps Back from leaving the screen; the screen closes only through
     * openSuccessPage.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewAnimationOptimizer != null) {
            viewAnimationOptimizer.stopScan();
        }
        // Cancelling the timer stops the blink task from posting work to the UI thread after the
        // screen is destroyed.
        stopRefreshTimer();
        if (warningAnimator != null) {
            warningAnimator.cancel();
        }
    }

    private boolean isOptimizeDone() {
        junkCleaned = junkPref.isJunkCleaned();
        // The battery stage counts as done when the preference reports that no optimization is
        // needed.
        batteryOptimized = !preference.isNeedOptimize();
        coolerCooled = preference.isPhoneCoolerCooled();
        return junkCleaned && batteryOptimized && coolerCooled;
    }

    /**
     * The success page gets optimize false when every stage was already done at launch, and true
     * after the chain has run.
     */
    private void openSuccessPage(boolean optimize) {
        Bundle bundle = new Bundle();
        bundle.putString("from", SuperOptimizeActivity.class.getName());
        bundle.putBoolean("optimize", optimize);
        openActivity(ScanSuccessActivity.class, bundle);
        finish();
    }

    @SuppressLint("WrongConstant")
    private void animateTextChange(int txtResources) {
        // The caption fades out over 500 ms, and the new text is set only when that animation
        // stops.
        ViewAnimation.animate(tvSuperContent)
                .fadeOut()
                .duration(500L)
                .repeatMode(ValueAnimator.REVERSE)
                .onStop(() -> setContentText(txtResources))
                .start();
    }

    private void setContentText(int txtResources) {
        if (tvSuperContent != null) {
            tvSuperContent.setText(getString(txtResources));
        }
    }

    //--------------Super Optimize---------------//
    private void startOptimize() {
        if (viewAnimationOptimizer != null) {
            viewAnimationOptimizer.setScanBackground(ContextCompat.getDrawable(this, R.drawable.ic_ram));
            viewAnimationOptimizer.setScanIconScan(ContextCompat.getDrawable(this, R.drawable.ic_ram_yl));
            viewAnimationOptimizer.setStartAnimation(false);
        }

        killRunningApps();
        animateWarningIcon();
        startRefreshTimer();

        // Each delay is the scan length plus 500 ms, matching the background transition: 1500 ms
        // scan and next step at 2000 ms when already cooled; otherwise 3000 ms scan and next step
        // at 3500 ms, with the cooler caption.
        if (coolerCooled) {
            playCoolerAnimation(1500);
            new Handler().postDelayed(() -> onCoolingDone(), 2000);
        } else {
            animateTextChange(R.string.super_optimize_cooler);
            playCoolerAnimation(3000);
            new Handler().postDelayed(() -> onCoolingDone(), 3500);
        }
    }

    private void onCoolingDone() {
        // While the screen is stopped the step parks itself instead of advancing; onResume runs it
        // again.
        if (stopped) {
            pendingStep = this::onCoolingDone;
            return;
        }

        // The cooling time is recorded even when the cooler stage was already done.
        preference.setLastTimeCooling(System.currentTimeMillis());
        if (batteryOptimized) {
            playBatteryAnimation(1500);
            new Handler().postDelayed(() -> proceedToJunkClean(), 2000);
        } else {
            playBatteryAnimation(3000);
            animateTextChange(R.string.super_optimize_battery);
            new Handler().postDelayed(() -> proceedToJunkClean(), 3500);

        }
    }

    private void proceedToJunkClean() {
        proceedToOptimize();
    }

    void proceedToOptimize() {
        if (stopped) {
            pendingStep = this::proceedToOptimize;
            return;
        }

        // The optimize time is recorded before either branch, so it is written whether or not junk
        // still has to be cleaned.
        preference.setCurrentTimeOptimize(System.currentTimeMillis());
        // Junk already cleaned: a 1000 ms scan plays and the success page opens at 1500 ms.
        if (junkCleaned) {
            playJunkAnimation();
            new Handler().postDelayed(() -> finishOptimize(), 1500);
        } else {
            animateTextChange(R.string.super_optimize_phone);
            // Junk not cleaned: the scan runs first; when it finishes, CleanUtil fills the two
            // path lists from junkScanner and a cleaner removes the junk, and the success page
            // opens 1500 ms after cleaning completes.
            scanListener = new JunkScanListener() {
                @Override
                public void onFinishScan(List<JunkGroupItem> list) {
                    ArrayList<String> pathNotToScan = new ArrayList<>();
                    ArrayList<String> pathToScan = new ArrayList<>();
                    CleanUtil.prepareForJunkCleaner(junkScanner, pathNotToScan, pathToScan);
                    JunkCleanListenner junkCleanListenner = new JunkCleanListenner() {
                        @Override
                        public boolean onStartClean() {
                            // The clean time is stored as soon as cleaning starts.
                            junkPref.putTimeCleaned();
                            return true;
                        }

                        @Override
                        public void onCompleteClean() {
                            playJunkAnimation();
                            new Handler().postDelayed(() -> proceedToSuccess(), 1500);
                        }
                    };

                    JunkCleaner junkCleaner = new JunkCleaner(SuperOptimizeActivity.this, pathNotToScan, pathToScan, junkCleanListenner);
                    junkCleaner.cleanAllJunk();
                }
            };
            // junkScanner is assigned before startScan, so the finish callback can read it.
            junkScanner = new JunkScanner(this, scanListener);
            junkScanner.startScan();
        }
    }

    private void proceedToSuccess() {
        finishOptimize();
    }

    private void finishOptimize() {
        openSuccessPage(true);
    }

    private void killRunningApps() {
        // The running-app list arrives through the listener, and every app in it is passed to
        // killApps.
        TaskHandler.get().loadRunningApps(this, new AbOnTaskLoadRunningAppListener() {
            @Override
            public void onTaskLoaded(List<AppInfo> list) {
                TaskHandler.get().killApps(SuperOptimizeActivity.this, list);
            }
        });
    }

    //-----animation view scan----//
    private void playCoolerAnimation(int duration) {
        if (viewAnimationOptimizer == null) {
            return;
        }
        viewAnimationOptimizer.startScan(true, 2, duration);
        // The background transition lasts 500 ms longer than the scan.
        setBackgroundTransition(R.drawable.transation_so_phone_cooler, duration + 500);
    }

    private void playBatteryAnimation(int duration) {
        if (viewAnimationOptimizer == null) {
            return;
        }
        viewAnimationOptimizer.startScan(true, 1, duration);
        setBackgroundTransition(R.drawable.transation_so_battery, duration + 500);
    }

    private void playJunkAnimation() {
        if (viewAnimationOptimizer == null) {
            return;
        }

        // The junk scan has a fixed length: 1000 ms scan and a 1500 ms background transition.
        int timeScan = 1000;
        viewAnimationOptimizer.startScan(true, 0, timeScan);
        setBackgroundTransition(R.drawable.transation_so_junk, timeScan + 500);
    }

    private void blinkRandomIcon() {
        // nextInt over the array length gives an index from 0 to 3; a null view is skipped, so no
        // icon blinks that tick.
        int val = new Random().nextInt(animViews.length);
        View view = animViews[val];
        fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in_out);
        if (view == null) {
            return;
        }
        view.startAnimation(fadeAnimation);
    }

    @SuppressLint("WrongConstant")
    private void animateWarningIcon() {
        // The pulse repeats forever, reversing each cycle; the returned animator is kept so
        // onDestroy can cancel it.
        warningAnimator = ViewAnimation.animate(ivSuperWarning)
                .startDelay(200L)
                .pulse()
                .duration(1500L)
                .repeatCount(ValueAnimator.INFINITE)
                .repeatMode(ValueAnimator.REVERSE)
                .start();
    }

    /**
     * Sets the resource as the layout background, then starts a transition of dur ms on it; a
     * missing resource is logged and the background stays as it was.
     */
    private void setBackgroundTransition(int resId, int dur) {
        try {
            viewSuperOptimizer.setBackground(getResources().getDrawable(resId));
            transitionDrawable = (TransitionDrawable) viewSuperOptimizer.getBackground();
            if (transitionDrawable == null) {
                return;
            }
            transitionDrawable.startTransition(dur);
        } catch (Resources.NotFoundException rne) {
            rne.printStackTrace();
        }
    }

    private void startRefreshTimer() {
        // An existing timer and task are reused rather than recreated.
        if (timer == null) {
            timer = new Timer();
        }

        if (refreshTask == null) {
            refreshTask = new TimerTask() {

                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread, so the blink is posted to the UI
                    // thread.
                    runOnUiThread(() -> runBlink());
                }

                private void runBlink() {
                    blinkRandomIcon();
                }
            };
        }

        if (timer != null) {
            // The first blink runs at once, then one follows every 1000 ms.
            timer.scheduleAtFixedRate(refreshTask, 0, 1000);
        }
    }

    private void stopRefreshTimer() {
        // Both the timer and its task are cancelled; a cancelled Timer accepts no new tasks.
        if (timer != null && refreshTask != null) {
            timer.cancel();
            timer.purge();
            refreshTask.cancel();
        }
    }
}
