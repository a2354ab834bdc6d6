/*
 * Builds a horizontal row of an icon and a title in code, then fills it from a Campaign in
 * setAd(). The title comes from the campaign's store listings and Picasso loads the icon. A click
 * logs an analytics event with the placement, then hands the campaign to StoreLauncher.
 */
package belviro.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import java.util.Locale;
import java.util.Map;

import unnamed.Campaign;
import unnamed.StoreListing;
import unnamed.StoreLauncher;

/**
 * Banner for one in-house campaign: its icon and its store-listing title (the device language's
 * listing, else "default"). A tap opens the campaign in the store and is logged for the placement
 * the banner was given.
 */
public class CpAdViewBanner extends LinearLayout {

    private final ImageView iconView;
    private final TextView titleView;
    private String placement;

    public CpAdViewBanner(Context context) {
        this(context, null);
    }

    public CpAdViewBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 48 dp in pixels; at density 2.0 this is 96, giving a square icon and a 24 px gap before
        // the title.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(size, size));
        titleView = new TextView(context);
        titleView.setPadding(size / 4, 0, 0, 0);
        // Width 0 with weight 1 lets the title take all the width left beside the icon.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void setAd(final Campaign campaign) {
        Map<String, StoreListing> listings = campaign.getStoreListing();
        StoreListing listing = null;
        if (listings != null) {
            // Falls back to "default" when the device language has no entry. With no listings, or
            // with neither key, the title is set to null and shows empty.
            listing = listings.containsKey(Locale.getDefault().getLanguage())
                    ? listings.get(Locale.getDefault().getLanguage()) : listings.get("default");
        }
        titleView.setText(listing != null ? listing.getTitle() : null);
        Picasso.get().load(campaign.getIcon()).into(iconView);
        // Each call replaces the click listener. Placement is read when the click happens, so
        // setPlacement() may come before or after setAd().
        setOnClickListener(v -> {
            Bundle params = new Bundle();
            params.putString("placement", placement);
            FirebaseAnalytics.getInstance(getContext()).logEvent("CP_BANNER_CLICK", params);
            StoreLauncher.openStore(getContext(), campaign);
        });
    }
}
