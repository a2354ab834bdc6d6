/*
 * Connects SettingActivity's fields and row clicks to the views under a given layout root using
 * ButterKnife. The constructor fills the five view fields, failing if any required view is absent,
 * and gives each of the four rows a debouncing click listener that forwards to onViewClicked.
 * unbind reverses this once: it clears the target, nulls the fields and detaches the listeners.
 */
package belviro.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belviro.security.cleanmaster.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * The four row views are kept only so unbind can remove their click listeners.
   */
  private View viewRealTime;

  private View viewNotify;

  private View viewInstallUninstall;

  private View viewShortcut;

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not under source or the view has another type;
    // the quoted text names the field in that error.
    target.tvTitleToolbar = Utils.findRequiredViewAsType(source, R.id.tv_title_toolbar, "field 'tvTitleToolbar'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, appstacks.exitad.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.switchRealTime = Utils.findRequiredViewAsType(source, R.id.switch_real_time, "field 'switchRealTime'", SwitchCompat.class);
    target.switchNotify = Utils.findRequiredViewAsType(source, R.id.switch_notify, "field 'switchNotify'", SwitchCompat.class);
    target.switchInstallUninstall = Utils.findRequiredViewAsType(source, R.id.switch_install_uninstall, "field 'switchInstallUninstall'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.view_real_time, "method 'onViewClicked'");
    viewRealTime = view;
    // All four listeners call the same onViewClicked, which tells rows apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_notify, "method 'onViewClicked'");
    viewNotify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_install_uninstall, "method 'onViewClicked'");
    viewInstallUninstall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_shortcut, "method 'onViewClicked'");
    viewShortcut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // target doubles as the bound flag: it is nulled before anything else, so a second unbind call
    // throws here instead of touching nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleToolbar = null;
    target.toolbar = null;
    target.switchRealTime = null;
    target.switchNotify = null;
    target.switchInstallUninstall = null;

    viewRealTime.setOnClickListener(null);
    viewRealTime = null;
    viewNotify.setOnClickListener(null);
    viewNotify = null;
    viewInstallUninstall.setOnClickListener(null);
    viewInstallUninstall = null;
    viewShortcut.setOnClickListener(null);
    viewShortcut = null;
  }
}
