/*
 * Connects ShortcutManagerActivity's title view and toolbar to a layout root and routes clicks on
 * the five shortcut rows to its onViewClicked. Missing views make the constructor fail, and unbind
 * detaches everything once, throwing if called again.
 */
package belviro.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belviro.security.cleanmaster.R;

public class ShortcutManagerActivity_ViewBinding implements Unbinder {
  private ShortcutManagerActivity target;

  /**
   * Row views are stored only so unbind can clear their listeners; nothing else reads them.
   */
  private View viewQuickScan;

  private View viewScanAdvance;

  private View viewSuperOptimize;

  private View viewJunkCleaner;

  private View viewMemoryBoost;

  public ShortcutManagerActivity_ViewBinding(final ShortcutManagerActivity target, View source) {
    this.target = target;

    View view;
    // The title and the rows use the imported R, while the toolbar id comes from
    // appstacks.exitad.R, matching the annotations in the activity.
    target.tvTitleToolbar = Utils.findRequiredViewAsType(source, R.id.tv_title_toolbar, "field 'tvTitleToolbar'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, appstacks.exitad.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.view_shortcut_quickscan, "method 'onViewClicked'");
    viewQuickScan = view;
    // Each debouncing listener forwards the clicked view, so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_shortcut_scanadvance, "method 'onViewClicked'");
    viewScanAdvance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_shortcut_super_optimize, "method 'onViewClicked'");
    viewSuperOptimize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_shortcut_junk_cleaner, "method 'onViewClicked'");
    viewJunkCleaner = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_shortcut_memory_boost, "method 'onViewClicked'");
    viewMemoryBoost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ShortcutManagerActivity target = this.target;
    // this.target is cleared first, so the check turns a repeated unbind into an exception rather
    // than calls on nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleToolbar = null;
    target.toolbar = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // listeners that capture the activity.
    viewQuickScan.setOnClickListener(null);
    viewQuickScan = null;
    viewScanAdvance.setOnClickListener(null);
    viewScanAdvance = null;
    viewSuperOptimize.setOnClickListener(null);
    viewSuperOptimize = null;
    viewJunkCleaner.setOnClickListener(null);
    viewJunkCleaner = null;
    viewMemoryBoost.setOnClickListener(null);
    viewMemoryBoost = null;
  }
}
