/*
 * Connects ToolboxActivity's view fields to its layout and routes two clicks to onViewClicked. The
 * constructor finds each required view by id, casts it and stores it on the activity, and it wraps
 * the settings icon and the rate button in debouncing click listeners; unbind later undoes all of
 * this.
 */
package belviro.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belviro.security.cleanmaster.R;

public class ToolboxActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already released.
   */
  private ToolboxActivity target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View viewImgIconSetting;

  private View viewBtnRateApp;

  /**
   * The lookups are required, so a missing id or a wrong view type fails here during binding
   * rather than later.
   */
  public ToolboxActivity_ViewBinding(final ToolboxActivity target, View source) {
    this.target = target;

    View view;
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view_security, "field 'recycleView'", RecyclerView.class);
    target.recycleViewManager = Utils.findRequiredViewAsType(source, R.id.recycle_view_manager, "field 'recycleViewManager'", RecyclerView.class);
    target.layoutRate = Utils.findRequiredViewAsType(source, R.id.layout_rate, "field 'layoutRate'", ConstraintLayout.class);
    target.tvTitleToolbar = Utils.findRequiredViewAsType(source, R.id.tv_title_toolbar, "field 'tvTitleToolbar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_icon_setting, "field 'imgIconSetting' and method 'onViewClicked'");
    target.imgIconSetting = Utils.castView(view, R.id.img_icon_setting, "field 'imgIconSetting'", ImageView.class);
    viewImgIconSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, appstacks.exitad.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.titleCp = Utils.findRequiredViewAsType(source, R.id.title_cp, "field 'titleCp'", ConstraintLayout.class);
    target.recycleViewCp = Utils.findRequiredViewAsType(source, R.id.recycle_view_cp, "field 'recycleViewCp'", RecyclerView.class);
    // The rate button has no field on the activity; only its click is bound.
    view = Utils.findRequiredView(source, R.id.btn_rate_app, "method 'onViewClicked'");
    viewBtnRateApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Calling it a second time throws. After the first call the activity's view fields are null, so
   * later code that touches them must check first, as refreshItems does for layoutRate.
   */
  @Override
  public void unbind() {
    ToolboxActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
    target.recycleViewManager = null;
    target.layoutRate = null;
    target.tvTitleToolbar = null;
    target.imgIconSetting = null;
    target.toolbar = null;
    target.titleCp = null;
    target.recycleViewCp = null;

    viewImgIconSetting.setOnClickListener(null);
    viewImgIconSetting = null;
    viewBtnRateApp.setOnClickListener(null);
    viewBtnRateApp = null;
  }
}
