/*
 * Binds each row item to a tile inflated from the caller's layout. The icon comes from a URL
 * through Picasso when one is set, and from a drawable resource otherwise. A coloured mark and a
 * lock badge are shown or hidden from the item's flags. The adapter keeps the caller's list by
 * reference, so later changes to that list reach the grid only after the adapter's notify calls.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belviro.security.cleanmaster.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Grid of function tiles. A row's icon is its titleRes drawable, or for in-house rows (built with a
 * String title) the image at that URL; the label is its description. A selected row ("needs action")
 * shows an orange mark and an enabled row (VPN on) a green one; a locked row shows the lock badge.
 */
public class FunctionAdapter extends RecyclerView.Adapter<FunctionAdapter.ItemHolder> {

    private final List<ListRowItem> items;
    private final Context context;
    private final int itemLayout;

    public FunctionAdapter(List<ListRowItem> items, Context context, int itemLayout) {
        this.items = items;
        this.context = context;
        this.itemLayout = itemLayout;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        ListRowItem item = items.get(position);
        // A non-empty URL wins over the resource; a null URL and "" both fall back to getIconRes.
        if (!TextUtils.isEmpty(item.getIconUrl())) {
            Picasso.get().load(item.getIconUrl()).into(holder.icon);
        } else {
            holder.icon.setImageResource(item.getIconRes());
        }
        holder.name.setText(item.getDescription());
        // Every view is set on each bind, both to shown and to hidden, because holders are
        // recycled and would otherwise keep another row's state.
        holder.mark.setVisibility(item.isSelected() || item.isEnabled() ? View.VISIBLE : View.GONE);
        // Selected takes precedence over enabled, so a row that is both gets orange; when neither
        // is set the colour is still applied but the mark is hidden.
        holder.mark.setBackgroundColor(item.isSelected() ? Color.parseColor("#FF8F00") : Color.parseColor("#43A047"));
        holder.lock.setVisibility(item.isLocked() ? View.VISIBLE : View.GONE);
        // This is replaced on every bind; a null listener clears the one left behind by a recycled
        // row.
        holder.itemView.setOnClickListener(item.getClickListener());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the four views once per inflated tile, so binding does no view lookups.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final View mark;
        final View lock;

        ItemHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_item_icon);
            name = view.findViewById(R.id.tv_item_name);
            mark = view.findViewById(R.id.v_item_mark);
            lock = view.findViewById(R.id.iv_item_lock);
        }
    }
}
