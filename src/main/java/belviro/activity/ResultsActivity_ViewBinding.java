/*
 * Connects the views of ResultsActivity's result screen, including the ad, rating and header
 * containers, to fields on the activity, and sends taps on the rate button to the activity's
 * onViewClicked(). The constructor performs every lookup once; unbind() reverses it exactly once,
 * clearing the fields and the single listener.
 */
package belviro.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import belviro.view.CpAdViewBanner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.admatrix.nativead.MatrixNativeAdView;
import com.belviro.security.cleanmaster.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Only one clickable view is tracked, because the rate button is the only view given a listener.
 */
public class ResultsActivity_ViewBinding implements Unbinder {
    private ResultsActivity target;
    /**
     * Kept solely so unbind() can remove the rate button's listener; the activity has no field for
     * this button.
     */
    private View viewBtnRateApp;

    /**
     * Each lookup throws if its id is missing or the view is not of the requested type, so a
     * layout change that drops one of these views fails here at bind time.
     */
    public ResultsActivity_ViewBinding(final ResultsActivity target, View source) {
        this.target = target;

        target.ivResult = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'ivResult'", AppCompatImageView.class);
        target.layoutRate = Utils.findRequiredViewAsType(source, R.id.layout_rate, "field 'layoutRate'", ConstraintLayout.class);
        target.layoutAd = Utils.findRequiredViewAsType(source, R.id.layout_ad, "field 'layoutAd'", MatrixNativeAdView.class);
        target.layoutResultAds = Utils.findRequiredViewAsType(source, R.id.layout_result_ads, "field 'layoutResultAds'", CardView.class);
        target.tvResultTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_safe, "field 'tvResultTitle'", TextView.class);
        target.tvResultTopDes = Utils.findRequiredViewAsType(source, R.id.tv_result_top_des, "field 'tvResultTopDes'", TextView.class);
        target.viewBgTop = Utils.findRequiredView(source, R.id.view_bg_result_top, "field 'viewBgTop'");
        // The layout, toolbar, collapsing toolbar and scroll view ids are taken from the
        // appstacks.exitad resource class rather than the app's own R.
        target.layoutTop = Utils.findRequiredViewAsType(source, appstacks.exitad.R.id.layout_result_top, "field 'layoutTop'", ViewGroup.class);
        target.toolbar = Utils.findRequiredViewAsType(source, appstacks.exitad.R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.collapsingToolbar = Utils.findRequiredViewAsType(source, appstacks.exitad.R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, appstacks.exitad.R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
        target.viewIteamHeader = Utils.findRequiredViewAsType(source, R.id.view_iteam_header, "field 'viewIteamHeader'", FrameLayout.class);
        target.viewIteamDefault1 = Utils.findRequiredViewAsType(source, R.id.view_iteam_default_1, "field 'viewIteamDefault1'", FrameLayout.class);
        target.viewIteamDefault2 = Utils.findRequiredViewAsType(source, R.id.view_iteam_default_2, "field 'viewIteamDefault2'", FrameLayout.class);
        target.viewIteamDefault3 = Utils.findRequiredViewAsType(source, R.id.view_iteam_default_3, "field 'viewIteamDefault3'", FrameLayout.class);
        target.resultRateContainer = Utils.findRequiredViewAsType(source, R.id.result_rate_container, "field 'resultRateContainer'", CardView.class);
        target.viewAdsInhouse = Utils.findRequiredViewAsType(source, R.id.view_ads_inhouse, "field 'viewAdsInhouse'", CpAdViewBanner.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_rate_app, "method 'onViewClicked'");
        viewBtnRateApp = view;
        // The debouncing listener captures the target and calls onViewClicked() with no argument,
        // since only this one view triggers it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ResultsActivity target = this.target;
        // Throws on a repeated call because target was already set to null by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields releases the activity's references to the destroyed layout's views.
        target.ivResult = null;
        target.layoutRate = null;
        target.layoutAd = null;
        target.layoutResultAds = null;
        target.tvResultTitle = null;
        target.tvResultTopDes = null;
        target.viewBgTop = null;
        target.layoutTop = null;
        target.toolbar = null;
        target.collapsingToolbar = null;
        target.scrollView = null;
        target.viewIteamHeader = null;
        target.viewIteamDefault1 = null;
        target.viewIteamDefault2 = null;
        target.viewIteamDefault3 = null;
        target.resultRateContainer = null;
        target.viewAdsInhouse = null;

        // Detaching the listener removes the captured activity reference held by the button.
        viewBtnRateApp.setOnClickListener(null);
        viewBtnRateApp = null;
    }
}
