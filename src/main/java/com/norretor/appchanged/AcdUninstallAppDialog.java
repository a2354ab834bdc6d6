/*
 * Dialog activity for a removed app, with a recommendation panel and a done panel in one layout.
 * After the views are set from the uninstall content options, the package name and size from the
 * intent are written into the message and done texts, then a native ad loads. Accept hides the
 * first panel and shows the second; cancel and the done panel's close icon finish the activity,
 * and back presses are ignored.
 */
package com.norretor.appchanged;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.admatrix.nativead.MatrixNativeAdView;
import com.norretor.appchanged.helper.AcdUtils;
import com.norretor.appchanged.options.DialogOptions;
import com.norretor.dialog.appchanged.R;

public class AcdUninstallAppDialog extends AcdBaseActivityDialog implements View.OnClickListener {
    ImageView ivIconApp, ivIconAppDone;
    TextView tvTitle, tvMessage, tvAccept, tvCancel, tvDataDone;
    MatrixNativeAdView matrixNativeAdView;
    private ViewGroup layoutRecommendRemove;
    View layoutRemoveDone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops when initDialogOptions found no options and already called finish, since initViews
        // reads them.
        if (dialogOptions == null) return;

        initViews();

        // Runs after initViews because it writes into tvMessage and tvDataDone looked up there;
        // its message replaces whatever text initViews set.
        getDataFromIntent();

        loadAd(matrixNativeAdView);
    }

    @Override
    protected void initDialogOptions() {
        try {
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

    private void initViews() {

        DialogOptions.ContentOptions options = dialogOptions.getUninstallDialogContentOptions();

        ivIconApp = findViewById(R.id.iv_icon_app);
        // The same icon resource is shown on both panels.
        AcdUtils.displayImage(this, ivIconApp, dialogOptions.getIconResourceId());

        ivIconAppDone = findViewById(R.id.iv_icon_app_done);
        AcdUtils.displayImage(this, ivIconAppDone, dialogOptions.getIconResourceId());
        tvTitle = findViewById(R.id.tv_title);
        AcdUtils.displayText(tvTitle, options.getTitle());

        tvMessage = findViewById(R.id.tv_message);

        String content = options.getContent();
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
        tvAccept.setTextColor(options.getAcceptButtonColorResourceId());

        String acceptText = options.getAcceptButtonLabel();
        AcdUtils.displayText(tvAccept, acceptText);
        tvAccept.setOnClickListener(this);

        tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setTextColor(options.getCancelButtonColorResourceId());
        tvCancel.setOnClickListener(this);
        AcdUtils.displayText(tvCancel, options.getCancelButtonLabel());

        matrixNativeAdView = findViewById(R.id.layout_native_ad);

        tvDataDone = findViewById(R.id.tv_data_done);
        layoutRemoveDone = findViewById(R.id.layout_remove_done);

        // The done panel reuses the first panel's title, and the header color below is applied to
        // both headers.
        AcdUtils.displayText(findViewById(R.id.tv_title_done), options.getTitle());
        findViewById(R.id.iv_close_done).setOnClickListener(this);

        layoutRecommendRemove = findViewById(R.id.layout_recommend_remove);

        findViewById(R.id.view_header).setBackgroundColor(options.getViewHeaderColorResourceId());
        findViewById(R.id.view_header_done).setBackgroundColor(options.getViewHeaderColorResourceId());
    }

    @Override
    public void onBackPressed() {
        // do nothing here to avoid closing dialog when pressing back button
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.acd_dialog_uninstall_app);
    }

    /**
     * Both texts are HTML string resources filled with the highlight color in hex; the message
     * also gets the package name.
     */
    private void setDataHeader(String dataSize, String packageName) {
        tvMessage.setText(Html.fromHtml(getString(R.string.acd_uninstall_apk_remove,
                AcdUtils.getHexColorByResourceId(this, R.color.acd_dialog_highlight_text_color), packageName, dataSize)));

        tvDataDone.setText(Html.fromHtml(getString(R.string.acd_uninstall_data_done,
                AcdUtils.getHexColorByResourceId(this, R.color.acd_dialog_highlight_text_color), dataSize)));
    }

    private void getDataFromIntent(){
        Intent intent = getIntent();
        // Without an intent or the extras, size is 0 and the package name null, and both still go
        // into the texts.
        long size = 0;
        String packageName = null;

        if (intent != null) {
            size = intent.getLongExtra("uninstall_apk_size", 0);
            packageName = intent.getStringExtra("uninstall_apk_package_name");
        }

        // The first two entries of getKbCount are joined with no separator to form the size text.
        String[] dataSize = AcdUtils.getKbCount(size);
        setDataHeader(dataSize[0] + dataSize[1], packageName);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_accept) {
            // Switches panels inside the same activity rather than opening another screen.
            layoutRecommendRemove.setVisibility(View.GONE);
            layoutRemoveDone.setVisibility(View.VISIBLE);
        } else if (id == R.id.tv_cancel || id == R.id.iv_close_done) {
            finish();
        }
    }
}
