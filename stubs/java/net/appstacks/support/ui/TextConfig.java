/*
 * Stand-in for the maker's splash-support library (net.appstacks.support.ui): how a splash text is
 * shown (size from a dimension resource, all caps).
 */
package net.appstacks.support.ui;

import android.util.TypedValue;
import android.widget.TextView;

public class TextConfig {

    private int textSize;
    private boolean allCaps;

    /** Takes a dimension resource id. */
    public TextConfig setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public TextConfig setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
        return this;
    }

    void applyTo(TextView textView) {
        if (textSize != 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getResources().getDimension(textSize));
        }
        textView.setAllCaps(allCaps);
    }
}
