package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public interface ViewHolderListener {
    void onItemShow(RecyclerView.u82dfu5229u56fdu5bb6u751fu6b7bu4ee5 viewHolder);

    void onItemShowWith(RecyclerView.u82dfu5229u56fdu5bb6u751fu6b7bu4ee5 viewHolder, AppItem item);

    void onItemHide(RecyclerView.u82dfu5229u56fdu5bb6u751fu6b7bu4ee5 viewHolder);

    void onItemHideWith(RecyclerView.u82dfu5229u56fdu5bb6u751fu6b7bu4ee5 viewHolder, AppItem item);
}
