/*
 * Stand-in for the maker's exit-dialog library (appstacks.exitad, not served by any registry): the
 * dialog shown when the user leaves the app. It lists the configured items (each button runs its
 * action), "Cancel" closes the dialog and "Exit" closes the activity.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import appstacks.exitad.R;

public class ExitDialogManager {

    private static ExitDialogManager instance;

    private Activity activity;
    private ExitDialogConfig config;
    private AlertDialog dialog;

    public static ExitDialogManager getInstance() {
        if (instance == null) {
            instance = new ExitDialogManager();
        }
        return instance;
    }

    public ExitDialogManager init(Activity activity, ExitDialogConfig config) {
        destroy();
        this.activity = activity;
        this.config = config;
        return this;
    }

    /** Builds the dialog from the current config, so show() has it ready. */
    public void reload() {
        if (activity == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.exit_dialog_layout, null);
        ViewGroup itemsView = view.findViewById(R.id.exit_dialog_items);
        for (int i = 0; i < config.items.size() && i < config.maxItems; i++) {
            final ExitItem item = config.items.get(i);
            View itemView = inflater.inflate(R.layout.exit_dialog_item, itemsView, false);
            ((TextView) itemView.findViewById(R.id.exit_dialog_item_title)).setText(item.title);
            Button btnAction = itemView.findViewById(R.id.exit_dialog_item_action);
            btnAction.setText(item.action);
            btnAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    item.listener.onAction();
                }
            });
            itemsView.addView(itemView);
        }
        view.findViewById(R.id.exit_dialog_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.exit_dialog_btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.finish();
            }
        });
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(activity).setView(view).setCancelable(config.cancelable).create();
    }

    public void show() {
        if (dialog == null) {
            reload();
        }
        if (dialog != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    public void destroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = null;
        activity = null;
        config = null;
    }
}
