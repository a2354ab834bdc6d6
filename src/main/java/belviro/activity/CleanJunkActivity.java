package belviro.activity;

import android.os.Bundle;
import android.os.Handler;

import com.belviro.security.cleanmaster.R;
import com.norretor.commons.anim.AppAnimationActivity;
import com.norretor.junkcleaner.JunkCleanListenner;
import com.norretor.junkcleaner.JunkCleanManager;
import com.norretor.junkcleaner.JunkCleaner;
import com.norretor.junkcleaner.JunkPref;
import com.norretor.junkcleaner.JunkScanListener;
import com.norretor.junkcleaner.JunkScanner;
import com.norretor.junkcleaner.model.JunkGroupItem;
import com.norretor.junkcleaner.task.CleanUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans for junk and cleans everything found. One second after cleaning completes it finishes with
 * RESULT_OK, returning its own launching intent.
 */
public class CleanJunkActivity extends AppAnimationActivity {

    private JunkScanner junkScanner;
    private JunkPref junkPref;
    Runnable finishRunnable;
    Handler handler;
    private JunkScanListener scanListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        junkPref = JunkPref.get(this);

        handler = new Handler();

        finishRunnable = this::finishWithResult;

        scanListener = new JunkScanListener() {
            @Override
            public void onFinishScan(List<JunkGroupItem> junkGroupItems) {
                ArrayList<String> processList = new ArrayList<>();
                ArrayList<String> appPkgList = new ArrayList<>();
                // prepareForJunkCleaner fills these two new, empty lists from the scanner, so they
                // are created fresh for each finished scan.
                CleanUtil.prepareForJunkCleaner(junkScanner, processList, appPkgList);
                JunkCleanListenner junkCleanListenner = new JunkCleanListenner() {
                    @Override
                    public boolean onStartClean() {
                        // The clean time is recorded when cleaning starts, not when it completes.
                        junkPref.putTimeCleaned();
                        return true;
                    }

                    @Override
                    public void onCompleteClean() {
                        // The 1 s delay lets the animation show. onDestroy removes this callback
                        // so finish is not posted against a destroyed screen.
                        handler.postDelayed(finishRunnable, 1000);
                    }
                };
                new JunkCleaner(CleanJunkActivity.this, processList, appPkgList, junkCleanListenner).cleanAllJunk();
            }
        };

        junkScanner = new JunkScanner(this, scanListener);
        junkScanner.startScan();

        setupAppAnimation();
    }

    private void finishWithResult() {
        setResult(RESULT_OK, getIntent());
        finish();
    }

    private void setupAppAnimation() {
        JunkCleanManager manager = JunkCleanManager.get();
        long junkSize = getIntent().getLongExtra("junk_size", 0);
        // A missing junk_size extra reads as 0, so for 0 or negative sizes no app animation is
        // set.
        if (junkSize < 1) {
            return;
        }
        setAppAnimation(manager.getAppAnimation(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_junk_anim;
    }

    @Override
    public int getRootView() {
        return R.id.layout_anim;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null && finishRunnable != null) {
            handler.removeCallbacks(finishRunnable);
        }
    }
}
