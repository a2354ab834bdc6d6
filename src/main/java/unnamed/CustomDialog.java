/*
 * Themed dialog with a title, an HTML-formatted message and OK and Cancel buttons. The views are
 * looked up in onCreate, so the setters only reach them after the dialog has been created, for
 * example after show(). show() casts the context to Activity, so the dialog must be built with an
 * Activity.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belviro.security.cleanmaster.R;

public class CustomDialog extends Dialog {
    private Button cancelButton;
    private Context context;
    private LinearLayout contentLayout;
    private Button okButton;
    private TextView messageView;
    private TextView titleView;

    public CustomDialog(Context context) {
        super(context, R.style.Theme_My_Dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The no-title feature has to be requested before setContentView adds content to the
        // window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        setContentView(R.layout.layout_applock_custom_dialog);
        this.titleView = findViewById(R.id.textTitle);
        this.messageView = findViewById(R.id.textMessage);
        this.cancelButton = findViewById(R.id.btnCancel);
        this.okButton = findViewById(R.id.btnOk);
        this.contentLayout = findViewById(R.id.linearContent);
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Minimum width is 90% of the visible window frame; for example, a frame 1080 px wide
        // gives 972 px.
        this.contentLayout.setMinimumWidth((int) (rect.width() * 0.9f));
    }

    @Override
    public void show() {
        // A dialog is not shown for an activity that is finishing, because that activity's window
        // is about to go away.
        if (!((Activity) this.context).isFinishing()) {
            super.show();
        }
    }

    public void setDialogTitle(String title) {
        this.titleView.setText(title);
    }

    public void setDialogMessage(String message) {
        // The message is parsed as HTML, so tags such as <b> render as formatting instead of
        // literal text.
        this.messageView.setText(Html.fromHtml(message));
    }

    public void setOkListener(android.view.View.OnClickListener onClickListener) {
        this.okButton.setOnClickListener(onClickListener);
    }

    public void setCancelListener(android.view.View.OnClickListener onClickListener) {
        this.cancelButton.setOnClickListener(onClickListener);
    }

    public void hideCancelButton() {
        this.cancelButton.setVisibility(View.GONE);
    }
}
