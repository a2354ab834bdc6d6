/*
 * Stand-in for android-gif-drawable's GifImageView. The real library decodes GIFs in native code,
 * which cannot load on the JVM host; this view shows its image as a plain ImageView does.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Only the XML constructor exists here. android-gif-drawable's GifImageView also has
 * GifImageView(Context) and the style-attribute constructors.
 */
public class GifImageView extends ImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
