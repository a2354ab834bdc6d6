/*
 * Connects the views of ProblemsActivity's layout to fields on the activity and routes their
 * clicks to its handler methods, using ButterKnife's Unbinder contract. The constructor looks up
 * each view by id, casts it to the field's type and, for clickable views, installs a debouncing
 * listener that calls back into the activity. Each clickable view is also kept in a private field
 * so that unbind() can detach its listener later. unbind() must be called at most once; it nulls
 * the activity's view fields and removes every listener installed here.
 */
package belviro.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import belviro.view.AnimationTextViewScan;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belviro.security.cleanmaster.R;

/**
 * Holds the bound activity plus one reference per clickable view, because the listeners must be
 * removed from exactly these views when unbinding.
 */
public class ProblemsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); unbind() uses null here to detect a second call.
     */
    private ProblemsActivity target;

    /**
     * The eleven view fields below exist only so unbind() can clear their click listeners; several
     * of them, such as the protect and clean buttons, have no matching field on the activity.
     */
    private View viewLayoutUnprotectedApp;

    private View viewLayoutClipBoard;

    private View viewLayoutScanApp;

    private View viewLayoutJunkClean;

    private View viewTvHandleAll;

    private View viewBtProtectApp;

    private View viewBtCancelProtectApp;

    private View viewBtCleanClipboardApp;

    private View viewBtJunkClean;

    private View viewBtCancelScanApp;

    private View viewBtScanApp;

    /**
     * Every lookup is required, so if the layout lacks any id the constructor throws partway
     * through, and the quoted description string names the field or method that failed.
     */
    public ProblemsActivity_ViewBinding(final ProblemsActivity target, View source) {
        this.target = target;

        View view;
        // Kept as a plain View because no cast is requested for the animated top area.
        target.viewAnimTopProblem = Utils.findRequiredView(source, R.id.view_anim_top_problem, "field 'viewAnimTopProblem'");
        target.tvProblemsCount = Utils.findRequiredViewAsType(source, R.id.tv_problems_count, "field 'tvProblemsCount'", AnimationTextViewScan.class);
        target.tvTitlePrivacy = Utils.findRequiredViewAsType(source, R.id.tv_title_privacy, "field 'tvTitlePrivacy'", TextView.class);
        target.btBodyPrivacy = Utils.findRequiredViewAsType(source, R.id.bt_body_privacy, "field 'btBodyPrivacy'", TextView.class);
        // A single lookup serves both the field and the click handler, which is why the
        // description mentions both.
        view = Utils.findRequiredView(source, R.id.layout_unprotected_app, "field 'layoutPrivacy' and method 'onViewClicked'");
        target.layoutPrivacy = Utils.castView(view, R.id.layout_unprotected_app, "field 'layoutPrivacy'", CardView.class);
        viewLayoutUnprotectedApp = view;
        // Each listener captures the final target, so the view keeps a reference to the activity
        // until unbind() removes the listener; the debouncing base class drops rapid repeated
        // taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed so the activity can tell its sources apart, because
                // many views share this handler.
                target.onViewClicked(v);
            }
        });
        target.tvTitleClipboard = Utils.findRequiredViewAsType(source, R.id.tv_title_clipboard, "field 'tvTitleClipboard'", TextView.class);
        target.btBodyClipboard = Utils.findRequiredViewAsType(source, R.id.bt_body_clipboard, "field 'btBodyClipboard'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_clip_board, "field 'layoutClipboard' and method 'onViewClicked'");
        target.layoutClipboard = Utils.castView(view, R.id.layout_clip_board, "field 'layoutClipboard'", CardView.class);
        viewLayoutClipBoard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitleScanApp = Utils.findRequiredViewAsType(source, R.id.tv_title_scan_app, "field 'tvTitleScanApp'", TextView.class);
        // The scan-app card goes to onViewScanApp rather than onViewClicked, as do the two scan
        // buttons below.
        view = Utils.findRequiredView(source, R.id.layout_scan_app, "field 'layoutScanApp' and method 'onViewScanApp'");
        target.layoutScanApp = Utils.castView(view, R.id.layout_scan_app, "field 'layoutScanApp'", CardView.class);
        viewLayoutScanApp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewScanApp(v);
            }
        });
        target.tvTotalJunkClean = Utils.findRequiredViewAsType(source, R.id.tv_total_junk_clean, "field 'tvTotalJunkClean'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_junk_clean, "field 'layoutJunkClean' and method 'onViewClicked'");
        target.layoutJunkClean = Utils.castView(view, R.id.layout_junk_clean, "field 'layoutJunkClean'", CardView.class);
        viewLayoutJunkClean = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This id comes from the appstacks.exitad resource class, not the app's own R.
        target.toolbar = Utils.findRequiredViewAsType(source, appstacks.exitad.R.id.toolbar, "field 'toolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.tv_handle_all, "field 'tvHandleAll' and method 'onViewHandleAll'");
        target.tvHandleAll = Utils.castView(view, R.id.tv_handle_all, "field 'tvHandleAll'", TextView.class);
        viewTvHandleAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // This handler takes no argument, so the clicked view is not forwarded.
                target.onViewHandleAll();
            }
        });
        // These buttons are not stored on the activity at all; only their clicks are bound.
        view = Utils.findRequiredView(source, R.id.bt_protect_app, "method 'onViewClicked'");
        viewBtProtectApp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_cancel_protect_app, "method 'onViewClicked'");
        viewBtCancelProtectApp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_clean_clipboard_app, "method 'onViewClicked'");
        viewBtCleanClipboardApp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_junk_clean, "method 'onViewClicked'");
        viewBtJunkClean = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Both the cancel and the start scan buttons go to the same handler, which has to branch
        // on the view it receives.
        view = Utils.findRequiredView(source, R.id.bt_cancel_scanapp, "method 'onViewScanApp'");
        viewBtCancelScanApp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewScanApp(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_scan_app, "method 'onViewScanApp'");
        viewBtScanApp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewScanApp(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local before the field is cleared, so the rest of the method
        // can still reach the activity.
        ProblemsActivity target = this.target;
        // A second unbind() finds target already null and fails here, before any view field is
        // touched again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields stops the activity from holding views of a layout that is being
        // torn down.
        target.viewAnimTopProblem = null;
        target.tvProblemsCount = null;
        target.tvTitlePrivacy = null;
        target.btBodyPrivacy = null;
        target.layoutPrivacy = null;
        target.tvTitleClipboard = null;
        target.btBodyClipboard = null;
        target.layoutClipboard = null;
        target.tvTitleScanApp = null;
        target.layoutScanApp = null;
        target.tvTotalJunkClean = null;
        target.layoutJunkClean = null;
        target.toolbar = null;
        target.tvHandleAll = null;

        // Removing each listener breaks the view-to-activity reference held by the anonymous
        // listener; each field is then nulled so this binding stops holding the view.
        viewLayoutUnprotectedApp.setOnClickListener(null);
        viewLayoutUnprotectedApp = null;

        viewLayoutClipBoard.setOnClickListener(null);
        viewLayoutClipBoard = null;

        viewLayoutScanApp.setOnClickListener(null);
        viewLayoutScanApp = null;

        viewLayoutJunkClean.setOnClickListener(null);
        viewLayoutJunkClean = null;

        viewTvHandleAll.setOnClickListener(null);
        viewTvHandleAll = null;

        viewBtProtectApp.setOnClickListener(null);
        viewBtProtectApp = null;

        viewBtCancelProtectApp.setOnClickListener(null);
        viewBtCancelProtectApp = null;

        viewBtCleanClipboardApp.setOnClickListener(null);
        viewBtCleanClipboardApp = null;

        viewBtJunkClean.setOnClickListener(null);
        viewBtJunkClean = null;

        viewBtCancelScanApp.setOnClickListener(null);
        viewBtCancelScanApp = null;

        viewBtScanApp.setOnClickListener(null);
        viewBtScanApp = null;
    }
}
