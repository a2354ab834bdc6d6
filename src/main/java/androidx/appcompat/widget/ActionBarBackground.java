/*
 * Draws an action bar container's backgrounds by handing each call to drawables held on the
 * container. The container's split and stacked flags are read on every call, so changes to them
 * show on the next redraw without updating this object. In split mode only the split drawable is
 * used; otherwise the main drawable is painted first and the stacked one over it.
 */
package androidx.appcompat.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class ActionBarBackground extends Drawable {
    final ActionBarContainer container;

    public ActionBarBackground(ActionBarContainer container) {
        this.container = container;
    }

    /**
     * When split, nothing is painted if the split drawable is null; the main drawable is not drawn
     * in that case.
     */
    public void draw(Canvas canvas) {
        if (this.container.mIsSplit) {
            if (this.container.mSplitBackground != null) {
                this.container.mSplitBackground.draw(canvas);
                return;
            }
            return;
        }
        if (this.container.mBackground != null) {
            this.container.mBackground.draw(canvas);
        }
        // Drawn after the main background so it lies on top; either layer may be absent.
        if (this.container.mStackedBackground != null && this.container.mIsStacked) {
            this.container.mStackedBackground.draw(canvas);
        }
    }

    /**
     * Uses the same split or main choice as draw but ignores the stacked layer; with no matching
     * drawable the outline is left untouched.
     */
    public void getOutline(Outline outline) {
        if (this.container.mIsSplit) {
            if (this.container.mSplitBackground != null) {
                this.container.mSplitBackground.getOutline(outline);
            }
        } else if (this.container.mBackground != null) {
            this.container.mBackground.getOutline(outline);
        }
    }

    /**
     * Alpha and color filter are ignored; the delegate drawables keep their own settings.
     */
    public void setAlpha(int i) {
    }

    public void setColorFilter(ColorFilter colorFilter) {
    }

    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
