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
 * Cools the phone: loads the running apps, stops them while a 0-100% counter runs, records the
 * cooling time and opens the success screen. When the phone was cooled recently it goes there at
 * once.
 */
public class PhoneCoolerActivity extends BaseActivity {
    private AppPlatformPreference preference;
    private TaskHandler taskHandler;
    private ValueAnimator progressAnimator;
    private TextView tvProgress;
    private TextView tvApps;

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_cooler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preference = new AppPlatformPreference(this);
        tvProgress = findViewById(R.id.tv_phone_cooler_progress);
        tvApps = findViewById(R.id.tv_phone_cooler_apps);
        ImageView ivIcon = findViewById(R.id.iv_phone_cooler_icon);
        ivIcon.setImageResource(R.drawable.ic_result_phone_cooler);

        if (preference.isPhoneCoolerCooled()) {
            openScanSuccess();
            return;
        }

        taskHandler = TaskHandler.get();
        taskHandler.loadRunningApps(this, new AbOnTaskLoadRunningAppListener() {
            @Override
            public void onTaskLoaded(List<AppInfo> list) {
                startCooling(list);
            }
        });
    }

    @Override
    public void onDestroy() {
        if (progressAnimator != null) {
            // Listeners go first, so cancelling does not end the cooling as if it had finished.
            progressAnimator.removeAllListeners();
            progressAnimator.cancel();
        }
        if (taskHandler != null) {
            taskHandler.releaseTask();
        }
        super.onDestroy();
    }

    /**
     * Back is ignored, as on the battery screen, so the cooling always ends on the success screen.
     */
    @Override
    public void onBackPressed() {
    }

    private void startCooling(List<AppInfo> runningApps) {
        if (isFinishing()) {
            return;
        }
        tvApps.setText(getString(R.string.phone_cooler_apps, runningApps.size()));
        taskHandler.killApps(this, runningApps);

        progressAnimator = ValueAnimator.ofInt(0, 100);
        progressAnimator.setDuration(3000);
        progressAnimator.addUpdateListener(animation ->
                tvProgress.setText(getString(R.string.phone_cooler_progress, (int) animation.getAnimatedValue())));
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finishCooling();
            }
        });
        progressAnimator.start();
    }

    /**
     * Records the cooling so isPhoneCoolerCooled turns true, tells the notification widget to
     * refresh and opens the success screen.
     */
    void finishCooling() {
        preference.setLastTimeCooling(System.currentTimeMillis());
        sendBroadcast(new Intent("action_update_notify"));
        openScanSuccess();
    }

    private void openScanSuccess() {
        Intent intent = new Intent(this, ScanSuccessActivity.class);
        intent.putExtra("from", PhoneCoolerActivity.class.getName());
        startActivity(intent);
        finish();
    }
}
