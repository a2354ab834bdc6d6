/*
 * Holds the settings for the install and uninstall dialogs and their native ad, assembled through
 * Builder. The Builder seeds defaults (ad shown, INFEED_4 template, a placement name, the launcher
 * icon, two empty ContentOptions and a prebuilt ad view template), its setters overwrite them, and
 * build copies every field into a new DialogOptions. The copy is by reference, so ContentOptions
 * objects and ad option objects stay shared with the Builder, and later changes to them are seen
 * by every built instance. ContentOptions keeps dialog text as resolved strings but colors as
 * resource ids, turning those into color ints only when read.
 */
package com.norretor.appchanged.options;

import android.content.Context;

import com.admatrix.nativead.MatrixNativeAd;
import com.admatrix.nativead.MatrixNativeAdViewListener;
import com.admatrix.nativead.MatrixNativeAdViewOptions;
import com.admatrix.nativead.template.TemplateStyle;
import com.norretor.appchanged.helper.AcdUtils;
import com.norretor.appchanged.imp.OnAcceptButtonClickListener;
import com.norretor.dialog.appchanged.R;

import unnamed.Options;

public class DialogOptions {
    private boolean showAd;
    private TemplateStyle adTemplateStyle;
    private MatrixNativeAdViewListener imageLoader;
    private MatrixNativeAd.Builder matrixNativeAdOptions;
    private MatrixNativeAdViewOptions adViewTemplateOptions;
    private final String adPlacementName;
    private int iconResourceId;
    private ContentOptions uninstallDialogContentOptions;
    private ContentOptions installDialogContentOptions;

    public int getIconResourceId() {
        return iconResourceId;
    }

    public ContentOptions getUninstallDialogContentOptions() {
        return uninstallDialogContentOptions;
    }

    public ContentOptions getInstallDialogContentOptions() {
        return installDialogContentOptions;
    }

    /**
     * Package-private; fields are copied as references, so mutable option objects remain shared
     * with the builder.
     */
    DialogOptions(DialogOptions.Builder builder) {
        this.showAd = builder.showAd;
        this.adTemplateStyle = builder.adTemplateStyle;
        this.imageLoader = builder.imageLoader;
        this.matrixNativeAdOptions = builder.matrixNativeAdOptions;
        this.adViewTemplateOptions = builder.adViewTemplateOptions;
        this.adPlacementName = builder.adPlacementName;
        this.iconResourceId = builder.iconResourceId;
        this.uninstallDialogContentOptions = builder.uninstallDialogContentOptions;
        this.installDialogContentOptions = builder.installDialogContentOptions;
    }

    public boolean isShowAd() {
        return showAd;
    }

    public TemplateStyle getAdTemplateStyle() {
        return adTemplateStyle;
    }

    public MatrixNativeAdViewListener getImageLoader() {
        return imageLoader;
    }

    public MatrixNativeAd.Builder getMatrixNativeAdOptions() {
        return matrixNativeAdOptions;
    }

    public MatrixNativeAdViewOptions getAdViewTemplateOptions() {
        return adViewTemplateOptions;
    }

    public String getAdPlacementName() {
        return adPlacementName;
    }

    /**
     * Each setter returns this for chaining, and any value left unset keeps the default below.
     */
    public static final class Builder {
        private final Context context;
        /**
         * Template used unless setAdTemplateStyle replaces it.
         */
        private TemplateStyle adTemplateStyle = TemplateStyle.INFEED_4;
        private MatrixNativeAdViewListener imageLoader;
        /**
         * Stays null unless setMatrixNativeAdOptions is called; there is no default.
         */
        private MatrixNativeAd.Builder matrixNativeAdOptions;
        private MatrixNativeAdViewOptions adViewTemplateOptions;

        private ContentOptions uninstallDialogContentOptions;
        private ContentOptions installDialogContentOptions;

        private boolean showAd = true;
        private int iconResourceId = R.mipmap.ic_launcher;

        private String adPlacementName = "app_changed";

        /**
         * Prepares both ContentOptions with this context and builds a default ad view template.
         * The CTA options get the acd_cta_button and acd_cta_button_text color ids and the
         * textsize_16 dimension, the title options textsize_16, and the body options textsize_14.
         */
        public Builder(final Context context) {
            this.context = context;

            uninstallDialogContentOptions = new ContentOptions(context);
            installDialogContentOptions = new ContentOptions(context);
            adViewTemplateOptions = new MatrixNativeAdViewOptions.Builder<>(this.context)
                    .setCtaOptions(Options.createOptions()
                            .setDelay(R.color.acd_cta_button)
                            .setPageIndex(R.color.acd_cta_button_text)
                            .setPageSize(R.dimen.textsize_16))
                    .setTitleOptions(Options.createOptions()
                            .setPageSize(R.dimen.textsize_16))
                    .setBodyOptions(Options.createOptions()
                            .setPageSize(R.dimen.textsize_14))
                    .build();
        }

