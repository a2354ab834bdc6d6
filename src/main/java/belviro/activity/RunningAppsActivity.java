/*
 * Runs one pass of stopping apps for its subclasses, which choose the icon, the texts, and how
 * completion is checked and stored. onCreate either jumps to ScanSuccessActivity or asks
 * TaskHandler to load the running apps. The loaded list goes to stopApps, which asks TaskHandler
 * to kill those apps and starts a three-second counter. When the counter ends it calls finishJob,
 * so the screen moves on when the counter ends.
 */
package belviro.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.belviro.security.cleanmaster.R;
import com.norretor.commons.AppPlatformPreference;
import com.norretor.commons.task.AbOnTaskLoadRunningAppListener;
import com.norretor.commons.task.AppInfo;
import com.norretor.commons.task.TaskHandler;

import java.util.List;

import unnamed.BaseActivity;

/**
 * A screen that stops the running apps: it loads them, stops them while a 0-100% counter runs,
 * records that its job is done and opens the success screen. When the job was done recently it goes
 * there at once. Memory boost and phone cooler differ only in what they record and show.
 */
public abstract class RunningAppsActivity extends BaseActivity {
    /**
     * Created in onCreate and handed to the subclass hooks, which read and write it.
     */
    private AppPlatformPreference preference;
    /**
     * Stays null when isDone skipped the work, which is why onDestroy checks it.
     */
    private TaskHandler taskHandler;
    private ValueAnimator progressAnimator;
    private TextView tvProgress;
    private TextView tvApps;

    abstract boolean isDone(AppPlatformPreference preference);

    /** Records the job so that isDone turns true. */
    abstract void recordDone(AppPlatformPreference preference);

    abstract int getIconRes();

    abstract int getTitleRes();

    abstract int getLoadingRes();

    /** A format string taking the number of apps stopped. */
    abstract int getAppsRes();

    @Override
    public int getLayoutId() {
        return R.layout.activity_running_apps;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preference = new AppPlatformPreference(this);
        tvProgress = findViewById(R.id.tv_running_apps_progress);
        tvApps = findViewById(R.id.tv_running_apps_apps);
        ImageView ivIcon = findViewById(R.id.iv_running_apps_icon);
        ivIcon.setImageResource(getIconRes());
        tvProgress.setText(getTitleRes());
        tvApps.setText(getLoadingRes());

        // The check runs after the views are filled, so the icon and title are set even on the
        // short path.
        if (isDone(preference)) {
            openScanSuccess();
            return;
        }

        taskHandler = TaskHandler.get();
        taskHandler.loadRunningApps(this, new AbOnTaskLoadRunningAppListener() {
            @Override
            public void onTaskLoaded(List<AppInfo> list) {
                // The callback may arrive after the user has left; stopApps checks isFinishing for
                // that case.
                stopApps(list);
            }
        });
    }

    @Override
    public void onDestroy() {
        if (progressAnimator != null) {
            // Listeners go first, so cancelling does not end the job as if it had finished.
            progressAnimator.removeAllListeners();
            progressAnimator.cancel();
        }
        if (taskHandler != null) {
            taskHandler.releaseTask();
        }
        super.onDestroy();
    }

    /**
     * Back is ignored, as on the battery screen, so the job always ends on the success screen.
     */
    @Override
    public void onBackPressed() {
    }

    private void stopApps(List<AppInfo> runningApps) {
        if (isFinishing()) {
            return;
        }
        // An empty list still shows a count of 0 and runs the full counter before finishing.
        tvApps.setText(getString(getAppsRes(), runningApps.size()));
        taskHandler.killApps(this, runningApps);

        // The counter goes from 0 to 100 in 3000 ms, so each percent takes about 30 ms. Each
        // update writes the current value into running_apps_progress.
        progressAnimator = ValueAnimator.ofInt(0, 100);
        progressAnimator.setDuration(3000);
        progressAnimator.addUpdateListener(animation ->
                tvProgress.setText(getString(R.string.running_apps_progress, (int) animation.getAnimatedValue())));
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finishJob();
            }
        });
        progressAnimator.start();
    }

    /**
     * Records the job, tells the notification widget to refresh and opens the success screen.
     */
    void finishJob() {
        recordDone(preference);
        // The broadcast goes out after recordDone, so anything refreshing on it sees the newly
        // stored time.
        sendBroadcast(new Intent("action_update_notify"));
        openScanSuccess();
    }

    private void openScanSuccess() {
        Intent intent = new Intent(this, ScanSuccessActivity.class);
        // The subclass's full class name goes as "from"; ScanSuccessActivity compares against it
        // to choose its message.
        intent.putExtra("from", getClass().getName());
        startActivity(intent);
        // finish removes this screen, so back from the success screen does not return here.
        finish();
    }
}
