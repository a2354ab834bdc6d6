/*
 * Clips everything the layout draws to a rounded rectangle. Each draw renders the children into an
 * offscreen ARGB bitmap, paints a cached alpha mask over it with a CLEAR paint so the mask's
 * opaque corner pixels are erased, and then copies the buffer onto the real canvas. The radius is
 * read once during construction, and the mask is rebuilt only when the canvas size changes.
 */
package com.norretor.appchanged.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.norretor.dialog.appchanged.R;

public class AcdRoundedCornerLayout extends LinearLayout {
    /**
     * Radius in pixels from the radius attribute, or 0 when the attribute is absent; with 0 the
     * mask has no opaque pixels, so nothing is clipped.
     */
    private float cornerRadius;

    private Paint paint;
    private Paint maskPaint;

    /**
     * Null until the first draw with a positive size, then kept for as long as the canvas size
     * stays the same.
     */
    private Bitmap maskBitmap;

    public AcdRoundedCornerLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public AcdRoundedCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public AcdRoundedCornerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // With a null attribute set, as from the one-argument constructor, the default of 0 is
        // used; defStyle is not passed on here.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DmgRoundedCornerLayout, 0, 0);
        try {
            cornerRadius = a.getDimension(R.styleable.DmgRoundedCornerLayout_radius, 0);
        } finally {
            a.recycle();
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // ViewGroups skip their own draw by default; clearing that flag makes the overridden draw
        // run.
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        // The canvas size, not the view size, sets the buffer size; with a zero width or height
        // nothing is drawn at all, children included.
        int w = canvas.getWidth();
        int h = canvas.getHeight();

        if (w > 0 && h > 0) {
            Bitmap off = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas bufferCanvas = new Canvas(off);
            super.draw(bufferCanvas);

            // The mask is built for the drawn size and reused until the size changes.
            if (maskBitmap == null || maskBitmap.getWidth() != w || maskBitmap.getHeight() != h) {
                maskBitmap = createMask(w, h);
            }

            bufferCanvas.drawBitmap(maskBitmap, 0f, 0f, maskPaint);
            canvas.drawBitmap(off, 0f, 0f, paint);
        }
    }

    /**
     * For a 100x100 mask with radius 10, the whole bitmap is first filled opaque and the rounded
     * rectangle is then cleared, leaving opaque alpha only in the four corner areas outside the
     * arcs.
     */
    private Bitmap createMask(int width, int height) {
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(mask);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);

        canvas.drawRect(0, 0, width, height, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, paint);
        return mask;
    }
}
