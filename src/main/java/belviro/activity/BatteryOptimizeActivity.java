package belviro.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import belviro.view.AnimationTextViewScan;

import butterknife.BindView;

import com.belviro.security.cleanmaster.R;
import com.norretor.commons.AppPlatformPreference;
import com.norretor.commons.task.AbOnTaskLoadRunningAppListener;
import com.norretor.commons.task.AppInfo;
import com.norretor.commons.task.TaskHandler;
import com.gelitenight.waveview.library.WaveView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AdConfigSource;
import unnamed.BaseActivity;
import unnamed.InterstitialAdManager;
import unnamed.RemoteAdConfig;
import androidx.core.content.ContextCompat;
import unnamed.WaveAnimationController;

/**
 * Runs a battery optimize in two phases. A short 0–2% pre-scan plays while running apps load, then
 * an 8-second 3–100% pass kills those apps, and finally the success screen opens.
 */
public class BatteryOptimizeActivity extends BaseActivity {
    @BindView(R.id.view_battery_optimize)
    ConstraintLayout viewBatteryOptimize;
    @BindView(R.id.tv_progress_scan)
    AnimationTextViewScan tvProgressScan;
    @BindView(R.id.iv_snow_right)
    AppCompatImageView ivSnowRight;
    @BindView(R.id.iv_snow_left)
    AppCompatImageView ivSnowLeft;
    @BindView(R.id.iv_snow)
    AppCompatImageView ivSnow;
    @BindView(R.id.wave_view)
    WaveView waveView;
    private WaveAnimationController waveHelper;
    private TaskHandler taskHandler;
    private TransitionDrawable transitionDrawable;
    private AdConfigSource adConfig;
    private AppPlatformPreference preference;

    private Animation centerSnowAnimation;
    private Animation leftSnowAnimation;
    private Animation rightSnowAnimation;
    private Timer snowTimer;
    private TimerTask snowTimerTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adConfig = RemoteAdConfig.getInstance();
        preference = new AppPlatformPreference(this);
        InterstitialAdManager.getInstance().loadQuickScanAd(this);

        // When no optimize is due, none of the scan setup runs, so snowTimer, snowTimerTask,
        // waveHelper and taskHandler all stay null.
        if (!preference.isNeedOptimize()) {
            openScanSuccess();
            return;
        }

        // Initialize timer for snow animation
        snowTimer = new Timer();
        // startSnowAnimation schedules on snowTimer, so the timer must be created before this
        // call.
        startBatteryScan();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (tvProgressScan != null) {
            tvProgressScan.resumeAnimation();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        tvProgressScan.pauseAnimation();
    }

    @Override
    public void onDestroy() {
        // Stop wave animation if it exists
        if (waveHelper != null) {
            waveHelper.stopWave();
        }

        super.onDestroy();

        // Release task handler if it exists
        if (taskHandler != null) {
            taskHandler.releaseTask();
        }

        // Clean up animation resources
        tvProgressScan.stopAnimation();
        tvProgressScan.clearAnimation();

        // Stop snow timer if it's active
        if (snowTimer != null && snowTimerTask != null) {
            snowTimer.cancel();
            snowTimer.purge();
            snowTimerTask.cancel();
            snowTimer = null;
            snowTimerTask = null;
        }
    }

    private void startBatteryScan() {
        // Initialize wave visualization
        setupWaveView();

        // Load all animations
        loadAnimations();

        // Start snow animation
        startSnowAnimation();

        // Initialize text scanning animation
        tvProgressScan.reset();
        // The first pass only counts 0 to 2 over one second while loadRunningApps works.
        // startOptimize then restarts from 3, so the shown value never goes backwards.
        tvProgressScan.setValueRange(0, 2);
        tvProgressScan.setDuration(1000);
        tvProgressScan.setFormat("%s%%");

        // Start loading running apps
        taskHandler = TaskHandler.get();
        // Only the final list matters here; per-app onTaskLoading progress is ignored.
        taskHandler.loadRunningApps(BatteryOptimizeActivity.this, new AbOnTaskLoadRunningAppListener() {
            @Override
            public void onTaskLoading(AppInfo appInfo, int i) {
            }

            @Override
            public void onTaskLoaded(List<AppInfo> list) {
                startOptimize(BatteryOptimizeActivity.this, list);
            }
        });
    }

