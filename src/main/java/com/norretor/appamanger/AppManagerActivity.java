/*
 * Loads every installed app on an io thread in onResume(). On the main thread it then puts the
 * result in the apps list, refreshes the adapter and shows a count and total size. The apps list
 * is shared with AppAdapter and changed only in showApps(), on the main thread. Sorting by group
 * code puts each group's apps together, which startsGroup() relies on to show one title per group.
 */
package com.norretor.appamanger;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belviro.security.cleanmaster.R;
import com.norretor.appamanger.model.InstalledApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import unnamed.BaseActivity;

/**
 * Lists the installed apps by group with their sizes. A row opens the app's details and its button
 * asks Android to uninstall the app. The list is read again on every resume, so an app removed
 * meanwhile disappears.
 */
public class AppManagerActivity extends BaseActivity {
    /**
     * Backing list of the adapter; its whole content is replaced on each load.
     */
    private final List<InstalledApplication> apps = new ArrayList<>();
    private AppAdapter adapter;
    private TextView tvSummary;
    /**
     * The running load, kept so a newer load or onDestroy() can drop it.
     */
    private Disposable loadTask;

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_manager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvSummary = findViewById(R.id.tv_app_manager_summary);
        RecyclerView rvApps = findViewById(R.id.rv_app_manager);
        adapter = new AppAdapter();
        rvApps.setLayoutManager(new LinearLayoutManager(this));
        rvApps.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A load still running from an earlier resume is dropped, so its older result cannot
        // arrive after the new one.
        if (loadTask != null) {
            loadTask.dispose();
        }
        // The work runs on an io thread and the result arrives on the main thread, where views and
        // the apps list may be changed. A failure is only printed and leaves the previous list in
        // place.
        loadTask = Single.fromCallable(() -> loadApps(getApplicationContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showApps, Throwable::printStackTrace);
    }

    @Override
    public void onDestroy() {
        // Disposing keeps showApps() from running on a destroyed activity.
        if (loadTask != null) {
            loadTask.dispose();
        }
        super.onDestroy();
    }

    private void showApps(List<InstalledApplication> loaded) {
        apps.clear();
        apps.addAll(loaded);
        // All rows rebind because the list may have changed in both order and length.
        adapter.notifyDataSetChanged();
        // Example: three apps of 1000, 2000 and 3000 bytes give a count of 3 and 6000 bytes
        // formatted for display.
        tvSummary.setText(getString(R.string.app_manager_summary, apps.size(),
                Formatter.formatFileSize(this, getTotalSize(apps))));
    }

    /**
     * Every installed app, sorted by group and then by name, with its name, icon and size already
     * read so the list does not read them on the main thread.
     */
    static List<InstalledApplication> loadApps(Context context) {
        List<InstalledApplication> result = new ArrayList<>();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            InstalledApplication app = new InstalledApplication(context, info);
            // The return values are ignored; the calls are made here, off the main thread.
            app.getGroup();
            app.getName();
            app.getIcon();
            app.getSizeString();
            result.add(app);
        }
        Collections.sort(result, (a, b) -> {
            // String.valueOf turns a null code or name into "null", so the comparator never meets
            // null. Names compare without case, so "alpha" sorts before "Beta".
            int byGroup = String.valueOf(a.getGroup().getCode()).compareTo(String.valueOf(b.getGroup().getCode()));
            return byGroup != 0 ? byGroup : String.valueOf(a.getName()).compareToIgnoreCase(String.valueOf(b.getName()));
        });
        return result;
    }

    static long getTotalSize(List<InstalledApplication> apps) {
        long total = 0;
        for (InstalledApplication app : apps) {
            // Sums the size of each app; an empty list gives 0.
            total += app.getSize();
        }
        return total;
    }

    /**
     * Android's own uninstall screen asks the user to confirm.
     */
    static Intent createUninstallIntent(String packageName) {
        return new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
    }

    /**
     * A group title is shown above the first app of each group.
     */
    static boolean startsGroup(List<InstalledApplication> apps, int position) {
        // Example: with groups A, A, B the title shows at positions 0 and 2 but not at 1.
        return position == 0 || !String.valueOf(apps.get(position - 1).getGroup().getCode())
                .equals(String.valueOf(apps.get(position).getGroup().getCode()));
    }

    class AppAdapter extends RecyclerView.Adapter<AppViewHolder> {
        @NonNull
        @Override
        public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_manager, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {
            InstalledApplication app = apps.get(position);
            // Visibility and text are set on every bind because a recycled holder keeps what an
            // earlier row set.
            holder.tvGroup.setVisibility(startsGroup(apps, position) ? View.VISIBLE : View.GONE);
            holder.tvGroup.setText(app.getGroup().getCode());
            holder.ivIcon.setImageDrawable(app.getIcon());
            holder.tvName.setText(app.getName());
            holder.tvSize.setText(app.getSizeString());
            // Listeners are set again on each bind, so a recycled row acts on the app it now
            // shows.
            holder.viewRow.setOnClickListener(v -> app.viewInfo());
            holder.btUninstall.setOnClickListener(v -> startActivity(createUninstallIntent(app.getPackageName())));
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }
    }

    /**
     * Looks up a row's views once when it is inflated, so binding does not search the layout
     * again.
     */
    static class AppViewHolder extends RecyclerView.ViewHolder {
        final TextView tvGroup;
        final View viewRow;
        final ImageView ivIcon;
        final TextView tvName;
        final TextView tvSize;
        final View btUninstall;

        AppViewHolder(View itemView) {
            super(itemView);
            tvGroup = itemView.findViewById(R.id.tv_app_manager_group);
            viewRow = itemView.findViewById(R.id.view_app_manager_row);
            ivIcon = itemView.findViewById(R.id.iv_app_manager_icon);
            tvName = itemView.findViewById(R.id.tv_app_manager_name);
            tvSize = itemView.findViewById(R.id.tv_app_manager_size);
            btUninstall = itemView.findViewById(R.id.bt_app_manager_uninstall);
        }
    }
}
