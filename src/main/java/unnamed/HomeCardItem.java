/*
 * Holds the fixed data for one home-screen card: an icon resource id, title, description, button
 * label and the click listener to run; every field is set in the constructor and there are no
 * setters, so an item cannot change after it is built.
 */
package unnamed;

import android.view.View;

public class HomeCardItem {

    private int iconResId;
    private String title;
    private String description;
    private String buttonText;
    private View.OnClickListener clickListener;

    public HomeCardItem(int iconResId, String title, String description, String buttonText, View.OnClickListener clickListener) {
        this.iconResId = iconResId;
        this.title = title;
        this.description = description;
        this.buttonText = buttonText;
        this.clickListener = clickListener;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
