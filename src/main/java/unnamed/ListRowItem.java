/*
 * Holds the data for one list row: a position index, an icon, a description, a click listener and
 * a set of boolean flags. The lock flag is fixed at construction and is true only when the
 * five-argument constructor is given true; selected, enabled and visible start false and can be
 * changed through setters.
 */
package unnamed;

import android.view.View;

/**
 * Row model whose icon is either a resource id or an image address, depending on the constructor.
 * The unused one stays 0 or null.
 */
public class ListRowItem {

    private int index;
    private int iconRes;
    private String description;
    private String iconUrl;

    private boolean locked;
    private boolean expanded = false;
    private boolean selected = false;
    private boolean enabled = false;
    private boolean visible = false;
    private boolean highlighted = false;
    private View.OnClickListener clickListener;

    /**
     * Leaves the index and icon resource at 0, the texts and listener at null and every flag
     * false.
     */
    public ListRowItem() {
    }

    public ListRowItem(int index, int iconRes, String description, View.OnClickListener listener) {
        this.index = index;
        this.iconRes = iconRes;
        this.description = description;
        this.clickListener = listener;
        this.locked = false;
    }

    public ListRowItem(int index, String iconUrl, String description, View.OnClickListener listener) {
        this.index = index;
        this.iconUrl = iconUrl;
        this.description = description;
        this.clickListener = listener;
        this.locked = false;
    }

    /**
     * Delegates to the resource-icon constructor, which sets locked to false, then overwrites it
     * with the given value.
     */
    public ListRowItem(int index, int iconRes, String description, View.OnClickListener listener, boolean locked) {
        this(index, iconRes, description, listener);
        this.locked = locked;
    }

    public int getIndex() {
        return index;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * There is no setter, so this returns the value set at construction.
     */
    public boolean isLocked() {
        return locked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
