/*
 * Binds the activity's eight view fields: each view is looked up by id in the given root view,
 * checked against its field's type and stored on the activity. unbind later sets the same eight
 * fields to null. findRequiredViewAsType fails when a view is missing or has the wrong type, and
 * names the field in its message.
 */
package belviro.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import belviro.view.AntivirusScanAnimView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belviro.security.cleanmaster.R;

public class SuperOptimizeActivity_ViewBinding implements Unbinder {
  private SuperOptimizeActivity target;

  /**
   * The source must be the root view that holds all eight ids, since each lookup is required.
   */
  public SuperOptimizeActivity_ViewBinding(SuperOptimizeActivity target, View source) {
    this.target = target;

    target.tvSuperContent = Utils.findRequiredViewAsType(source, R.id.tv_super_content, "field 'tvSuperContent'", TextView.class);
    target.viewAnimationOptimizer = Utils.findRequiredViewAsType(source, R.id.view_animation_optimizer, "field 'viewAnimationOptimizer'", AntivirusScanAnimView.class);
    target.ivAniLeft = Utils.findRequiredViewAsType(source, R.id.iv_ani_left, "field 'ivAniLeft'", AppCompatImageView.class);
    target.ivAniRight = Utils.findRequiredViewAsType(source, R.id.iv_ani_right, "field 'ivAniRight'", AppCompatImageView.class);
    target.ivAniTop = Utils.findRequiredViewAsType(source, R.id.iv_ani_top, "field 'ivAniTop'", AppCompatImageView.class);
    target.ivAniBottom = Utils.findRequiredViewAsType(source, R.id.iv_ani_bottom, "field 'ivAniBottom'", AppCompatImageView.class);
    target.ivSuperWarning = Utils.findRequiredViewAsType(source, R.id.iv_super_warning, "field 'ivSuperWarning'", AppCompatImageView.class);
    target.viewSuperOptimizer = Utils.findRequiredViewAsType(source, R.id.view_super_optimizer, "field 'viewSuperOptimizer'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    SuperOptimizeActivity target = this.target;
    // A second unbind throws, because the first one clears the target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSuperContent = null;
    target.viewAnimationOptimizer = null;
    target.ivAniLeft = null;
    target.ivAniRight = null;
    target.ivAniTop = null;
    target.ivAniBottom = null;
    target.ivSuperWarning = null;
    target.viewSuperOptimizer = null;
  }
}
