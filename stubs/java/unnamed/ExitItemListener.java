/*
 * Stand-in for the maker's exit-dialog library (appstacks.exitad, not served by any registry): the
 * action an exit-dialog item runs when its button is tapped.
 */
package unnamed;

public interface ExitItemListener {

    void onAction();
}
