/*
 * Shows a list of suggested apps, each with a lock or unlock icon that the user can flip. The
 * adapter keeps the caller's list itself and toggles isLocked on its items in place, so the caller
 * reads the choices back through getApps or its own reference. Each bind sets the check image, the
 * app icon and the name, and attaches a fresh click listener to the check icon only.
 */
package applock.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import belviro.model.ModelApp;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belviro.security.cleanmaster.R;

import java.util.List;

import unnamed.ItemClickListener;

public class AppRecommendAdapter extends RecyclerView.Adapter<AppRecommendAdapter.AppRecommendViewHolder> {

    private Context context;
    private List<ModelApp> apps;
    private ItemClickListener itemClickListener;
    private LayoutInflater inflater;

    public AppRecommendAdapter(Context context, List<ModelApp> apps) {
        this.context = context;
        setApps(apps);
        this.inflater = LayoutInflater.from(context);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setApps(List<ModelApp> apps) {
        this.apps = apps;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AppRecommendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_app_lock_recommend, parent, false);
        return new AppRecommendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AppRecommendViewHolder holder, int position) {
        final ModelApp app = this.apps.get(position);
        // The tick shows the item's own choice, also on a recycled row.
        holder.mIvCheck.setImageResource(app.isLocked() ? R.drawable.ic_lock : R.drawable.ic_unlock);
        holder.bindIcon(app);
        holder.bindName(app);
        // The listener captures this position's app, so it is set again on every bind and replaces
        // the previous app's listener on a recycled row.
        holder.mIvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean locked = !app.isLocked();
                app.setLocked(locked);
                // Updates the image at once rather than waiting for a rebind; no change
                // notification is sent.
                holder.mIvCheck.setImageResource(locked ? R.drawable.ic_lock : R.drawable.ic_unlock);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.apps.size();
    }

    /**
     * Returns the same list the adapter holds. Its isLocked flags carry the user's lock choices.
     */
    public List<ModelApp> getApps() {
        return this.apps;
    }

    class AppRecommendViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.lib.notificationhide.R.id.iv_app_icon) ImageView mIvAppIcon;
        @BindView(R.id.iv_check) ImageView mIvCheck;
        @BindView(playup.notification.R.id.tv_app_name) TextView tvAppName;

        AppRecommendViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Uses the app's stored icon when present, otherwise calls loadIcon with context during
         * the bind.
         */
        void bindIcon(ModelApp app) {
            Drawable iconApp;
            if (app.getIcon() == null) {
                iconApp = app.loadIcon(context);
            } else {
                iconApp = app.getIcon();
            }

            mIvAppIcon.setImageDrawable(iconApp);
        }

        void bindName(ModelApp app) {
            tvAppName.setText(app.getAppName());
        }
    }
}
