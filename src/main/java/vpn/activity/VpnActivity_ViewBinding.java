/*
 * Wires VpnActivity to its layout. The constructor looks up each required view by id, casts it
 * into the activity's fields, and gives the connect button and server row debouncing click
 * listeners that both call onViewClicked. unbind reverses this, nulling the fields and removing
 * the listeners, and may run only once.
 */
package vpn.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import appstacks.net.flagview.FlagImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.admatrix.nativead.MatrixNativeAdView;
import com.belviro.security.cleanmaster.R;

public class VpnActivity_ViewBinding implements Unbinder {
  private VpnActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View btnConnectView;

  private View selectServerView;

  public VpnActivity_ViewBinding(final VpnActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type. The quoted text names the field in that error.
    target.tvTitleToolbar = Utils.findRequiredViewAsType(source, R.id.tv_title_toolbar, "field 'tvTitleToolbar'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, appstacks.exitad.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvStatusVpn = Utils.findRequiredViewAsType(source, R.id.tv_status_vpn, "field 'tvStatusVpn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_connect, "field 'btnConnect' and method 'onViewClicked'");
    target.btnConnect = Utils.castView(view, R.id.btn_connect, "field 'btnConnect'", ImageView.class);
    btnConnectView = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable step runs on the main
    // thread, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivFlag = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'ivFlag'", FlagImageView.class);
    target.tvServerName = Utils.findRequiredViewAsType(source, R.id.tv_server_name, "field 'tvServerName'", TextView.class);
    target.tvTimeConnect = Utils.findRequiredViewAsType(source, R.id.tv_time_connect, "field 'tvTimeConnect'", TextView.class);
    target.progressloading = Utils.findRequiredViewAsType(source, R.id.progressloading, "field 'progressloading'", CircularProgressView.class);
    target.nativeAdView = Utils.findRequiredViewAsType(source, R.id.native_ad_view, "field 'nativeAdView'", MatrixNativeAdView.class);
    target.viewContainerAdVpn = Utils.findRequiredViewAsType(source, R.id.view_container_ad_vpn, "field 'viewContainerAdVpn'", CardView.class);
    // The server row is looked up only for its click listener and is not stored in any activity
    // field.
    view = Utils.findRequiredView(source, R.id.view_select_server, "method 'onViewClicked'");
    selectServerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    VpnActivity target = this.target;
    // target is cleared below, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleToolbar = null;
    target.toolbar = null;
    target.tvStatusVpn = null;
    target.btnConnect = null;
    target.ivFlag = null;
    target.tvServerName = null;
    target.tvTimeConnect = null;
    target.progressloading = null;
    target.nativeAdView = null;
    target.viewContainerAdVpn = null;

    // Clearing the listeners drops their references to the activity, which they hold through the
    // captured target.
    btnConnectView.setOnClickListener(null);
    btnConnectView = null;
    selectServerView.setOnClickListener(null);
    selectServerView = null;
  }
}
