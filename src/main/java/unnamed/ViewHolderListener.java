/*
 * Callbacks for a RecyclerView view holder being shown or hidden, each with or without its bound
 * ModelApp item.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import belviro.model.ModelApp;

public interface ViewHolderListener {
    void onItemShow(RecyclerView.ViewHolder viewHolder);

    void onItemShowWith(RecyclerView.ViewHolder viewHolder, ModelApp item);

    void onItemHide(RecyclerView.ViewHolder viewHolder);

    void onItemHideWith(RecyclerView.ViewHolder viewHolder, ModelApp item);
}
