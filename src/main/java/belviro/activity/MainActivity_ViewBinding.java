/*
 * Connects a MainActivity to its inflated layout. The constructor looks up seventeen required
 * views by id, casts each to its field's type and stores it on the activity, and attaches
 * debounced click listeners to four views. All four listeners call the same onViewClicked(View)
 * with the clicked view, so the activity must tell them apart by id. The four clickable views are
 * also kept in fields here, because unbind needs them to remove the listeners after it has nulled
 * the activity's fields. A binding can be cleared once; a second unbind throws
 * IllegalStateException.
 */
package belviro.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import belviro.animationhome.FlashStripeView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.admatrix.nativead.MatrixNativeAdView;
import com.belviro.security.cleanmaster.R;
import com.mindorks.placeholderview.PlaceHolderView;

import pl.droidsonroids.gif.GifImageView;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    /**
     * References to the four clickable views, held only so unbind can detach their listeners.
     * close_recommend has no activity field, so this is its only reference.
     */
    private View adGiftView;
    private View messageView;
    private View shieldView;
    private View closeRecommendView;

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequiredViewAsType fails with the quoted field description when the id is
        // missing or the view has a different type.
        target.mDrawerView = Utils.findRequiredViewAsType(source, R.id.drawerView, "field 'mDrawerView'", PlaceHolderView.class);
        target.mDrawer = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'mDrawer'", DrawerLayout.class);
        target.frameNav = Utils.findRequiredViewAsType(source, R.id.fragment_home_nav, "field 'frameNav'", FrameLayout.class);
        target.ivDrawer = Utils.findRequiredViewAsType(source, R.id.ivDrawer, "field 'ivDrawer'", AppCompatImageView.class);
        target.viewAntivirus = Utils.findRequiredViewAsType(source, R.id.view_antivirus, "field 'viewAntivirus'", ConstraintLayout.class);
        target.layoutAd = Utils.findRequiredViewAsType(source, R.id.layout_ad, "field 'layoutAd'", MatrixNativeAdView.class);
        target.layoutAdContainer = Utils.findRequiredViewAsType(source, R.id.layout_ad_container, "field 'layoutAdContainer'", LinearLayout.class);
        // When a view is both a field and a click target, it is found once, cast for the field and
        // then given its listener. The field and the view passed to onViewClicked are therefore
        // the same view.
        view = Utils.findRequiredView(source, R.id.iv_shield, "field 'ivShield' and method 'onViewClicked'");
        target.ivShield = Utils.castView(view, R.id.iv_shield, "field 'ivShield'", ImageView.class);
        shieldView = view;
        // Debounced: rapid repeat clicks are dropped before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvStatusDes = Utils.findRequiredViewAsType(source, R.id.tv_status_des, "field 'tvStatusDes'", TextView.class);
        target.tvStatusSecurity = Utils.findRequiredViewAsType(source, R.id.tv_status_security, "field 'tvStatusSecurity'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_ad_gift, "field 'ivAdGift' and method 'onViewClicked'");
        target.ivAdGift = Utils.castView(view, R.id.iv_ad_gift, "field 'ivAdGift'", GifImageView.class);
        adGiftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_message, "field 'ivMessage' and method 'onViewClicked'");
        target.ivMessage = Utils.castView(view, R.id.iv_message, "field 'ivMessage'", ImageView.class);
        messageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTimeLastScan = Utils.findRequiredViewAsType(source, R.id.tv_time_last_scan, "field 'tvTimeLastScan'", TextView.class);
        target.rvListFunction = Utils.findRequiredViewAsType(source, R.id.rv_list_function, "field 'rvListFunction'", RecyclerView.class);
        target.viewFlashStripe = Utils.findRequiredViewAsType(source, R.id.view_flash_stripe, "field 'viewFlashStripe'", FlashStripeView.class);
        target.viewIconApp = Utils.findRequiredViewAsType(source, R.id.view_icon_app, "field 'viewIconApp'", ImageView.class);
        target.viewContainerInhouse = Utils.findRequiredViewAsType(source, R.id.view_container_inhouse, "field 'viewContainerInhouse'", ConstraintLayout.class);
        // Bound only for its click, which is forwarded to onViewClicked(v) like the other three.
        view = Utils.findRequiredView(source, R.id.close_recommend, "method 'onViewClicked'");
        closeRecommendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // Reading and clearing target first makes a second call fail fast instead of nulling
        // fields on an activity that is no longer bound.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDrawerView = null;
        target.mDrawer = null;
        target.frameNav = null;
        target.ivDrawer = null;
        target.viewAntivirus = null;
        target.layoutAd = null;
        target.layoutAdContainer = null;
        target.ivShield = null;
        target.tvStatusDes = null;
        target.tvStatusSecurity = null;
        target.ivAdGift = null;
        target.ivMessage = null;
        target.tvTimeLastScan = null;
        target.rvListFunction = null;
        target.viewFlashStripe = null;
        target.viewIconApp = null;
        target.viewContainerInhouse = null;

        // Listeners are removed through the views stored here, because the activity's fields were
        // nulled above.
        shieldView.setOnClickListener(null);
        shieldView = null;
        adGiftView.setOnClickListener(null);
        adGiftView = null;
        messageView.setOnClickListener(null);
        messageView = null;
        closeRecommendView.setOnClickListener(null);
        closeRecommendView = null;
    }
}
