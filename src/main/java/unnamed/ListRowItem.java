package unnamed;

import android.view.View;

/**
 * Row model whose title is either a resource id or a string, depending on the constructor. The
 * unused one stays 0 or null.
 */
public class ListRowItem {

    private int index;
    private int titleRes;
    private String description;
    private String title;

    /**
     * Only the five-argument constructor can set this to true; the others leave it false.
     */
    private boolean locked;
    private boolean expanded = false;
    private boolean selected = false;
    /**
     * Flags start false and change only through their setters.
     */
    private boolean enabled = false;
    private boolean visible = false;
    private boolean highlighted = false;
    private View.OnClickListener clickListener;

    public ListRowItem() {
    }

    public ListRowItem(int index, int title, String description, View.OnClickListener listener) {
        this.index = index;
        titleRes = title;
        this.description = description;
        this.clickListener = listener;
        this.locked = false;
    }

    public ListRowItem(int index, String title, String description, View.OnClickListener listener) {
        this.index = index;
        this.title = title;
        this.description = description;
        this.clickListener = listener;
        this.locked = false;
    }

    public ListRowItem(int index, int title, String description, View.OnClickListener listener, boolean locked) {
        // Builds through the resource-id constructor, which sets locked to false, then overrides
        // it.
        this(index, title, description, listener);
        this.locked = locked;
    }

    public int getIndex() {
        return index;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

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
