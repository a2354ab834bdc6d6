/*
 * Stand-in for the maker's rate-dialog library (net.appstacks.support.ui.rate, not served by any
 * registry): a dialog asking the user to rate the app. "Rate now" opens the app's store page;
 * "Later" closes it.
 */
package net.appstacks.support.ui.rate;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

public class RateDialog extends Dialog {

    private final RateView rateView;
    private RateViewListener rateViewListener = new RateViewListener();

    public RateDialog(Activity activity, int goodRating) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateView = new RateView(activity);
        setContentView(rateView);
        rateView.btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRateClick();
            }
        });
        rateView.btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                rateViewListener.onNegativeClick();
            }
        });
    }

    public RateView getRateView() {
        return rateView;
    }

    public void setRateViewListener(RateViewListener rateViewListener) {
        this.rateViewListener = rateViewListener;
    }

    private void onRateClick() {
        dismiss();
        openStore(getContext());
        rateViewListener.onPositiveClick();
    }

    private static void openStore(Context context) {
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(context, R.string.asr_no_store, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
