/*
 * Wires an AppRecommendViewHolder's icon, check and name fields to the views with those ids in one
 * row, casting each to its field type, and nulls them again on unbind. The ids come from three R
 * classes and each lookup is required. A second unbind throws because target is already cleared.
 */
package applock.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lib.notificationhide.R;

public class AppRecommendAdapter$AppRecommendViewHolder_ViewBinding implements Unbinder {
  private AppRecommendAdapter.AppRecommendViewHolder target;

  public AppRecommendAdapter$AppRecommendViewHolder_ViewBinding(
      AppRecommendAdapter.AppRecommendViewHolder target, View source) {
    this.target = target;

    target.mIvAppIcon = Utils.findRequiredViewAsType(source, R.id.iv_app_icon, "field 'mIvAppIcon'", ImageView.class);
    target.mIvCheck = Utils.findRequiredViewAsType(source, com.belviro.security.cleanmaster.R.id.iv_check, "field 'mIvCheck'", ImageView.class);
    target.tvAppName = Utils.findRequiredViewAsType(source, playup.notification.R.id.tv_app_name, "field 'tvAppName'", TextView.class);
  }

  @Override
  public void unbind() {
    AppRecommendAdapter.AppRecommendViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAppIcon = null;
    target.mIvCheck = null;
    target.tvAppName = null;
  }
}
