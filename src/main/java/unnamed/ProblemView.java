package unnamed;

import android.widget.ListView;

/**
 * Contract for the problem list display: showing state, refresh, its ListView, and clearing the
 * list.
 */
public interface ProblemView {

    /**
     * Return problem view displaying status
     */
    boolean isShowing();

    /**
     * Trigger refresh of the problem view
     */
    void refresh();

    /**
     * Return the instance of ListView
     */
    ListView getListView();

    /**
     * Clear the displayed list
     */
    void clearList();
}
