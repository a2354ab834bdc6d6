/*
 * A CheckBoxPreference shown as a row with a tinted radio button. onCreateView binds the title,
 * the summary and the button to the current checked state. Tapping the button stores the new state
 * and reports it to the change listener, while tapping the row reports the current state without
 * changing it. setChecked keeps the button in step when the state changes from code.
 */
package applock.view;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.belviro.security.cleanmaster.R;

import unnamed.ThemeUtils;

public class MRadioPreference extends CheckBoxPreference implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public MRadioPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Button of the most recently created row; it is null until onCreateView runs, which
     * syncRadioButton checks.
     */
    AppCompatRadioButton radioButton;

    @Override
    protected View onCreateView(ViewGroup parent) {
        super.onCreateView(parent);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View preferenceView = inflater.inflate(R.layout.layout_applock_radio_preference, parent, false);

        LinearLayout item = preferenceView.findViewById(R.id.item);

        TextView title = preferenceView.findViewById(R.id.title);
        TextView summary = preferenceView.findViewById(R.id.sum);
        radioButton = preferenceView.findViewById(R.id.check);
        ThemeUtils.tintButtons(getContext(), new AppCompatRadioButton[]{radioButton});

        title.setText(getTitle());

        // Picks summaryOn or summaryOff by state, falling back to the plain summary when both are
        // empty. For example, with only a summary "x" set, the row shows "x" in either state.
        if (TextUtils.isEmpty(getSummary()) && TextUtils.isEmpty(getSummaryOn()) && TextUtils.isEmpty(getSummaryOff())) { // dont show an empty space

            summary.setVisibility(View.GONE);
        } else {
            if (isChecked()) {
                summary.setText(getSummaryOn());
            } else {
                summary.setText(getSummaryOff());
            }

            if(TextUtils.isEmpty(getSummaryOff()) && TextUtils.isEmpty(getSummaryOn())) {
                summary.setText(getSummary());
            }

            summary.setVisibility(View.VISIBLE);
        }

        item.setOnClickListener(this);

        radioButton.setChecked(isChecked());
        radioButton.setOnCheckedChangeListener(this);

        return preferenceView;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        syncRadioButton();

    }

    private void syncRadioButton() {
        if (radioButton == null) {
            return;
        }
        // The listener is detached while the button is set, so this change does not call
        // onCheckedChanged and loop back into setChecked.
        radioButton.setOnCheckedChangeListener(null);
        radioButton.setChecked(isChecked());
        radioButton.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setChecked(isChecked);
        // A change listener must be set. Its result is ignored because setChecked has already
        // stored the state.
        getOnPreferenceChangeListener().onPreferenceChange(this, isChecked);

    }

    @Override
    public void onClick(View v) {
        getOnPreferenceChangeListener().onPreferenceChange(this, isChecked());
    }
}
