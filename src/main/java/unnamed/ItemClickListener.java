/*
 * Callback that receives the ModelApp of an item the user tapped.
 */
package unnamed;

import belviro.model.ModelApp;

public interface ItemClickListener {
    void onItemClick(ModelApp modelApp);
}
