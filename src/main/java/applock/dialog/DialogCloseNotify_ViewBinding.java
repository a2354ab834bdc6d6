/*
 * Connects the two dialog buttons to DialogCloseNotify.onViewClicked through debouncing listeners,
 * and keeps both views so that unbind can detach them again.
 */
package applock.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belviro.security.cleanmaster.R;

public class DialogCloseNotify_ViewBinding implements Unbinder {
    private DialogCloseNotify target;
    private View turnOffView;
    private View notNowView;

    /**
     * Each button is looked up by id in source, and findRequiredView throws when one is missing,
     * naming the target method in its message. The debouncing listener drops rapid repeat clicks
     * before they reach the activity.
     */
    public DialogCloseNotify_ViewBinding(final DialogCloseNotify target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_turn_off, "method 'onViewClicked'");
        turnOffView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_not_now, "method 'onViewClicked'");
        notNowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind call throws because target is already null. Clearing both listeners
        // removes their references to the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        turnOffView.setOnClickListener(null);
        turnOffView = null;
        notNowView.setOnClickListener(null);
        notNowView = null;
    }
}
