/*
 * Draws a stripe bitmap that slides sideways and shows only through an arc bitmap. Both bitmaps
 * are decoded on a background thread when the view is built, and onDraw draws nothing until both
 * exist. Callers set stripeSource and layerBounds, then drive offset from a ValueAnimator through
 * updateOffset, which redraws each frame. Drawing happens in an offscreen layer, so the arc's
 * multiply blend mixes only with the stripe and not with whatever lies under the view.
 */
package belviro.animationhome;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belviro.security.cleanmaster.R;

import unnamed.ThreadUtils;

public class FlashStripeView extends View {

    public RectF stripeSource;
    /**
     * Volatile because the background decode writes the bitmaps while onDraw reads them on the UI
     * thread.
     */
    public volatile Bitmap stripeBitmap;
    public RectF layerBounds;
    private volatile Bitmap arcBitmap;
    private Paint arcPaint;
    private Paint stripePaint;

    /**
     * Horizontal shift in pixels added to both edges of stripeSource.
     */
    private int offset;

    private RectF stripeDest;

    public FlashStripeView(Context context) {
        super(context);

        init();
    }

    public FlashStripeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setFilterBitmap(true);
        arcPaint.setDither(true);
        arcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

        stripePaint = new Paint();
        stripePaint.setAntiAlias(true);
        stripePaint.setFilterBitmap(true);
        stripePaint.setDither(true);

        layerBounds = new RectF();
        stripeDest = new RectF();

        // Decode the bitmaps off the UI thread, then redraw with them
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                loadBitmaps();
            }
        });
    }

    private void loadBitmaps() {
        stripeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_stripe);
        arcBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_arc);
        // postInvalidate is used because this runs off the UI thread, where invalidate may not be
        // called.
        postInvalidate();
    }

    public static void updateOffset(FlashStripeView view, ValueAnimator anim) {
        // The animated value must be an Integer, as from ValueAnimator.ofInt, or the cast throws.
        // With stripeSource from 0 to 50 and a value of 30, the stripe is drawn from 30 to 80.
        view.offset = (int) anim.getAnimatedValue();
        view.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (stripeBitmap == null || arcBitmap == null) return;

        // Both drawings land in this layer and restore() composites it back, so the multiply
        // combines arc with stripe alone; multiply keeps alpha only where both are opaque.
        canvas.saveLayer(layerBounds, null, Canvas.ALL_SAVE_FLAG);

        if (stripeSource != null) {
            // stripeDest is reused each frame instead of allocating a new rectangle during
            // animation.
            stripeDest.set(
                    stripeSource.left + offset,
                    stripeSource.top,
                    stripeSource.right + offset,
                    stripeSource.bottom
            );
            canvas.drawBitmap(stripeBitmap, null, stripeDest, stripePaint);
        }

        // The arc is multiplied over the stripe, so the stripe only shows inside it
        if (layerBounds != null) {
            canvas.drawBitmap(arcBitmap, null, layerBounds, arcPaint);
        }
        canvas.restore();
    }
}
