/*
 * Stand-in for the maker's consent library (net.appstacks.common.internal.consent, not served by any
 * registry): writes the agreement text with links to the terms of service and the privacy policy,
 * and opens a document's address with ACTION_VIEW. A document without an address is shown as plain
 * text and viewing it says it is not available.
 */
package net.appstacks.common.internal.consent;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belviro.security.cleanmaster.R;

import net.appstacks.common.internal.logger.ASLogger;

public class ConsentSdk {

    private static ConsentSdk instance;

    private final ConsentViewerConfiguration configuration;

    private ConsentSdk(ConsentViewerConfiguration configuration) {
        this.configuration = configuration;
    }

    public static void initWith(Context context, ConsentViewerConfiguration configuration) {
        instance = new ConsentSdk(configuration);
    }

    public static ConsentSdk instance() {
        if (instance == null) {
            instance = new ConsentSdk(new ConsentViewerConfiguration());
        }
        return instance;
    }

    public void viewPrivacyPolicy(Activity activity) {
        open(activity, configuration.policyUrl);
    }

    public void viewTermsOfService(Activity activity) {
        open(activity, configuration.tosUrl);
    }

    public void inflateAgreementString(final Context context, TextView textView) {
        String tos = context.getString(R.string.consent_tos);
        String policy = context.getString(R.string.consent_policy);
        SpannableString text = new SpannableString(context.getString(R.string.consent_agreement, tos, policy));
        link(context, text, tos, configuration.tosUrl);
        link(context, text, policy, configuration.policyUrl);
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void link(final Context context, SpannableString text, String label, final String url) {
        int start = text.toString().indexOf(label);
        if (start < 0 || TextUtils.isEmpty(url)) {
            return;
        }
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                open(context, url);
            }
        }, start, start + label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static void open(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(context, R.string.consent_not_available, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ASLogger.w("ConsentSdk", "No app can open " + url);
            Toast.makeText(context, R.string.consent_not_available, Toast.LENGTH_SHORT).show();
        }
    }
}
