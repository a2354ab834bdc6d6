/*
 * Looks up the four views of a virus row inside the given root view and stores them in the
 * holder's fields, then clears those fields on unbind. The constructor must run before anything
 * reads the fields.
 */
package belviro.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import playup.notification.R;

public class VirusAdapter$VirusViewHolder_ViewBinding implements Unbinder {
  private VirusAdapter.VirusViewHolder target;

  @UiThread
  public VirusAdapter$VirusViewHolder_ViewBinding(VirusAdapter.VirusViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from source or the
    // view has another type, so a row layout without any of these ids fails as soon as the holder
    // is created.
    target.tvVirusName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'tvVirusName'", TextView.class);
    target.tvVirusFilePath = Utils.findRequiredViewAsType(source, com.belviro.security.cleanmaster.R.id.tv_app_description, "field 'tvVirusFilePath'", TextView.class);
    target.ivVirusIcon = Utils.findRequiredViewAsType(source, com.lib.notificationhide.R.id.iv_app_icon, "field 'ivVirusIcon'", ImageView.class);
    target.ibAction = Utils.findRequiredViewAsType(source, com.belviro.security.cleanmaster.R.id.ib_action, "field 'ibAction'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VirusAdapter.VirusViewHolder target = this.target;
    // Unbind works once; a second call finds target already null and throws instead of silently
    // clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVirusName = null;
    target.tvVirusFilePath = null;
    target.ivVirusIcon = null;
    target.ibAction = null;
  }
}
