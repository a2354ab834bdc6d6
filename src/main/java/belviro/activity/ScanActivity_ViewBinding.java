/*
 * Binds the activity's view fields for Butter Knife. The constructor looks up each view by id in
 * the given root and assigns it to the matching ScanActivity field, and unbind sets those fields
 * back to null. unbind also drops its reference to the activity, so it can succeed only once per
 * binding.
 */
package belviro.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import belviro.view.AnimationTextViewScan;
import belviro.view.AntivirusScanAnimView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belviro.security.cleanmaster.R;

public class ScanActivity_ViewBinding implements Unbinder {
    private ScanActivity target;

    public ScanActivity_ViewBinding(ScanActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when a view is missing or of another type, so the layout
        // must hold all seven ids.
        target.tvTitleScan = Utils.findRequiredViewAsType(source, R.id.tv_title_scan, "field 'tvTitleScan'", TextView.class);
        target.tvProgressScan = Utils.findRequiredViewAsType(source, R.id.tv_progress_scan, "field 'tvProgressScan'", AnimationTextViewScan.class);
        // The toolbar id comes from another package's R class, as in the field's annotation.
        target.toolbar = Utils.findRequiredViewAsType(source, appstacks.exitad.R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvTitleToolbar = Utils.findRequiredViewAsType(source, R.id.tv_title_toolbar, "field 'tvTitleToolbar'", TextView.class);
        target.viewAnimationScan = Utils.findRequiredViewAsType(source, R.id.view_animation_scan, "field 'viewAnimationScan'", AntivirusScanAnimView.class);
        target.viewQuickScan = Utils.findRequiredViewAsType(source, R.id.view_quick_scan, "field 'viewQuickScan'", ConstraintLayout.class);
        target.ivRiral = Utils.findRequiredViewAsType(source, R.id.iv_riral, "field 'ivRiral'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        ScanActivity target = this.target;
        // A second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here on, the activity's null checks on these views take their null branches.
        target.tvTitleScan = null;
        target.tvProgressScan = null;
        target.toolbar = null;
        target.tvTitleToolbar = null;
        target.viewAnimationScan = null;
        target.viewQuickScan = null;
        target.ivRiral = null;
    }
}
