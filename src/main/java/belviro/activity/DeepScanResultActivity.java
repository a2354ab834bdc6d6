package belviro.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belviro.adapter.VirusAdapter;
import belviro.model.VirusModel;

import butterknife.BindView;
import butterknife.OnClick;

import com.belviro.security.cleanmaster.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ViewAnimation;
import unnamed.BaseActivity;
import androidx.appcompat.app.ActionBar;

/**
 * Lists the files the deep scan reported, all preselected. Repair deletes the selected files and
 * opens the success screen.
 */
public class DeepScanResultActivity extends BaseActivity {
    @BindView(R.id.tv_result_deeps_count_text)
    TextView mTvRiskFound;
    @BindView(R.id.rv_list_virus)
    RecyclerView mRvListVirus;
    @BindView(R.id.bt_repair_all)
    Button mBtRepairAll;
    @BindView(R.id.iv_result_deep_detect)
    ImageView ivProblemDetect;
    @BindView(R.id.tv_title_toolbar)
    TextView tvTitleToolbar;
    @BindView(appstacks.exitad.R.id.toolbar)
    Toolbar toolbar;
    private VirusAdapter adapter;

    @SuppressLint("WrongConstant")
    @Override
    public void setupToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(com.norretor.commons.R.drawable.ic_arrow_back_white_24dp);
        }

        // Pulses the icon between scale 1.0 and 1.1, 1 s each way, reversing forever.
        ViewAnimation.animate(ivProblemDetect)
                .scaleX(1f, 1.1f)
                .scaleY(1.f, 1.1f)
                .duration(1000)
                .repeatCount(ValueAnimator.INFINITE)
                .repeatMode(ValueAnimator.REVERSE)
                .start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the intent or the extra is missing, adapter stays null. Repair then counts 0
        // deletions and only shows the toast.
        if (getIntent() == null) {
            return;
        }

        try {
            ArrayList<VirusModel> virus = getIntent().getParcelableArrayListExtra("extras_virus_data");

            if (virus == null) {
                return;
            }

            // Every item starts selected, so repair without changes attempts to delete every
            // listed file.
            for (VirusModel model : virus) {
                model.setSelected(true);
            }

            adapter = new VirusAdapter(this, virus);
            mRvListVirus.setAdapter(adapter);
            mRvListVirus.setLayoutManager(new LinearLayoutManager(this));

            // The string resource holds HTML markup, and the count fills its format placeholder.
            mTvRiskFound.setText(Html.fromHtml(String.format(getString(R.string.deep_scan_result_total_found), virus.size())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_deepscanresult;
    }

    @OnClick(R.id.bt_repair_all)
    public void onViewClicked() {
        // totalCount includes unselected items and failed deletes; count includes only files
        // File.delete reported as removed.
        int totalCount = 0;
        int count = 0;

        if (adapter != null) {
            List<VirusModel> virus = adapter.getModels();
            totalCount = virus.size();

            for (VirusModel model : virus) {
                if (model.isSelected()) {
                    boolean deleted = new File(model.getFilePath()).delete();
                    if (deleted) {
                        count++;
                    }
                }
            }
        }

        // Nothing deleted keeps the user on this screen.
        if (count == 0) {
            Toast.makeText(this, getString(R.string.deep_scan_result_toast), Toast.LENGTH_SHORT).show();
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("from", DeepScanResultActivity.class.getName());
        // "safe" is true only when every listed file was deleted. For example, 3 of 4 gives
        // safe=false, virus_del=3, virus_size=4.
        bundle.putBoolean("safe", (count == totalCount));
        bundle.putInt("virus_del", count);
        bundle.putInt("virus_size", totalCount);
        openActivity(ScanSuccessActivity.class, bundle);
        finish();

    }
}
