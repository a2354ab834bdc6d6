/*
 * Shows a searchable list of apps with a lock toggle on each row. allApps keeps the full set and
 * filteredApps holds what the rows show; filter rebuilds filteredApps from allApps and notifies
 * the view, while setApps resets both without notifying. When a search matches nothing, one empty
 * ModelApp is added and noResult is set, so getItemCount returns one and bindApp turns that row
 * into the message text. A tap flips the app's lock flag, spins its icon and passes the app to the
 * listener.
 */
package applock.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import belviro.model.ModelApp;

import applock.MImageLoader;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belviro.security.cleanmaster.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ItemClickListener;

public class AppLockAdapter extends RecyclerView.Adapter<AppLockAdapter.AppLockViewHolder> {

    private Context context;
    /**
     * Source for every filter pass; filter only reads it.
     */
    private List<ModelApp> allApps;
    private List<ModelApp> filteredApps;
    private ItemClickListener itemClickListener;
    private LayoutInflater inflater;
    /**
     * True only while filteredApps holds the single placeholder; bindApp and the click listener
     * both read it.
     */
    private boolean noResult;

    /**
     * Built once and shared by all rows; each turns the icon a full circle about its centre in 300
     * ms, in opposite directions.
     */
    private RotateAnimation counterClockwiseAnimation;
    private RotateAnimation clockwiseAnimation;

    public AppLockAdapter(Context context, List<ModelApp> apps) {
        this.context = context;
        // Both lists are copied, so filter can clear filteredApps without touching allApps or the
        // caller's list.
        allApps = new ArrayList<>(apps);
        filteredApps = new ArrayList<>(apps);
        inflater = LayoutInflater.from(context);
        initAnimations();
    }

    private void initAnimations() {
        counterClockwiseAnimation = new RotateAnimation(
                0f, -360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        counterClockwiseAnimation.setDuration(300);
        counterClockwiseAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        counterClockwiseAnimation.setRepeatMode(Animation.REVERSE);

        clockwiseAnimation = new RotateAnimation(
                0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        clockwiseAnimation.setDuration(300);
        clockwiseAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        clockwiseAnimation.setRepeatMode(Animation.REVERSE);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Replaces both lists with fresh copies and drops the no-result row. No change notification is
     * sent here.
     */
    public void setApps(List<ModelApp> apps) {
        allApps = new ArrayList<>(apps);
        filteredApps = new ArrayList<>(apps);
        noResult = false;
    }

    @NonNull
    @Override
    public AppLockViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_app, parent, false);
        return new AppLockViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AppLockViewHolder holder, int position) {
        final ModelApp app = filteredApps.get(position);
        holder.bindApp(app);

        // The row and its button share this listener. animateToggle reads the button's state
        // before the flag flips, then both flip together. The listener gets the app with isLocked
        // already toggled. The no-result row holds no app, so a tap on it does nothing.
        View.OnClickListener clickListener = v -> {
            if (noResult) return;
            holder.animateToggle();
            app.setLocked(!app.isLocked());
            if (itemClickListener != null) {
                itemClickListener.onItemClick(app);
            }
        };

        holder.itemView.setOnClickListener(clickListener);
        holder.mIbAction.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return filteredApps.size();
    }

    /**
     * A null or empty name restores the full set; any other name keeps, in allApps order, the apps
     * whose name contains it, ignoring case. Example: "cam" keeps "Camera" and "Webcam Pro" but
     * drops "Clock".
     */
    public void filter(String name) {
        if (TextUtils.isEmpty(name)) {
            // Refills when some apps are hidden or the no-result row shows.
            if (noResult || filteredApps.size() < allApps.size()) {
                filteredApps.clear();
                filteredApps.addAll(allApps);
            }
        } else {
            filteredApps.clear();
            for (ModelApp app : allApps) {
                if (app.getAppName().toLowerCase().contains(name.toLowerCase())) {
                    filteredApps.add(app);
                }
            }
        }
        // An empty placeholder item is shown as the "no result" row
        if (filteredApps.size() == 0) {
            noResult = true;
            // The placeholder goes only into filteredApps, never allApps, and the next call clears
            // or refills filteredApps because noResult is now true.
            filteredApps.add(new ModelApp());
        } else {
            noResult = false;
        }
        notifyDataSetChanged();
    }

    class AppLockViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.lib.notificationhide.R.id.iv_app_icon)
        ImageView mIvAppIcon;
        @BindView(playup.notification.R.id.tv_app_name)
        TextView mTvAppName;
        @BindView(R.id.ib_action)
        ImageView mIbAction;
        @BindView(R.id.layout_item)
        RelativeLayout layoutItem;
        @BindView(R.id.tv_no_result)
        TextView tvNoResult;

        AppLockViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindApp(ModelApp app) {
            // A new loader starts on the shared thread pool on every bind, including the
            // placeholder row.
            MImageLoader mImageLoader = new MImageLoader(context, app, mIvAppIcon);
            mImageLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // A recycled holder may have shown either layout, so each branch sets the visibility
            // of both views.
            if (noResult) {
                System.out.println("====================> no result true");
                layoutItem.setVisibility(View.GONE);
                tvNoResult.setVisibility(View.VISIBLE);
            } else {
                layoutItem.setVisibility(View.VISIBLE);
                tvNoResult.setVisibility(View.GONE);
                mTvAppName.setText(app.getAppName());
                mIbAction.setImageResource(R.drawable.selector_button_lock);
                // The button's selected state mirrors isLocked.
                mIbAction.setSelected(app.isLocked());
                mIbAction.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Picks the direction from the button's state before flipping it: a selected (locked)
         * button spins the icon counter-clockwise, an unselected one clockwise. Example: tapping a
         * locked app spins it counter-clockwise and leaves the button unselected, which matches
         * isLocked once the click listener flips it.
         */
        void animateToggle() {
            if (mIbAction != null) {
                if (mIbAction.isSelected()) {
                    mIvAppIcon.startAnimation(counterClockwiseAnimation);
                } else {
                    mIvAppIcon.startAnimation(clockwiseAnimation);
                }
                mIbAction.setSelected(!mIbAction.isSelected());
            }
        }
    }
}
