/*
 * Wires an AppLockViewHolder's five view fields to the views of one inflated row and releases them
 * again. The constructor looks each field up by id in the row view and casts it to the field's
 * type. The ids come from three different R classes, and each lookup is required, so every id must
 * exist in the row's layout. unbind nulls the same fields and may run only once per binding.
 */
package applock.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lib.notificationhide.R;

public class AppLockAdapter$AppLockViewHolder_ViewBinding implements Unbinder {
  private AppLockAdapter.AppLockViewHolder target;

  public AppLockAdapter$AppLockViewHolder_ViewBinding(AppLockAdapter.AppLockViewHolder target,
      View source) {
    this.target = target;

    target.mIvAppIcon = Utils.findRequiredViewAsType(source, R.id.iv_app_icon, "field 'mIvAppIcon'", ImageView.class);
    target.mTvAppName = Utils.findRequiredViewAsType(source, playup.notification.R.id.tv_app_name, "field 'mTvAppName'", TextView.class);
    target.mIbAction = Utils.findRequiredViewAsType(source, com.belviro.security.cleanmaster.R.id.ib_action, "field 'mIbAction'", ImageView.class);
    target.layoutItem = Utils.findRequiredViewAsType(source, com.belviro.security.cleanmaster.R.id.layout_item, "field 'layoutItem'", RelativeLayout.class);
    target.tvNoResult = Utils.findRequiredViewAsType(source, com.belviro.security.cleanmaster.R.id.tv_no_result, "field 'tvNoResult'", TextView.class);
  }

  @Override
  public void unbind() {
    AppLockAdapter.AppLockViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAppIcon = null;
    target.mTvAppName = null;
    target.mIbAction = null;
    target.layoutItem = null;
    target.tvNoResult = null;
  }
}
