// Stand-in for the maker's message centre screen. No message server can be reached here, so the
// list is always empty; the app's ad container callback fills the bottom of the screen. Leaving a
// centre that was opened on its own returns to the home activity set in MessageCenterBuilder.
package appstacks.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import unnamed.AdContainerCallback;
import unnamed.AnalyticsCallback;
import unnamed.MessageCenterBuilder;

public class MessageCenterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(this);
        title.setText("Messages");
        title.setTextSize(20);
        title.setPadding(padding, padding, padding, padding);
        root.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        ListView list = new ListView(this);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        TextView empty = new TextView(this);
        empty.setText("No messages yet");
        empty.setGravity(Gravity.CENTER);
        root.addView(empty, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        list.setEmptyView(empty);

        FrameLayout adContainer = new FrameLayout(this);
        root.addView(adContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);

        MessageCenterBuilder config = MessageCenterBuilder.with(this);
        AnalyticsCallback analytics = config.getAnalytics();
        if (analytics != null) {
            analytics.onShowEvent("message_center_show");
        }
        AdContainerCallback adCallback = config.getAdContainer();
        if (adCallback != null) {
            adCallback.loadAd(adContainer);
        }
    }

    @Override
    public void onBackPressed() {
        Class<?> home = MessageCenterBuilder.with(this).getHomeActivity();
        if (isTaskRoot() && home != null) {
            startActivity(new Intent(this, home));
        }
        super.onBackPressed();
    }
}
