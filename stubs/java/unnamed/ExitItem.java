/*
 * Stand-in for the maker's exit-dialog library (appstacks.exitad): one suggestion in the exit dialog,
 * a title and an action button that runs the listener.
 */
package unnamed;

import android.content.Context;

public class ExitItem {

    final String title;
    final String action;
    final ExitItemListener listener;

    public ExitItem(Context context, String title, String action, ExitItemListener listener) {
        this.title = title;
        this.action = action;
        this.listener = listener;
    }
}
