/*
 * Connects ActivitySecurityQuestion to its layout. The constructor looks up the spinner, answer
 * field, save button, toolbar and toolbar title in source and assigns them to the activity's
 * fields, and it sends taps on the save button to onSave. unbind undoes all of this once: it
 * clears those fields and the save listener so the layout no longer reaches the activity.
 */
package applock.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belviro.security.cleanmaster.R;

/**
 * Binds the question, answer, save button and toolbar views of ActivitySecurityQuestion and its
 * save click.
 */
public class ActivitySecurityQuestion_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards marks the binding as spent.
   */
  private ActivitySecurityQuestion target;
  private View saveView;

  public ActivitySecurityQuestion_ViewBinding(final ActivitySecurityQuestion target, View source) {
    this.target = target;

    View view;
    target.spinnerQuestion = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinnerQuestion'", Spinner.class);
    // The save button is looked up once and used both for the field and for the click. It is kept
    // in saveView so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'onSave'");
    target.mBtnSave = Utils.castView(view, R.id.btn_save, "field 'mBtnSave'", Button.class);
    saveView = view;
    // The debouncing listener ignores a click that arrives in the same frame as an earlier one, so
    // a quick double tap runs onSave once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSave();
      }
    });
    target.etextAnswer = Utils.findRequiredViewAsType(source, R.id.edt_answer, "field 'etextAnswer'", EditText.class);
    // The toolbar id comes from the appstacks.exitad R class rather than this app's own, so the
    // layout must use that id.
    target.toolbar = Utils.findRequiredViewAsType(source, appstacks.exitad.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitleToolbar = Utils.findRequiredViewAsType(source, R.id.tv_title_toolbar, "field 'tvTitleToolbar'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivitySecurityQuestion target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerQuestion = null;
    target.mBtnSave = null;
    target.etextAnswer = null;
    target.toolbar = null;
    target.tvTitleToolbar = null;

    // Taking the listener off drops the anonymous class's reference to the old target.
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
