/*
 * Callback that a drawer item fires on every click, before its own action.
 */
package unnamed;

public interface MenuItemListener {

    public void onMenuItemClicked();

}
