/*
 * A PreferenceCategory header drawn from an app layout that shows only the title text.
 */
package applock.view;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belviro.security.cleanmaster.R;

public class MPreferenceCategory extends PreferenceCategory {

    public MPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        super.onCreateView(parent);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View preferenceView = inflater.inflate(R.layout.layout_applock_preference_category, parent, false);

        TextView titleText = preferenceView.findViewById(R.id.title);
        // Only the title is bound; any category summary is not shown, and the view built by the
        // superclass is discarded.
        titleText.setText(getTitle());

        return preferenceView;
    }
}
