/*
 * Shows a list of VirusModel entries in a RecyclerView, one row per entry with its name in red,
 * its file path, a fixed virus icon and a check image. The adapter keeps a reference to the list
 * it was given, so callers and adapter share the same entries. Tapping a row flips that entry's
 * selected flag and its check image together, and getModels returns the same list so a caller can
 * read which entries were chosen.
 */
package belviro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import belviro.model.VirusModel;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belviro.security.cleanmaster.R;

import java.util.List;

import androidx.core.content.ContextCompat;

public class VirusAdapter extends RecyclerView.Adapter<VirusAdapter.VirusViewHolder> {

    private Context context;
    private List<VirusModel> models;
    private LayoutInflater inflater;

    public VirusAdapter(Context context, List<VirusModel> models) {
        this.context = context;
        this.models = models;
        this.inflater = LayoutInflater.from(this.context);
    }

    @NonNull
    @Override
    public VirusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // gives the row layout params from it.
        View view = inflater.inflate(R.layout.item_virus, parent, false);

        return new VirusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final VirusViewHolder holder, final int position) {
        final VirusModel model = models.get(position);

        holder.bind(model);
        // Tapping a row toggles its selection
        holder.itemView.setOnClickListener(v -> {
            // The listener captures the model rather than the position, so it toggles the entry
            // this row was bound to; each rebind replaces the listener.
            boolean selected = model.isSelected();
            model.setSelected(!selected);
            // Only the check image is changed, so the row is not rebound and the rest of it stays
            // as drawn.
            holder.setChecked(!selected);
        });
    }

    @Override
    public int getItemCount() { return models.size(); }

    class VirusViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_app_name)
        TextView tvVirusName;

        @BindView(R.id.tv_app_description)
        TextView tvVirusFilePath;

        @BindView(R.id.iv_app_icon)
        ImageView ivVirusIcon;

        @BindView(R.id.ib_action)
        ImageView ibAction;

        VirusViewHolder(View view) {
            super(view);
            // Fields must be bound here, before bind() runs, or every setter in bind() would hit a
            // null view.
            ButterKnife.bind(this, view);
        }

        void bind(VirusModel model) {
            tvVirusName.setText(model.getName());
            tvVirusName.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
            tvVirusFilePath.setText(model.getFilePath());
            ivVirusIcon.setImageResource(R.drawable.deepscan_ic_virus);
            // The image is set from the stored flag on every bind, so a recycled row never keeps
            // the previous entry's check state.
            ibAction.setImageResource(model.isSelected() ? R.drawable.nm_all_vector_checked : R.drawable.nm_all_vector_uncheck);
        }

        void setChecked(boolean checked) {
            ibAction.setImageResource(checked ? R.drawable.nm_all_vector_checked : R.drawable.nm_all_vector_uncheck);
        }
    }

    public List<VirusModel> getModels() {
        return models;
    }
}
