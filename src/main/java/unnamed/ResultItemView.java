/*
 * Inflates the plain result card layout, found by resource name, and fills its avatar, title,
 * description and action text from a HomeCardItem. bind returns the view for chaining.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ResultItemView extends RelativeLayout {

    private ImageView avatarView;
    private TextView titleView;
    private TextView descriptionView;
    private TextView actionView;

    public ResultItemView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ResourceHelper.getLayoutId(context, "result_item_default_view"), this, true);

        avatarView = findViewById(ResourceHelper.getResId(context, "iv_item_avatar"));
        titleView = findViewById(ResourceHelper.getResId(context, "tv_item_title"));
        descriptionView = findViewById(ResourceHelper.getResId(context, "tv_item_description"));
        actionView = findViewById(ResourceHelper.getResId(context, "tv_item_action"));
    }

    public ResultItemView bind(HomeCardItem cardItem) {
        // Unlike the header card, nothing here catches errors, so a view missing from the layout
        // makes bind throw to the caller. Only the action text gets the click listener.
        avatarView.setImageResource(cardItem.getIconResId());
        titleView.setText(cardItem.getTitle());
        descriptionView.setText(cardItem.getDescription());
        actionView.setText(cardItem.getButtonText());
        actionView.setOnClickListener(cardItem.getClickListener());
        return this;
    }

}
