/*
 * Shows a native ad for a Campaign inside a dialog built from an inflated layout. The constructor
 * finds the views, wires the close button and creates the dialog; bindAd then fills the views, and
 * showDialog displays it, so the expected order is construct, bindAd, showDialog. Ad text comes
 * from the Campaign's store listing for the device language, and images are loaded with Picasso. A
 * tap on the call-to-action opens the store for the campaign, logs a click event under the same
 * placement as the success event, and dismisses the dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;

import com.belviro.security.cleanmaster.R;
import com.squareup.picasso.Picasso;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

public class NativeAdDialog {

    private Context context;
    private AlertDialog dialog;

    private ImageView iconView;
    private TextView titleView;
    private TextView bodyView;
    private ImageView mediaView;
    private TextView ctaButton;
    private AppCompatImageView closeButton;

    public NativeAdDialog(Context context) {
        this.context = context;
        // The view is inflated with no parent because the AlertDialog below becomes its container
        // through setView.
        View dialogNativeView = View.inflate(context, R.layout.layout_cp_ad_infeed_dialog, null);
        iconView = dialogNativeView.findViewById(R.id.cp_native_ad_icon);
        titleView = dialogNativeView.findViewById(R.id.cp_native_ad_title_view);
        bodyView = dialogNativeView.findViewById(R.id.cp_native_ad_body_view);
        mediaView = dialogNativeView.findViewById(R.id.cp_native_ad_media_view);
        ctaButton = dialogNativeView.findViewById(R.id.cp_native_ad_cta_btn);
        closeButton = dialogNativeView.findViewById(R.id.iv_close_dialog);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        dialog = new AlertDialog.Builder(context)
                .setView(dialogNativeView)
                .create();
        // getWindow() is checked for null before the window background is replaced with the ad
        // colour.
        if (dialog.getWindow() != null) {
            dialog.getWindow()
                    .setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.bg_ads_home)));
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void showDialog() {
        // The context is cast to Activity, so this dialog must be built with an Activity context.
        // No dialog is shown once that Activity is finishing.
        if (dialog != null && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * A null campaign returns before anything is logged or bound. The event name is built from the
     * placement, so placement "exit" logs "cp_nt_exit_success".
     */
    public void bindAd(final Campaign ad, final String placement) {
        if (ad == null) {
            return;
        }

        FirebaseAnalytics.getInstance(context).logEvent(String.format("cp_nt_%s_success", placement), null);
        // The listing is picked by language code only, so with a French locale "fr" is looked up,
        // and "default" is used if the map has no "fr" key.
        String lang = Locale.getDefault().getLanguage();
        StoreListing storeListing;
        if (ad.getStoreListing().containsKey(lang)) {
            storeListing = ad.getStoreListing().get(lang);
        } else {
            storeListing = ad.getStoreListing().get("default");
        }
        if (titleView != null) {
            titleView.setText(storeListing.getTitle());
        }
        if (bodyView != null) {
            bodyView.setText(storeListing.getDescription());
        }
        if (iconView != null) {
            Picasso.get()
                    .load(ad.getIcon())
                    .placeholder(R.drawable.icon_placeholder_ad)
                    .into(iconView);
        }
        if (mediaView != null) {
            // The banner is tried in a fixed order: the plain banner, then the 965x750 one, then
            // the 1024x500 one. Only if all three are empty is the media view set to GONE, and no
            // later bind makes it visible again.
            String imageBanner = ad.getBanner();
            if (TextUtils.isEmpty(imageBanner)) {
                imageBanner = ad.getBanner965x750();
            }
            if (TextUtils.isEmpty(imageBanner)) {
                imageBanner = ad.getBanner1024x500();
            }
            if (TextUtils.isEmpty(imageBanner)) {
                mediaView.setVisibility(View.GONE);
            } else {
                Picasso.get()
                        .load(imageBanner)
                        .placeholder(R.drawable.banner_placeholder_ad)
                        .into(mediaView);
            }
        }

        String cta = storeListing.getCta();
        if (ctaButton != null) {
            // An empty call-to-action text falls back to "Install".
            ctaButton.setText(TextUtils.isEmpty(cta) ? "Install" : cta);
            ctaButton.setBackgroundColor(context.getResources().getColor(appstacks.exitad.R.color.colorPrimary));
            // The listener keeps the campaign and placement of this bind, so binding again
            // replaces it with the new ad.
            ctaButton.setOnClickListener(view ->
                    handleAdClick(ad, placement, view));
        }
    }

    /**
     * Opens the store first, then logs the click, then dismisses the dialog.
     */
    private void handleAdClick(final Campaign ad, final String placement, final View view) {
        StoreLauncher.openStore(context, ad);
        FirebaseAnalytics.getInstance(context).logEvent(String.format("cp_nt_%s_click", placement), null);
        dismissDialog();
    }
}
