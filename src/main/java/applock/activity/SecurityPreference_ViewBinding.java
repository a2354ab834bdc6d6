/*
 * Binds the toolbar of a SecurityPreference from its view hierarchy and clears it on unbind. A
 * second unbind throws IllegalStateException, because the target reference is cleared on the first
 * call.
 */
package applock.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import appstacks.exitad.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SecurityPreference_ViewBinding implements Unbinder {
  private SecurityPreference target;

  public SecurityPreference_ViewBinding(SecurityPreference target, View source) {
    this.target = target;

    // Fails if the toolbar view is missing or has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    SecurityPreference target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
