/*
 * Dialog activity shown for an installed app: it takes its texts, colors and accept handler from
 * the options held by AppChangedDialogManager, fills the views from the install content options
 * and then loads a native ad. Back presses are ignored, so it closes only through the cancel
 * button or whatever the accept handler does.
 */
package com.norretor.appchanged;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.admatrix.nativead.MatrixNativeAdView;
import com.norretor.appchanged.helper.AcdUtils;
import com.norretor.appchanged.options.DialogOptions;
import com.norretor.dialog.appchanged.R;

public class AcdInstallAppDialog extends AcdBaseActivityDialog implements View.OnClickListener {
    TextView tvTitle, tvMessage, tvAccept, tvCancel;
    ImageView ivIconApp;
    MatrixNativeAdView matrixNativeAdView;
    View viewHeader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initDialogOptions has already called finish when options are missing; returning skips
        // view setup, which reads the options.
        if (dialogOptions == null) return;

        initViews();

        loadAd(matrixNativeAdView);
    }

    @Override
    public void onBackPressed() {
        // do nothing here to avoid closing dialog when pressing back button
    }

    /**
     * Options come from the shared manager. When they are null, the dialog finishes and onCreate
     * sets up no views.
     */
    @Override
    protected void initDialogOptions() {
        try {
            // getInstance creates a manager with no options when none exists yet, which leads to
            // the finish below.
            AppChangedDialogManager appChangedDialogManager = AppChangedDialogManager.getInstance(this);
            dialogOptions = appChangedDialogManager.getDialogOptions();


        } catch (Exception e) {
            e.printStackTrace();
        }

        if (dialogOptions == null) {
            Log.e("AcdBaseActivityDialog", "Dialog Options is nulled!");
            finish();
        }
    }

    protected void initViews() {
        ivIconApp = findViewById(R.id.iv_icon_app);
        ivIconApp.setImageResource(dialogOptions.getIconResourceId());

        DialogOptions.ContentOptions contentOptions = dialogOptions.getInstallDialogContentOptions();

        tvTitle = findViewById(R.id.tv_title);
        AcdUtils.displayText(tvTitle, contentOptions.getTitle());

        tvMessage = findViewById(R.id.tv_message);

        String content = contentOptions.getContent();
        // With no custom content, the message comes from an HTML string resource filled with the
        // highlight color as hex and the package name from the intent extra, which may be null.
        if (TextUtils.isEmpty(content)) {
            // create default short detail
            Intent intent = getIntent();
            String packageName = null;
            if (intent != null) {
                packageName = intent.getStringExtra("install_apk_package_name");
            }

            tvMessage.setText(Html.fromHtml(getString(R.string.acd_install_apk,
                    AcdUtils.getHexColorByResourceId(this, R.color.acd_dialog_highlight_text_color),
                    packageName)));

        } else {
            tvMessage.setText(content);
        }

        tvAccept = findViewById(R.id.tv_accept);
        tvAccept.setTextColor(contentOptions.getAcceptButtonColorResourceId());
        String acceptText = contentOptions.getAcceptButtonLabel();

        AcdUtils.displayText(tvAccept, acceptText);
        tvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Options are read again at click time, so a listener set after the dialog opened
                // is used; with no listener the tap does nothing.
                if (AcdInstallAppDialog.this.dialogOptions == null) return;

                if (AcdInstallAppDialog.this.dialogOptions.getInstallDialogContentOptions().getAcceptButtonClickListener() == null)
                    return;
                AcdInstallAppDialog.this.dialogOptions.getInstallDialogContentOptions()
                        .getAcceptButtonClickListener().onClicked(AcdInstallAppDialog.this);
            }
        });

        tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setTextColor(contentOptions.getCancelButtonColorResourceId());
        // Cancel goes through onClick, which finishes the activity.
        tvCancel.setOnClickListener(this);
        AcdUtils.displayText(tvCancel, contentOptions.getCancelButtonLabel());

        viewHeader = findViewById(R.id.view_header);
        viewHeader.setBackgroundColor(this.dialogOptions.getInstallDialogContentOptions().getViewHeaderColorResourceId());

        matrixNativeAdView = findViewById(R.id.layout_native_ad);
    }


    @Override
    protected void initLayout() {
        setContentView(R.layout.acd_dialog_install_app);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_cancel) {
            finish();
        }
    }
}
