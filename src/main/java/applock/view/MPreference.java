/*
 * A Preference whose row is inflated from an app layout. It shows the title, and shows the summary
 * only when one is set.
 */
package applock.view;

import android.content.Context;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belviro.security.cleanmaster.R;

public class MPreference extends Preference {

    public MPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // The view returned by the superclass is not used; the custom layout is returned instead.
        super.onCreateView(parent);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View preferenceView = inflater.inflate(R.layout.layout_applock_preference, parent, false);

        TextView title = preferenceView.findViewById(R.id.title);
        TextView summary = preferenceView.findViewById(R.id.sum);
        title.setText(getTitle());

        if (getSummary() == null && TextUtils.isEmpty(getSummary())) { // dont show an empty space
            summary.setVisibility(View.GONE);
        } else {
            summary.setText(getSummary());
            summary.setVisibility(View.VISIBLE);
        }

        return preferenceView;
    }
}
