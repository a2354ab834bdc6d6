/*
 * A dialog that hands its title, content and key handling to an AlertController, with a nested
 * Builder that fills AlertParams and copies them into a new dialog in create(). Both the dialog
 * and the Builder pass their theme through resolveDialogTheme. A full resource id is used as
 * given; otherwise the alertDialogTheme attribute of the context's theme supplies it. The
 * controller is built in the constructor, but its content is installed only in onCreate. Key
 * events reach the base dialog only when the controller does not consume them.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;

import androidx.appcompat.R;

public class AppAlertDialog extends AppCompatDialog implements DialogInterface {

    protected AppAlertDialog(Context context, int themeResId) {
        super(context, resolveDialogTheme(context, themeResId));
        // Built after super so getContext() and getWindow() return the themed context and the
        // window the controller will fill.
        this.alertController = new AlertController(getContext(), this, getWindow());
    }

    /**
     * Android resource ids carry the package id in their top byte, so a nonzero top byte marks a
     * real resource. For example 0x7f0f0001 >>> 24 is 0x7f and is returned unchanged, while 0
     * falls through to the theme lookup.
     */
    static int resolveDialogTheme(Context context, int resid) {
        if (((resid >>> 24) & 0xff) >= 1) {
            return resid;
        } else {
            TypedValue outValue = new TypedValue();
            // With resolveRefs true, a reference chain is followed down to the final theme
            // resource; if the attribute is absent, resourceId keeps its default of 0.
            context.getTheme().resolveAttribute(R.attr.alertDialogTheme, outValue, true);
            return outValue.resourceId;
        }
    }

    final AlertController alertController;

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // super sets the window title, and the controller updates the title it shows in the dialog
        // layout.
        alertController.setTitle(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the controller sets its layout on a dialog whose window is
        // already set up.
        alertController.installContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller gets the first chance at each key, and a true result stops the base
        // dialog from seeing it.
        if (alertController.onKeyDown(keyCode, event)) return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (alertController.onKeyUp(keyCode, event)) return true;
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Collects every setting in a single AlertParams object, so a later call for the same field
     * replaces the earlier value.
     */
    public static class Builder {
        private final AlertController.AlertParams params;
        private final int themeResId;

        public Builder(Context context) {
            // Passing 0 makes the theme come from the alertDialogTheme attribute of the context.
            this(context, resolveDialogTheme(context, 0));
        }

        public Builder(Context context, int themeResId) {

            // Wrapping the context in the resolved theme means the text lookups below and any
            // inflated views use the dialog theme, while the raw id is kept so the dialog
            // constructor resolves it again.
            this.params = new AlertController.AlertParams(
                    new ContextThemeWrapper(context, resolveDialogTheme(context, themeResId)));
            this.themeResId = themeResId;
        }

        public Context getContext() {
            return this.params.mContext;
        }

        public AppAlertDialog.Builder setTitle(int titleId) {
            // Resource overloads read text through params.mContext, the themed wrapper, not the
            // caller's context.
            params.mTitle = params.mContext.getText(titleId);
            return this;
        }

        public AppAlertDialog.Builder setTitle(CharSequence title) {
            params.mTitle = title;
            return this;
        }

        public AppAlertDialog.Builder setCustomTitle(View customTitleView) {
            params.mCustomTitleView = customTitleView;
            return this;
        }

        public AppAlertDialog.Builder setMessage(int resId) {
            params.mMessage = params.mContext.getText(resId);
            return this;
        }

        public AppAlertDialog.Builder setMessage(CharSequence message) {
            params.mMessage = message;
            return this;
        }

        public AppAlertDialog.Builder setIcon(Drawable icon) {
            params.mIcon = icon;
            return this;
        }

        public AppAlertDialog.Builder setPositiveButton(int textId, final DialogInterface.OnClickListener listener) {
            params.mPositiveButtonText = params.mContext.getText(textId);
            params.mPositiveButtonListener = listener;
            return this;
        }

        public AppAlertDialog.Builder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            params.mPositiveButtonText = text;
            params.mPositiveButtonListener = listener;
            return this;
        }

        public AppAlertDialog.Builder setNegativeButton(int textId, final DialogInterface.OnClickListener listener) {
            params.mNegativeButtonText = params.mContext.getText(textId);
            params.mNegativeButtonListener = listener;
            return this;
        }

        public AppAlertDialog.Builder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            params.mNegativeButtonText = text;
            params.mNegativeButtonListener = listener;
            return this;
        }

        public AppAlertDialog.Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            params.mOnKeyListener = onKeyListener;
            return this;
        }

        public AppAlertDialog.Builder setAdapter(final ListAdapter adapter, final DialogInterface.OnClickListener listener) {
            params.mAdapter = adapter;
            params.mOnClickListener = listener;
            return this;
        }

        public AppAlertDialog.Builder setView(View view) {
            params.mView = view;
            // Clearing the layout id and the spacing flag leaves the given view as the only custom
            // content.
            params.mViewLayoutResId = 0;
            params.mViewSpacingSpecified = false;
            return this;
        }

        public AppAlertDialog create() {
            final AppAlertDialog dialog = new AppAlertDialog(params.mContext, themeResId);
            // Params are applied to the controller before onCreate runs, so installContent builds
            // the views from the collected values.
            params.apply(dialog.alertController);
            dialog.setCancelable(params.mCancelable);
            // A cancelable dialog is also cancelled by touches outside it; a non-cancelable one
            // keeps the default for that setting.
            if (params.mCancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            dialog.setOnCancelListener(params.mOnCancelListener);
            dialog.setOnDismissListener(params.mOnDismissListener);
            // The key listener is set only when one was given; the cancel and dismiss listeners
            // above are passed even when null.
            if (params.mOnKeyListener != null) {
                dialog.setOnKeyListener(params.mOnKeyListener);
            }
            return dialog;
        }
    }
}
