/*
 * Stand-in for the maker's rate-dialog library (net.appstacks.support.ui.rate): the content of the
 * rate dialog (title, description, an optional rating bar, "Later" and "Rate now").
 */
package net.appstacks.support.ui.rate;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class RateView extends LinearLayout {

    final TextView tvDesc;
    final RatingBar ratingBar;
    final Button btnRate;
    final Button btnLater;

    public RateView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.asr_rate_view, this);
        tvDesc = findViewById(R.id.asr_tv_desc);
        ratingBar = findViewById(R.id.asr_rating_bar);
        btnRate = findViewById(R.id.asr_btn_rate);
        btnLater = findViewById(R.id.asr_btn_later);
    }

    public TextView getTvDesc() {
        return tvDesc;
    }

    public void setTurnOffRatingBar(boolean turnOff) {
        ratingBar.setVisibility(turnOff ? View.GONE : View.VISIBLE);
    }

    public void setEnableLowRateFeedback(boolean enable) {
        // the app turns the rating bar off, so no low rating is ever given
    }
}
