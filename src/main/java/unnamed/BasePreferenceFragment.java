/*
 * Hosts framework preferences inside an androidx fragment. onCreate adds a headless
 * PreferenceHolder to the activity's framework FragmentManager and runs that transaction at once,
 * so calls such as addPreferencesFromResource can reach the holder's PreferenceManager from a
 * subclass's onCreate after super. onCreateView hands back the holder's view, and onDestroy
 * removes the holder. Every preference method here forwards to the holder, which must exist first.
 */
package unnamed;

import android.app.FragmentManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

/**
 * An androidx Fragment that shows framework (android.preference) preferences. The platform makes
 * a PreferenceManager only for a PreferenceFragment, so one is added to the activity's framework
 * fragment manager without a container: it inflates the preferences and owns the list, and this
 * fragment shows that list as its own view.
 */
public abstract class BasePreferenceFragment extends Fragment {

    /**
     * Created in onCreate; calling a forwarding method before that throws NullPointerException.
     */
    private PreferenceHolder holder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        holder = new PreferenceHolder();
        FragmentManager fragmentManager = requireActivity().getFragmentManager();
        // Added with no container and no tag, so the framework places no view of its own; the
        // state-loss variant avoids an exception when the activity's state is already saved.
        fragmentManager.beginTransaction().add(holder, null).commitAllowingStateLoss();
        // Runs the holder's onCreate now, so the preferences can be added from this onCreate on.
        fragmentManager.executePendingTransactions();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Makes no view of its own; the holder's list becomes this fragment's content.
        return holder.getView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without an activity there is no framework FragmentManager to remove the holder from.
        if (getActivity() != null) {
            getActivity().getFragmentManager().beginTransaction().remove(holder).commitAllowingStateLoss();
        }
    }

    public void addPreferencesFromResource(int preferencesResId) {
        holder.addPreferencesFromResource(preferencesResId);
    }

    public Preference findPreference(CharSequence key) {
        return holder.findPreference(key);
    }

    /**
     * The screen the holder's PreferenceManager built from the added resources.
     */
    public PreferenceScreen getPreferenceScreen() {
        return holder.getPreferenceScreen();
    }

    public ListView getListView() {
        return holder.getListView();
    }

    /**
     * Public with a no-argument constructor, so the platform can recreate it from saved state.
     */
    public static class PreferenceHolder extends PreferenceFragment {
    }
}
