/*
 * Connects MeActivity to its layout. Four toolbar and text views are assigned to its fields. The
 * six row views view_policy, view_tos, view_share, view_update, view_rate and view_feedback each
 * get a listener that calls the one onViewClicked with the tapped view, so that method must tell
 * the rows apart by id. Each row view is kept in its own field only so unbind can take its
 * listener off, and unbind may run only once.
 */
package belviro.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belviro.security.cleanmaster.R;

/**
 * Binds the toolbar, title, version and app name of MeActivity and sends the six rows to
 * onViewClicked. Each findRequired call throws if the layout lacks that id.
 */
public class MeActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value means the binding is already spent.
   */
  private MeActivity target;

  /**
   * Each row field holds a view whose listener unbind must remove; nothing else in this class
   * reads these fields.
   */
  private View viewPolicy;

  private View viewTos;

  private View viewShare;

  private View viewUpdate;

  private View viewRate;

  private View viewFeedback;

  public MeActivity_ViewBinding(final MeActivity target, View source) {
    this.target = target;

    View view;
    // The toolbar id comes from the appstacks.exitad R class and the app-name id from the
    // playup.notification R class, so the layout must use those ids.
    target.toolbar = Utils.findRequiredViewAsType(source, appstacks.exitad.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitleToolbar = Utils.findRequiredViewAsType(source, R.id.tv_title_toolbar, "field 'tvTitleToolbar'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tvAppName = Utils.findRequiredViewAsType(source, playup.notification.R.id.tv_app_name, "field 'tvAppName'", TextView.class);
    // The message names only the method because no field takes this view. The same pattern repeats
    // for the other five rows.
    view = Utils.findRequiredView(source, R.id.view_policy, "method 'onViewClicked'");
    viewPolicy = view;
    // The debouncing listener ignores a click that arrives in the same frame as an earlier one, so
    // a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_tos, "method 'onViewClicked'");
    viewTos = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_share, "method 'onViewClicked'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_update, "method 'onViewClicked'");
    viewUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_rate, "method 'onViewClicked'");
    viewRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_feedback, "method 'onViewClicked'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MeActivity target = this.target;
    // Unbinding twice is an error; the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvTitleToolbar = null;
    target.tvVersion = null;
    target.tvAppName = null;

    // Each listener is removed first, which drops its reference to the old target, and then the
    // field is cleared.
    viewPolicy.setOnClickListener(null);
    viewPolicy = null;
    viewTos.setOnClickListener(null);
    viewTos = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewUpdate.setOnClickListener(null);
    viewUpdate = null;
    viewRate.setOnClickListener(null);
    viewRate = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
  }
}
