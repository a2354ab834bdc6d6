/*
 * Draws a background drawable that fills the view. While a ValueAnimator runs, it also draws a
 * horizontal line whose height moves from top to bottom with the animated fraction. startScan()
 * picks the line colour, replaces any running animator and stores each animated value in sweep
 * before redrawing. onDraw() reads sweep and skips the line and icon once the animator is cleared.
 * Attaching the view starts a repeating sweep unless that is turned off, and detaching stops it.
 */
package belviro.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The scan picture: a background image with a scan line sweeping over it from top to bottom. The
 * optional scan icon is drawn over the part the line has passed. The line's colour follows the
 * optimize step (0 junk, 1 battery, 2 cooler).
 */
public class AntivirusScanAnimView extends View {

    /**
     * Indexed by the mode passed to startScan().
     */
    private static final int[] STEP_COLORS = {0xFFFFA000, 0xFF43A047, 0xFF1E88E5};

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable scanBackground;
    private Drawable scanIcon;
    private boolean startAnimation = true;
    private ValueAnimator animator;
    /**
     * Animated fraction from 0 to 1; drawn only while animator is set.
     */
    private float sweep;

    public AntivirusScanAnimView(Context context) {
        this(context, null);
    }

    public AntivirusScanAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStrokeWidth(6f);
        linePaint.setColor(0xFF00E5FF);
    }

    public void setScanBackground(Drawable drawable) {
        scanBackground = drawable;
        invalidate();
    }

    public void setScanIconScan(Drawable drawable) {
        scanIcon = drawable;
        invalidate();
    }

    /** Whether the sweep plays as soon as the view is attached. */
    public void setStartAnimation(boolean startAnimation) {
        this.startAnimation = startAnimation;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animator check keeps a scan the caller started before attaching from being replaced.
        if (startAnimation && animator == null) {
            startAnimation(3000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    /** Sweeps once, or over and over while repeat is true, each sweep taking duration ms. */
    public void startScan(boolean repeat, int mode, int duration) {
        // The mode is clamped to the table, so -1 uses the first colour and 5 the last.
        linePaint.setColor(STEP_COLORS[Math.max(0, Math.min(mode, STEP_COLORS.length - 1))]);
        // Cancels any running sweep, so only one animator drives sweep.
        stopScan();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        // Without repeat the animator stays set after it ends, so the line stays drawn at the
        // bottom with the whole icon shown.
        animator.setRepeatCount(repeat ? ValueAnimator.INFINITE : 0);
        animator.addUpdateListener(animation -> {
            sweep = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopScan() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public void startAnimation(int duration) {
        startScan(true, 2, duration);
    }

    public void stopAnimation() {
        stopScan();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (scanBackground != null) {
            scanBackground.setBounds(0, 0, width, height);
            scanBackground.draw(canvas);
        }
        if (animator == null) {
            return;
        }
        // Example: height 400 and sweep 0.25 put the line at y 100, and the icon is clipped to the
        // band from 0 to 100 above it.
        float y = height * sweep;
        if (scanIcon != null) {
            canvas.save();
            canvas.clipRect(0, 0, width, y);
            scanIcon.setBounds(0, 0, width, height);
            scanIcon.draw(canvas);
            canvas.restore();
        }
        canvas.drawLine(0, y, width, y, linePaint);
    }
}
