/*
 * Binds the toolbar title text view and the toolbar of a MainLockActivity from its view hierarchy,
 * and clears both fields on unbind. Unbinding twice throws IllegalStateException because the
 * target reference is cleared on the first call.
 */
package applock.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belviro.security.cleanmaster.R;

public class MainLockActivity_ViewBinding implements Unbinder {
  private MainLockActivity target;

  public MainLockActivity_ViewBinding(MainLockActivity target, View source) {
    this.target = target;

    // Each lookup fails if the view is missing or has another type.
    target.tvTitleToolbar = Utils.findRequiredViewAsType(source, R.id.tv_title_toolbar, "field 'tvTitleToolbar'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, appstacks.exitad.R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    MainLockActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleToolbar = null;
    target.toolbar = null;
  }
}