        public Builder withImageLoader(final MatrixNativeAdViewListener imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public Builder withShowAd(boolean showAd) {
            this.showAd = showAd;
            return this;
        }

        public Builder setMatrixNativeAdOptions(MatrixNativeAd.Builder matrixNativeAdOptions) {
            this.matrixNativeAdOptions = matrixNativeAdOptions;
            return this;
        }

        public Builder setAdTemplateStyle(TemplateStyle adTemplateStyle) {
            this.adTemplateStyle = adTemplateStyle;
            return this;
        }

        /**
         * Replaces the default template built in the constructor outright; nothing is merged.
         */
        public Builder setAdViewTemplateOptions(MatrixNativeAdViewOptions adViewTemplateOptions) {
            this.adViewTemplateOptions = adViewTemplateOptions;
            return this;
        }

        /**
         * May be called more than once; each result shares the same ContentOptions and ad option
         * objects.
         */
        public DialogOptions build() {
            return new DialogOptions(this);
        }

        public Builder setAdPlacementName(String adPlacementName) {
            this.adPlacementName = adPlacementName;
            return this;
        }

        /**
         * Replaces the ContentOptions made in the constructor; passing null makes the matching
         * getter return null.
         */
        public Builder setUninstallDialogContentOptions(ContentOptions uninstallDialogContentOptions) {
            this.uninstallDialogContentOptions = uninstallDialogContentOptions;
            return this;
        }

        public Builder setInstallDialogContentOptions(ContentOptions installDialogContentOptions) {
            this.installDialogContentOptions = installDialogContentOptions;
            return this;
        }

        public Builder setIconResourceId(int iconResourceId) {
            this.iconResourceId = iconResourceId;
            return this;
        }
    }

    /**
     * Text, colors and accept handler for one dialog. The context is kept so the int setters and
     * the color getters can resolve resources.
     */
    public static class ContentOptions {
        private Context context;

        /**
         * The text fields stay null until a setter is called.
         */
        private String title;
        private String content;
        private String acceptButtonLabel;
        private String cancelButtonLabel;
        private OnAcceptButtonClickListener acceptButtonClickListener;
        /**
         * The color defaults are resource ids, not color values.
         */
        private int viewHeaderColorResourceId = R.color.acd_header_color;
        private int acceptButtonColorResourceId = R.color.acd_positive_button;
        private int cancelButtonColorResourceId = R.color.acd_negative_color;

        public ContentOptions(Context context) {
            this.context = context;
        }

        public ContentOptions setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Resolved at once, so an unknown id stores an empty string rather than null; a later call
         * to either overload replaces the value.
         */
        public ContentOptions setTitle(int resourceId) {
            this.title = AcdUtils.getString(context, resourceId);
            return this;
        }

        public ContentOptions setContent(String content) {
            this.content = content;
            return this;
        }

        public ContentOptions setContent(int resourceId) {
            this.content = AcdUtils.getString(context, resourceId);
            return this;
        }

        public ContentOptions setAcceptButtonLabel(String acceptButtonLabel) {
            this.acceptButtonLabel = acceptButtonLabel;
            return this;
        }

        public ContentOptions setAcceptButtonLabel(int resourceId) {
            this.acceptButtonLabel = AcdUtils.getString(context, resourceId);
            return this;
        }

        public ContentOptions setCancelButtonLabel(String cancelButtonLabel) {
            this.cancelButtonLabel = cancelButtonLabel;
            return this;
        }

        public ContentOptions setCancelButtonLabel(int resourceId) {
            this.cancelButtonLabel = AcdUtils.getString(context, resourceId);
            return this;
        }

        /**
         * Stores only the id, which is resolved each time getViewHeaderColorResourceId is called.
         */
        public ContentOptions setViewHeaderColorResourceId(int viewHeaderColorResourceId) {
            this.viewHeaderColorResourceId = viewHeaderColorResourceId;
            return this;
        }

        public ContentOptions setAcceptButtonColorResourceId(int acceptButtonColorResourceId) {
            this.acceptButtonColorResourceId = acceptButtonColorResourceId;
            return this;
        }

        public ContentOptions setCancelButtonColorResourceId(int cancelButtonColorResourceId) {
            this.cancelButtonColorResourceId = cancelButtonColorResourceId;
            return this;
        }

        public String getTitle() {
            return this.title;
        }

        public String getContent() {
            return this.content;
        }

        public String getAcceptButtonLabel() {
            return this.acceptButtonLabel;
        }

        public String getCancelButtonLabel() {
            return this.cancelButtonLabel;
        }

        /**
         * Returns the resolved color int rather than the stored id; if the id is not found, the id
         * itself comes back.
         */
        public int getViewHeaderColorResourceId() {
            return AcdUtils.getColorByResourceId(context, this.viewHeaderColorResourceId);
        }

        /**
         * Resolved the same way as the header color, at the time of the call.
         */
        public int getAcceptButtonColorResourceId() {
            return AcdUtils.getColorByResourceId(context, this.acceptButtonColorResourceId);
        }

        public int getCancelButtonColorResourceId() {
            return AcdUtils.getColorByResourceId(context, this.cancelButtonColorResourceId);
        }

        public ContentOptions setAcceptButtonClickListener(OnAcceptButtonClickListener acceptButtonClickListener) {
            this.acceptButtonClickListener = acceptButtonClickListener;
            return this;
        }

        /**
         * Null until setAcceptButtonClickListener is called.
         */
        public OnAcceptButtonClickListener getAcceptButtonClickListener() {
            return acceptButtonClickListener;
        }
    }
}