    /**
     * Without a wave view, waveHelper stays null, which is why later uses check it.
     */
    private void setupWaveView() {
        if (waveView == null) {
            return;
        }

        waveHelper = new WaveAnimationController(waveView, true);
        waveView.setShapeType(WaveView.ShapeType.SQUARE);
        waveView.setWaveColor(
                ContextCompat.getColor(this, R.color.colorGreen_20),
                ContextCompat.getColor(this, R.color.colorGreen_30)
        );
    }

    /**
     * Each snow view gets its own Animation instance, because Animation objects carry state and
     * starting one shared instance on another view would restart it.
     */
    private void loadAnimations() {
        // Load all animations from resources
        centerSnowAnimation = AnimationUtils.loadAnimation(this, R.anim.battery_bottom_top_fade);
        leftSnowAnimation = AnimationUtils.loadAnimation(this, R.anim.battery_bottom_top_fade);
        rightSnowAnimation = AnimationUtils.loadAnimation(this, R.anim.battery_bottom_top_fade);
    }

    private void startSnowAnimation() {
        // Create a timer that will trigger snow animations
        snowTimerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run executes on the Timer's background thread, and view animations
                // must start on the UI thread.
                runOnUiThread(this::animateLeftSnow);
            }

            // Each tick starts left at 0 ms, right at 400 ms and center at 800 ms, all within the
            // 2000 ms period. These Handlers are created on the UI thread, so they post back to
            // it.
            private void animateLeftSnow() {
                // Start left snow animation immediately
                ivSnowLeft.startAnimation(leftSnowAnimation);

                // Start right snow animation after 400ms delay
                new Handler().postDelayed(this::animateRightSnow, 400);

                // Start center snow animation after 800ms delay
                new Handler().postDelayed(this::animateCenterSnow, 800);
            }

            private void animateRightSnow() {
                ivSnowRight.startAnimation(rightSnowAnimation);
            }

            private void animateCenterSnow() {
                ivSnow.startAnimation(centerSnowAnimation);
            }
        };

        // Schedule the snow animation to run every 2 seconds with an initial delay of 100ms
        snowTimer.scheduleAtFixedRate(snowTimerTask, 100, 2000);
    }

    /**
     * Called from the app-loading callback; returns without killing anything if the progress view
     * is gone.
     */
    private void startOptimize(Context context, List<AppInfo> runningApps) {
        if (tvProgressScan == null) {
            return;
        }

        // Initialize text scanning animation
        tvProgressScan.reset();
        // 3–100 over 8000 ms matches the 8000 ms background transition, so both end together.
        tvProgressScan.setValueRange(3, 100);
        tvProgressScan.setDuration(8000);

        // Start wave animation
        if (waveHelper != null) {
            waveHelper.startWave();
        }
        tvProgressScan.setFormat("%s%%");

        // The cast needs the resource to be a TransitionDrawable. killApps runs only if setting
        // the background did not throw.
        try {
            // Setup and start background transition
            viewBatteryOptimize.setBackground(getResources().getDrawable(R.drawable.bg_transition_memory_boost));
            transitionDrawable = (TransitionDrawable) viewBatteryOptimize.getBackground();
            transitionDrawable.startTransition(8000);

            // Kill selected apps
            taskHandler.killApps(context, runningApps);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // Setup completion listener
        tvProgressScan.setAnimationListener(new AnimationTextViewScan.AnimationListener() {
            @Override
            public void onAnimationCancel(Object animation) {
            }

            // Completion follows the end of the text animation, not the end of killApps. The
            // broadcast has no extras; only its action string identifies it.
            @Override
            public void onAnimationEnd(Object animation) {
                // Mark optimization as complete
                preference.setCurrentTimeOptimize(System.currentTimeMillis());

                // Send notification update
                Intent intent = new Intent();
                intent.setAction("action_update_notify");
                sendBroadcast(intent);

                // Show success screen
                openScanSuccess();
            }

            @Override
            public void onAnimationStart(Object animation) {
            }
        });
    }

    /**
     * "from" tells ScanSuccessActivity which screen opened it. finish() removes this screen
     * because back presses are ignored here.
     */
    private void openScanSuccess() {
        Bundle args = new Bundle();
        args.putString("from", BatteryOptimizeActivity.class.getName());
        openActivity(ScanSuccessActivity.class, args);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_battery_optimize;
    }

    /**
     * No super call, so leaving this screen happens only through openScanSuccess.
     */
    @Override
    public void onBackPressed() {
        // Back presses are ignored on this screen
    }
}
