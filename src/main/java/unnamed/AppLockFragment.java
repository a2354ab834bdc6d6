/*
 * Shows installed apps in two lists, locked and unlocked, and lets a tap on any row flip that
 * app's lock state in AppLockStore. Each onResume, and each retry tap, runs loadApps: collectApps
 * builds the app list on an IO thread, setting each app's lock flag from the store, and the
 * observer on the main thread splits the list between the two adapters and then shows or hides the
 * sections through updateEmptyState. Search text filters both adapters only once dataLoaded is
 * true; otherwise the query is kept and reapplied after the load if the search box has focus. The
 * activity captured in onAttach is used by onCreate's store lookup and by most later steps.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belviro.model.ModelApp;

import applock.activity.ActivitySecurityQuestion;
import applock.activity.MainLockActivity;
import applock.activity.SecurityPreference;
import applock.adapter.AppLockAdapter;

import com.belviro.security.cleanmaster.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppLockFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener, SearchView.OnQueryTextListener, SearchView.OnSuggestionListener {

    private ViewGroup lockedAppsContainer;
    private ProgressBar progressBar;
    private RecyclerView lockedAppsList;
    public AppLockAdapter lockedAdapter;
    private ViewGroup unlockedAppsContainer;
    private View emptyView;
    private RecyclerView unlockedAppsList;
    public AppLockAdapter unlockedAdapter;
    private Button retryButton;
    private View headerView;
    private TextView headerName;
    private SearchView searchView;
    /**
     * At most one load is live at a time: loadApps disposes the previous observer before
     * subscribing a new one, and onDestroy disposes the last one.
     */
    private DisposableObserver<List<ModelApp>> subscription;
    /**
     * Set in onAttach, which runs before onCreate, so initAppLockStore and the list setup in
     * onCreateView can read it.
     */
    private Activity activity;
    /**
     * False while collectApps runs and true after onComplete or onError; onQueryTextChange filters
     * only when it is true.
     */
    private boolean dataLoaded = false;
    /**
     * Latest search text, kept so onComplete can reapply it after a reload.
     */
    private String searchQuery = "";
    /**
     * Tracks the search box focus, set from onFocusChange; onComplete reapplies the query only
     * when it is true.
     */
    private boolean searchFocused = false;
    private AppLockStore appLockStore;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu is never invoked, so no search view
        // or settings item would exist.
        setHasOptionsMenu(true);
        initAppLockStore();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout is not attached here; the fragment machinery
        // adds the returned view to the container.
        View view = inflater.inflate(R.layout.layout_list_app_lock, null);
        initViews(view);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // With no activity the menu is not inflated and searchView stays unset.
        if (activity == null) {
            return;
        }

        activity.getMenuInflater().inflate(R.menu.menu_home_lock, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        // The action view is the appcompat SearchView; the listeners that follow route query text,
        // suggestions, search-icon clicks and focus changes back to this fragment.
        searchView = (SearchView) menuItem.getActionView();
        searchView.setQueryHint(getResources().getString(R.string.app_lock_search_app));
        searchView.setOnQueryTextListener(this);
        searchView.setOnSuggestionListener(this);
        searchView.setOnSearchClickListener(this);
        searchView.setOnQueryTextFocusChangeListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The toolbar home button closes an open search first and finishes the activity
                // only when the search is collapsed.
                navigateBack();
                return true;
            case R.id.lock_setting:
                if (activity == null) {
                    return true;
                }
                Intent settingsIntent = new Intent(activity, SecurityPreference.class);
                // Request code 101 is also used by the security-question launch in onClick;
                // onActivityResult treats both the same way.
                activity.startActivityForResult(settingsIntent, 101);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The lists are rebuilt from the store on every resume, and loadApps first switches the
        // screen to the loading state.
        loadApps();
        // The header stays visible unless the preference is stored as false, because the lookup
        // defaults to true.
        if (!SettingsStore.getInstance(activity).getBoolean("key_pref_show_forget_pass", true)) {
            if (headerView != null) {
                headerView.setVisibility(View.GONE);
            }
        } else if (headerView != null) {
            headerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // Disposing stops onNext, onError and onComplete from running after the fragment is
        // destroyed; all three touch the fragment's views.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 10 ends handling before the request code is checked.
        if (resultCode == 10) {
            return;
        }
        switch (requestCode) {
            case 101:
                // Clears a static flag on MainLockActivity and redraws both adapters with the
                // lists they already hold; no reload happens here.
                MainLockActivity.lockShown = false;
                if (lockedAdapter != null && unlockedAdapter != null) {
                    lockedAdapter.notifyDataSetChanged();
                    unlockedAdapter.notifyDataSetChanged();
                    break;
                }
                break;
        }
    }

    private void initViews(View view) {
        setupLockedList(view);
        setupUnlockedList(view);
        emptyView = view.findViewById(R.id.view_empty);
        progressBar = view.findViewById(R.id.pb_loading);
        retryButton = view.findViewById(R.id.btn_retry);
        // The retry button is made visible here and stays visible; tapping it calls loadApps
        // again.
        retryButton.setVisibility(View.VISIBLE);
        retryButton.setOnClickListener(this);

        headerView = view.findViewById(R.id.view_header_app_lock);
        headerView.setOnClickListener(this);
        headerName = view.findViewById(R.id.tv_header_name);
        // Selected state on the header text view is set here at setup.
        headerName.setSelected(true);
    }

    private void setupLockedList(View root) {
        lockedAppsContainer = root.findViewById(R.id.ll_apps_lock);
        lockedAppsList = root.findViewById(R.id.rv_apps);
        lockedAppsList.setNestedScrollingEnabled(false);
        // Both adapters start empty; onAppsLoaded fills them once a load finishes.
        lockedAdapter = new AppLockAdapter(activity, Collections.EMPTY_LIST);
        // Rows in this list go to onLockedAppClicked, which toggles the app's lock in the store.
        lockedAdapter.setItemClickListener(app -> onLockedAppClicked(app));
        lockedAppsList.setItemAnimator(new FadeItemAnimator());
        // Fixed size tells RecyclerView that content changes do not alter the list's own
        // dimensions, so it can skip some layout passes.
        lockedAppsList.setHasFixedSize(true);
        lockedAppsList.setLayoutManager(new LinearLayoutManager(activity));
    }

    /**
     * The action comes from the store, not from which list holds the row: an unlocked package gets
     * lockApp, a locked one gets unlockApp, and a null app is ignored. The row itself is not moved
     * between sections here; the split is recomputed on the next loadApps.
     */
    private void onLockedAppClicked(ModelApp app) {
        if (app != null) {
            if (!appLockStore.isPackageLocked(app.getPackageName())) {
                appLockStore.lockApp(app);
            } else {
                appLockStore.unlockApp(app.getPackageName());
            }
        }
    }

    private void setupUnlockedList(View view) {
        unlockedAppsContainer = view.findViewById(R.id.ll_apps_unlock);
        unlockedAppsList = view.findViewById(R.id.rv_apps_unlock);
        unlockedAppsList.setNestedScrollingEnabled(false);
        unlockedAdapter = new AppLockAdapter(activity, Collections.EMPTY_LIST);
        unlockedAdapter.setItemClickListener(app -> onUnlockedAppClicked(app));
        unlockedAppsList.setItemAnimator(new FadeItemAnimator());
        unlockedAppsList.setHasFixedSize(true);
        unlockedAppsList.setLayoutManager(new LinearLayoutManager(activity));

    }

    /**
     * Same toggle as onLockedAppClicked; a row in either list locks or unlocks based on the
     * store's current state for its package.
     */
    private void onUnlockedAppClicked(ModelApp app) {
        if (app != null) {
            if (!appLockStore.isPackageLocked(app.getPackageName())) {
                appLockStore.lockApp(app);
            } else {
                appLockStore.unlockApp(app.getPackageName());
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_header_app_lock:
                // Launched from the fragment with request code 101, so the result comes back to
                // this fragment's onActivityResult.
                startActivityForResult(new Intent(activity, ActivitySecurityQuestion.class), 101);
                break;
            case R.id.btn_retry:
                loadApps();
                break;
        }
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit handling to the SearchView; filtering already happens on
        // each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filtering waits while a load is running. The query is kept, and onComplete reapplies
        // it if the search box still has focus.
        searchQuery = newText;
        // Before the first load completes the adapters hold no apps, so the text is only stored.
        if (dataLoaded) {
            lockedAdapter.filter(newText);
            unlockedAdapter.filter(newText);
        }
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        searchFocused = hasFocus;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        return false;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        return false;
    }

    private void initAppLockStore() {
        // Relies on activity having been set by onAttach, since onCreate calls this.
        appLockStore = AppLockStore.getInstance(activity);
    }

    private void loadApps() {
        showLoading();
        // New lists are created on each call and captured by the observer, so apps from an earlier
        // load are never appended to this one.
        List<ModelApp> lockedApps = new ArrayList<>();
        List<ModelApp> unlockedApps = new ArrayList<>();
        if (subscription != null) {
            subscription.dispose();
        }
        // fromCallable emits the single result of collectApps off the main thread and then
        // completes, so onNext runs once before onComplete and both run on the main thread.
        subscription = Observable.fromCallable(() -> collectApps())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<ModelApp>>() {
                    @Override
                    public void onNext(List<ModelApp> modelApps) {
                        onAppsLoaded(modelApps);
                    }

                    public void onAppsLoaded(List<ModelApp> apps) {
                        // A null list leaves both adapters as they were; onComplete still runs and
                        // updates the sections from their current counts.
                        if (apps == null) {
                            return;
                        }
                        for (int i = 0; i < apps.size(); i++) {
                            // isLocked() holds the flag that collectApps set from the
                            // lock store. True goes to the upper, locked section.
                            if (apps.get(i).isLocked()) {
                                lockedApps.add(apps.get(i));
                            } else {
                                unlockedApps.add(apps.get(i));
                            }
                        }
                        lockedAdapter.setApps(lockedApps);
                        // The adapter is set on the list after its data is replaced, so the list
                        // binds to the new contents.
                        lockedAppsList.setAdapter(lockedAdapter);
                        unlockedAdapter.setApps(unlockedApps);
                        unlockedAppsList.setAdapter(unlockedAdapter);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // After an error the adapters keep whatever an earlier load put in them,
                        // and the sections are shown from those counts; search filtering is
                        // enabled again.
                        dataLoaded = true;
                        updateEmptyState(lockedAdapter.getItemCount() == 0, unlockedAdapter.getItemCount() == 0);
                    }

                    @Override
                    public void onComplete() {
                        dataLoaded = true;
                        // Runs after onNext, so the counts are the new ones; for example 2 locked
                        // and 0 unlocked apps shows the locked section and hides the unlocked one
                        // and the empty view.
                        updateEmptyState(lockedAdapter.getItemCount() == 0, unlockedAdapter.getItemCount() == 0);
                        if (searchFocused) {
                            // Reapplies the stored query to the freshly loaded lists, but only
                            // while the search box has focus.
                            onQueryTextChange(searchQuery);
                        }
                    }
                });
    }

    public void navigateBack() {
        if (!searchView.isIconified()) {
            try {
                // Calls SearchView's private onCloseClicked through reflection to collapse the
                // open search; if any step throws, the activity is finished instead.
                Method method = searchView.getClass().getDeclaredMethod("onCloseClicked");
                method.setAccessible(true);
                method.invoke(searchView);
            } catch (Exception e) {
                e.printStackTrace();
                activity.finish();
            }
        } else {
            activity.finish();
        }
    }

    private void showLoading() {
        // Hides both sections and the empty view while the progress bar shows; updateEmptyState
        // undoes this when the load ends.
        progressBar.setVisibility(View.VISIBLE);
        lockedAppsContainer.setVisibility(View.GONE);
        lockedAppsList.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        unlockedAppsContainer.setVisibility(View.GONE);
        unlockedAppsList.setVisibility(View.GONE);
    }

    private void updateEmptyState(boolean noLock, boolean noUnlock) {
        progressBar.setVisibility(View.GONE);
        // The empty view shows only when both lists are empty. With 0 locked and 3 unlocked apps
        // it stays hidden, the locked section is hidden and the unlocked section is shown.
        emptyView.setVisibility(noLock && noUnlock ? View.VISIBLE : View.GONE);
        lockedAppsContainer.setVisibility(noLock ? View.GONE : View.VISIBLE);
        lockedAppsList.setVisibility(noLock ? View.GONE : View.VISIBLE);
        unlockedAppsContainer.setVisibility(noUnlock ? View.GONE : View.VISIBLE);
        unlockedAppsList.setVisibility(noUnlock ? View.GONE : View.VISIBLE);
    }

    private List<ModelApp> collectApps() {
        // With no activity an empty list is returned, which leads to both sections hidden and the
        // empty view shown.
        if (activity == null) {
            return new ArrayList<>();
        }
        // Cleared so search filtering pauses until onComplete or onError marks the data loaded.
        dataLoaded = false;

        List<ModelApp> apps = new ArrayList<>();
        List<String> lockedApps = appLockStore.getLockedPackages();
        // Locked packages go into a hash set so each app's lookup below does not scan the stored
        // list.
        Set<String> lockedSet = new HashSet<>();
        // A null or empty stored list leaves the set empty, so every app gets a false lock flag.
        if (lockedApps != null && !lockedApps.isEmpty()) {
            lockedSet.addAll(lockedApps);
        }

        List<ModelApp> userApps = InstalledAppLoader.getInstance(activity).loadUserApps();
        // Each of the three sources is passed to prepareAppList, given its lock flags, then passed
        // to finishAppList before it is added to the result.
        ThemeUtils.prepareAppList(userApps);
        for (ModelApp app : userApps) {
            // For example, with "a" and "b" stored as locked, an app with package "a" is flagged
            // locked and one with package "c" is not.
            app.setLocked(lockedSet.contains(app.getPackageName()));
        }
        ThemeUtils.finishAppList(userApps);
        apps.addAll(userApps);

        List<ModelApp> systemApps = InstalledAppLoader.getInstance(activity).loadSystemApps();
        ThemeUtils.prepareAppList(systemApps);
        for (ModelApp app : systemApps) {
            app.setLocked(lockedSet.contains(app.getPackageName()));
        }

        ThemeUtils.finishAppList(systemApps);
        apps.addAll(systemApps);
        // The third source comes from InstalledAppLoader's static loadFromPackageManager with the
        // activity's PackageManager, unlike the two instance loads above.
        List<ModelApp> leaveApps = InstalledAppLoader.loadFromPackageManager(activity, activity.getPackageManager());

        ThemeUtils.prepareAppList(leaveApps);
        for (ModelApp app : leaveApps) {
            app.setLocked(lockedSet.contains(app.getPackageName()));
        }

        ThemeUtils.finishAppList(leaveApps);
        apps.addAll(leaveApps);
        // The order is user apps, system apps, then the package manager list; onAppsLoaded keeps
        // this order within each section.
        return apps;
    }
}
