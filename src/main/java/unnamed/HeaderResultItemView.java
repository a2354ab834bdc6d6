/*
 * Builds a result-screen header card by inflating a layout found by resource name and filling its
 * avatar, title, description and action text from a HomeCardItem. bind and setHeaderBackgroundRes
 * return the view for chaining.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

public class HeaderResultItemView extends RelativeLayout {

    private AppCompatImageView rightIconView;
    private ImageView avatarView;
    private TextView titleView;
    private TextView descriptionView;
    private TextView actionView;

    public HeaderResultItemView(Context context) {
        super(context);
        initViews(context);
    }

    private ViewGroup headerContainer;

    /**
     * Views are found by name through ResourceHelper, so the inflated layout must contain views
     * with these exact names for bind to fill them.
     */
    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ResourceHelper.getLayoutId(context, "result_item_headaer_view"), this, true);
        headerContainer = findViewById(ResourceHelper.getResId(context, "background_item_header"));
        avatarView = findViewById(ResourceHelper.getResId(context, "iv_item_avatar"));
        titleView = findViewById(ResourceHelper.getResId(context, "tv_item_title"));
        descriptionView = findViewById(ResourceHelper.getResId(context, "tv_item_description"));
        actionView = findViewById(ResourceHelper.getResId(context, "tv_item_action"));
        rightIconView = findViewById(ResourceHelper.getResId(context, "img_icon_back_right"));
    }

    public HeaderResultItemView bind(HomeCardItem cardItem) {
        // Any failure while binding, such as a view that was not found, is printed and swallowed,
        // and the fields set before it stay in place.
        try {
            avatarView.setImageResource(cardItem.getIconResId());
            titleView.setText(cardItem.getTitle());
            descriptionView.setText(cardItem.getDescription());
            actionView.setText(cardItem.getButtonText());
            actionView.setOnClickListener(cardItem.getClickListener());
            // The right arrow icon shares the action's click listener, so both trigger the same
            // handling.
            rightIconView.setOnClickListener(cardItem.getClickListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public HeaderResultItemView setHeaderBackgroundRes(int resId) {
        // Does nothing when no background view was found.
        if (headerContainer != null) {
            headerContainer.setBackgroundResource(resId);
        }
        return this;
    }

}
