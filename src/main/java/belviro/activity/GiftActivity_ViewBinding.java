/*
 * Connects a GiftActivity to its inflated layout. The constructor finds three required views by
 * id, stores them in the activity's fields, and routes clicks on the close icon and on the
 * background container to the activity's handlers. The two clickable views are kept here so that
 * unbind can detach their listeners and drop every reference. A binding can be cleared once; a
 * second unbind throws.
 */
package belviro.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.admatrix.nativead.MatrixNativeAdView;
import com.belviro.security.cleanmaster.R;

public class GiftActivity_ViewBinding implements Unbinder {
    private GiftActivity target;

    private View backgroundContainerView;
    private View closeDialogView;

    public GiftActivity_ViewBinding(final GiftActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView calls fail with the quoted description when the id is absent from
        // source.
        target.layoutAdNative = Utils.findRequiredViewAsType(source, R.id.layout_ad_native, "field 'layoutAdNative'", MatrixNativeAdView.class);
        view = Utils.findRequiredView(source, R.id.iv_close_dialog, "field 'ivCloseDialog' and method 'onCloseDialogClicked'");
        target.ivCloseDialog = Utils.castView(view, R.id.iv_close_dialog, "field 'ivCloseDialog'", ImageView.class);
        closeDialogView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseDialogClicked();
            }
        });
        target.viewContainerAd = Utils.findRequiredViewAsType(source, R.id.view_container_ad, "field 'viewContainerAd'", LinearLayout.class);
        // The background container has no activity field; it is stored here only so unbind can
        // remove its listener.
        view = Utils.findRequiredView(source, R.id.background_container, "method 'onViewClicked'");
        backgroundContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        GiftActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutAdNative = null;
        target.ivCloseDialog = null;
        target.viewContainerAd = null;

        closeDialogView.setOnClickListener(null);
        closeDialogView = null;
        backgroundContainerView.setOnClickListener(null);
        backgroundContainerView = null;
    }
}
