package belviro.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import belviro.view.AnimationTextViewScan;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belviro.security.cleanmaster.R;
import com.gelitenight.waveview.library.WaveView;

/**
 * findRequiredViewAsType throws if an id is missing or has the wrong type. The target's fields are
 * therefore non-null from binding until unbind.
 */
public class BatteryOptimizeActivity_ViewBinding implements Unbinder {
    private BatteryOptimizeActivity target;

    public BatteryOptimizeActivity_ViewBinding(BatteryOptimizeActivity target, View source) {
        this.target = target;

        target.viewBatteryOptimize = Utils.findRequiredViewAsType(source, R.id.view_battery_optimize, "field 'viewBatteryOptimize'", ConstraintLayout.class);
        target.tvProgressScan = Utils.findRequiredViewAsType(source, R.id.tv_progress_scan, "field 'tvProgressScan'", AnimationTextViewScan.class);
        target.ivSnowRight = Utils.findRequiredViewAsType(source, R.id.iv_snow_right, "field 'ivSnowRight'", AppCompatImageView.class);
        target.ivSnowLeft = Utils.findRequiredViewAsType(source, R.id.iv_snow_left, "field 'ivSnowLeft'", AppCompatImageView.class);
        target.ivSnow = Utils.findRequiredViewAsType(source, R.id.iv_snow, "field 'ivSnow'", AppCompatImageView.class);
        target.waveView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'waveView'", WaveView.class);
    }

    @Override
    public void unbind() {
        BatteryOptimizeActivity target = this.target;
        // unbind may run only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the views, so the activity must not touch them after unbind.
        target.viewBatteryOptimize = null;
        target.tvProgressScan = null;
        target.ivSnowRight = null;
        target.ivSnowLeft = null;
        target.ivSnow = null;
        target.waveView = null;
    }
}
