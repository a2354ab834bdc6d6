package belviro.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belviro.security.cleanmaster.R;

/**
 * Binds the result screen's views and wires the repair button to onViewClicked. The toolbar id
 * comes from appstacks.exitad.R.
 */
public class DeepScanResultActivity_ViewBinding implements Unbinder {
    private DeepScanResultActivity target;

    private View repairAllView;

    public DeepScanResultActivity_ViewBinding(DeepScanResultActivity target, View source) {
        this.target = target;

        target.mTvRiskFound = Utils.findRequiredViewAsType(source, R.id.tv_result_deeps_count_text, "field 'mTvRiskFound'", TextView.class);
        target.mRvListVirus = Utils.findRequiredViewAsType(source, R.id.rv_list_virus, "field 'mRvListVirus'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.bt_repair_all, "field 'mBtRepairAll' and method 'onViewClicked'");
        target.mBtRepairAll = Utils.castView(view, R.id.bt_repair_all, "field 'mBtRepairAll'", Button.class);
        // The button is kept so unbind can detach its listener.
        repairAllView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so
        // rapid taps do not run deletion twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });

        target.ivProblemDetect = Utils.findRequiredViewAsType(source, R.id.iv_result_deep_detect, "field 'ivProblemDetect'", ImageView.class);
        target.tvTitleToolbar = Utils.findRequiredViewAsType(source, R.id.tv_title_toolbar, "field 'tvTitleToolbar'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, appstacks.exitad.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        DeepScanResultActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvRiskFound = null;
        target.mRvListVirus = null;
        target.mBtRepairAll = null;
        target.ivProblemDetect = null;
        target.tvTitleToolbar = null;
        target.toolbar = null;

        // Removing the listener drops the button's reference back to the activity through the
        // callback.
        repairAllView.setOnClickListener(null);
        repairAllView = null;
    }
}
