/*
 * Stand-in for the maker's junk-cleaner library (com.norretor.junkcleaner): its clean screen,
 * opened by JunkCleanManager.start. It scans, lists the junk by kind with sizes, and on "Clean"
 * records the clean time, deletes the junk and hands itself to the listener.
 */
package com.norretor.junkcleaner;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.norretor.commons.R;
import com.norretor.commons.anim.AnimAd;
import com.norretor.commons.anim.AppAnimationActivity;
import com.norretor.commons.anim.AppAnimationCallBack;
import com.norretor.junkcleaner.model.JunkGroupItem;
import com.norretor.junkcleaner.task.CleanUtil;

import java.util.ArrayList;
import java.util.List;

public class JunkCleanActivity extends AppAnimationActivity {
    private static final int[] GROUP_NAMES = {R.string.junk_group_cache, R.string.junk_group_apk,
            R.string.junk_group_log, R.string.junk_group_temp};

    private JunkCleanManager.JunkCleanerListener listener;
    private AnimAd animAd;
    private int adFlow;

    private View layoutAnim;
    private TextView tvStatus;
    private ListView listGroups;
    private Button btnClean;

    private JunkScanner junkScanner;
    private long totalSize;
    /**
     * Set when the ad is shown after cleaning; its dismissal then ends the screen.
     */
    private boolean waitingForAd;

    private final AppAnimationCallBack.AnimAdTask adTask = new AppAnimationCallBack.AnimAdTask() {
        @Override
        public void doNextTask() {
            if (waitingForAd) {
                waitingForAd = false;
                finishClean(true);
            }
        }

        @Override
        public void onAdClick() {
            // A click needs nothing from the cleaner.
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.junk_activity_clean;
    }

    @Override
    public int getRootView() {
        return R.id.junk_layout_anim;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JunkCleanManager manager = JunkCleanManager.get();
        listener = manager.startedListener;
        animAd = manager.startedAnimAd;
        adFlow = manager.startedAdFlow;

        layoutAnim = findViewById(R.id.junk_layout_anim);
        tvStatus = findViewById(R.id.junk_tv_status);
        listGroups = findViewById(R.id.junk_list_groups);
        btnClean = findViewById(R.id.junk_btn_clean);

        setAppAnimation(manager.getAppAnimation(this));
        tvStatus.setText(R.string.junk_scanning);
        btnClean.setEnabled(false);

        junkScanner = new JunkScanner(this, new JunkScanListener() {
            @Override
            public void onFinishScan(List<JunkGroupItem> junkGroupItems) {
                if (!isDestroyed()) {
                    showJunk(junkGroupItems);
                }
            }
        });
        junkScanner.startScan();
    }

    private void showJunk(List<JunkGroupItem> groups) {
        layoutAnim.setVisibility(View.INVISIBLE);
        List<String> rows = new ArrayList<>();
        totalSize = 0;
        for (JunkGroupItem group : groups) {
            totalSize += group.getSize();
            rows.add(getString(R.string.junk_group_row, getString(GROUP_NAMES[group.type.ordinal()]),
                    Formatter.formatFileSize(this, group.getSize()), group.childItems.size()));
        }
        listGroups.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));

        btnClean.setEnabled(true);
        if (totalSize > 0) {
            tvStatus.setText(getString(R.string.junk_found, Formatter.formatFileSize(this, totalSize)));
            btnClean.setText(R.string.junk_clean);
            btnClean.setOnClickListener(v -> clean());
        } else {
            tvStatus.setText(R.string.junk_none);
            btnClean.setText(R.string.junk_done);
            btnClean.setOnClickListener(v -> finishClean(false));
        }
    }

    private void clean() {
        btnClean.setEnabled(false);
        layoutAnim.setVisibility(View.VISIBLE);
        tvStatus.setText(R.string.junk_cleaning);
        if (adFlow > 0 && animAd != null) {
            animAd.loadAd(adTask);
        }

        ArrayList<String> processList = new ArrayList<>();
        ArrayList<String> pathList = new ArrayList<>();
        CleanUtil.prepareForJunkCleaner(junkScanner, processList, pathList);
        new JunkCleaner(this, processList, pathList, new JunkCleanListenner() {
            @Override
            public boolean onStartClean() {
                JunkPref.get(JunkCleanActivity.this).putTimeCleaned();
                return true;
            }

            @Override
            public void onCompleteClean() {
                if (!isDestroyed()) {
                    onCleaned();
                }
            }
        }).cleanAllJunk();
    }

    private void onCleaned() {
        layoutAnim.setVisibility(View.INVISIBLE);
        tvStatus.setText(getString(R.string.junk_cleaned, Formatter.formatFileSize(this, totalSize)));
        if (adFlow > 0 && animAd != null && animAd.isAdLoaded()) {
            waitingForAd = true;
            animAd.showAd();
        } else {
            finishClean(true);
        }
    }

    private void finishClean(boolean isSuccess) {
        if (listener != null) {
            listener.onJunkCleaned(this, isSuccess);
        } else {
            finish();
        }
    }
}
