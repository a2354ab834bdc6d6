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
 * Frees memory: loads the running apps, stops them while a 0-100% counter runs, records the boost
 * time and opens the success screen. When memory was boosted recently it goes there at once.
 */
public class MemoryBoostActivity extends BaseActivity {
    private AppPlatformPreference preference;
    private TaskHandler taskHandler;
    private ValueAnimator progressAnimator;
    private TextView tvProgress;
    private TextView tvApps;

    @Override
    public int getLayoutId() {
        return R.layout.activity_memory_boost;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preference = new AppPlatformPreference(this);
        tvProgress = findViewById(R.id.tv_memory_boost_progress);
        tvApps = findViewById(R.id.tv_memory_boost_apps);
        ImageView ivIcon = findViewById(R.id.iv_memory_boost_icon);
        ivIcon.setImageResource(R.drawable.ic_result_boost);

        if (preference.isMemoryBoosted()) {
            openScanSuccess();
            return;
        }

        taskHandler = TaskHandler.get();
        taskHandler.loadRunningApps(this, new AbOnTaskLoadRunningAppListener() {
            @Override
            public void onTaskLoaded(List<AppInfo> list) {
                startBoost(list);
            }
        });
    }

    @Override
    public void onDestroy() {
        if (progressAnimator != null) {
            // Listeners go first, so cancelling does not end the boost as if it had finished.
            progressAnimator.removeAllListeners();
            progressAnimator.cancel();
        }
        if (taskHandler != null) {
            taskHandler.releaseTask();
        }
        super.onDestroy();
    }

    /**
     * Back is ignored, as on the battery screen, so the boost always ends on the success screen.
     */
    @Override
    public void onBackPressed() {
    }

    private void startBoost(List<AppInfo> runningApps) {
        if (isFinishing()) {
            return;
        }
        tvApps.setText(getString(R.string.memory_boost_apps, runningApps.size()));
        taskHandler.killApps(this, runningApps);

        progressAnimator = ValueAnimator.ofInt(0, 100);
        progressAnimator.setDuration(3000);
        progressAnimator.addUpdateListener(animation ->
                tvProgress.setText(getString(R.string.memory_boost_progress, (int) animation.getAnimatedValue())));
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finishBoost();
            }
        });
        progressAnimator.start();
    }

    /**
     * Records the boost so isMemoryBoosted turns true, tells the notification widget to refresh
     * and opens the success screen.
     */
    void finishBoost() {
        preference.setLastTimeBoost(System.currentTimeMillis());
        sendBroadcast(new Intent("action_update_notify"));
        openScanSuccess();
    }

    private void openScanSuccess() {
        Intent intent = new Intent(this, ScanSuccessActivity.class);
        intent.putExtra("from", MemoryBoostActivity.class.getName());
        startActivity(intent);
        finish();
    }
}
