/*
 * A ListPreference whose dialog and row are built from app layouts. onPrepareDialogBuilder clears
 * the stock buttons and title and installs a custom view holding a single-choice list, a title and
 * ripple-styled OK and Cancel buttons. Picking a row dismisses the dialog, and the chosen value is
 * stored only if the change listener accepts it. OptionAdapter checks the row whose position
 * equals the current value parsed as an integer, so entry values are expected to be 0, 1, 2 and so
 * on in order. onCreateView keeps the summary view so that updateSummary can later show the
 * selected entry.
 */
package applock.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.preference.ListPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.balysv.materialripple.MaterialRippleLayout;

import com.belviro.security.cleanmaster.R;

import androidx.core.content.ContextCompat;
import unnamed.ThemeUtils;

public class MListPreference extends ListPreference {

    /**
     * When set, the matching dialog button is hidden.
     */
    private boolean hideCancel=false, hideOk = false;
    /**
     * Set in onCreateView and again in onPrepareDialogBuilder. OptionAdapter inflates its rows
     * with it.
     */
    private LayoutInflater inflater;
    /**
     * Summary view of the most recently created row; it is null until onCreateView runs.
     */
    TextView summaryView ;

    public MListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The summary is drawn in onCreateView only, so a changed summary needs a new view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) setRecycleEnabled(false);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // Clearing the stock buttons and title leaves only the custom layout, whose own buttons
        // and title take their place.
        builder.setNegativeButton(null, null);
        builder.setPositiveButton(null, null);
        builder.setTitle(null);

        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_dialog_applock_listview, null);

        final ListView listView = layout.findViewById(R.id.listView);
        listView.setAdapter(new OptionAdapter());
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener((parent, view, position, id) -> onItemSelected(parent, view, position, id));

        TextView title = layout.findViewById(R.id.textTitle);
        Button okButton = layout.findViewById(R.id.btnOk);
        Button cancelButton = layout.findViewById(R.id.btnCancel);
        if (hideOk) {
            okButton.setVisibility(View.GONE);
        }

        if (hideCancel) {
            cancelButton.setVisibility(View.GONE);
        }
        okButton.setOnClickListener(view -> onOkClicked(view));
        cancelButton.setOnClickListener(view -> onCancelClicked(view));

        // toString requires a dialog title; a preference without one throws here.
        title.setText(getDialogTitle().toString());

        builder.setView(layout);

        // Both buttons share the same ripple colors and alpha, with the ripple drawn beneath the
        // button content rather than over it.
        int rippleColor = ContextCompat.getColor(getContext(), R.color.white_f3);
        int rippleHoverColor = ContextCompat.getColor(getContext(), R.color.color_black_opacity_10);
        float rippleAlpha = 0.9f;

        MaterialRippleLayout.on(okButton)
                .rippleColor(rippleColor)
                .rippleBackground(rippleHoverColor)
                .rippleAlpha(rippleAlpha)
                .rippleOverlay(false)
                .create();

        MaterialRippleLayout.on(cancelButton)
                .rippleColor(rippleColor)
                .rippleBackground(rippleHoverColor)
                .rippleAlpha(rippleAlpha)
                .rippleOverlay(false)
                .create();
    }


    class OptionAdapter extends BaseAdapter {
        /**
         * Points at the holder of the row currently being bound; each row keeps its own holder in
         * its tag.
         */
        private ViewHolder holder;

        @Override
        public int getCount() {
            return getEntries().length;
        }

        @Override
        public Object getItem(int position) {
            return getEntries()[position];
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // New rows are inflated and their radio button tinted once. Recycled rows reuse
                // the holder stored in their tag.
                convertView = inflater.inflate(R.layout.item_applock_list_single_choice, parent, false);
                holder = new ViewHolder();
                holder.textView = convertView.findViewById(R.id.text);
                holder.radioButton = convertView.findViewById(R.id.rad);

                ThemeUtils.tintButtons(getContext(), new AppCompatRadioButton[]{holder.radioButton});
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String text = String.valueOf(getItem(position));
            if (!TextUtils.isEmpty(text)) {
                holder.textView.setText(text);
            }

            // The checked row is found by parsing the stored value as a number: the value "2"
            // checks the third row. A null or non-numeric value makes parseInt throw.
            if (Integer.parseInt(getValue()) == position) {
                holder.radioButton.setChecked(true);
            } else {
                holder.radioButton.setChecked(false);
            }

            return convertView;
        }

        class ViewHolder {
            TextView textView;
            AppCompatRadioButton radioButton;
        }
    }

    private void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if(getDialog() != null){
            getDialog().dismiss();
        }

        // The change listener decides whether the entry value is saved; for example, picking row 1
        // offers getEntryValues()[1]. The listener is called without a null check, so one must be
        // set.
        if (getOnPreferenceChangeListener().onPreferenceChange(this, getEntryValues()[position])) {
            setValueIndex(position);
        }
    }

    /**
     * OK and Cancel only close the dialog; a value is saved only through a row click.
     */
    private void onOkClicked(View view) {
        if(getDialog() != null){
            getDialog().dismiss();
        }

    }

    private void onCancelClicked(View view){
        if(getDialog() != null){
            getDialog().dismiss();
        }

    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        super.onCreateView(parent);

        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View preferenceView = inflater.inflate(R.layout.layout_applock_list_preference, parent, false);

        TextView title = preferenceView.findViewById(R.id.title);
        // Kept in a field so updateSummary can change the text later without rebuilding the row.
        summaryView = preferenceView.findViewById(R.id.sum);
        title.setText(getTitle());

        if (getSummary() == null && TextUtils.isEmpty(getSummary())) { // dont show an empty space
            summaryView.setVisibility(View.GONE);
        } else {
            summaryView.setText(getSummary());
            summaryView.setVisibility(View.VISIBLE);
        }

        return preferenceView;
    }

    /**
     * Replaces the shown text with the currently selected entry, and does nothing before the row
     * view exists.
     */
    public void updateSummary(int index) {

        if (summaryView == null) {
            return; // view not created yet
        }
        if (getSummary() == null && TextUtils.isEmpty(getSummary())) { // dont show an empty space
            summaryView.setVisibility(View.GONE);
        } else {
            summaryView.setText(getEntry());
            summaryView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must be called before the dialog is shown, because the flag is read when the dialog is
     * prepared.
     */
    public void setHideOk(boolean hide) {
        hideOk = hide;
    }
}
