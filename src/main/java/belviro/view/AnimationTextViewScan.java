/*
 * Counts a text view from one whole number to another with a ValueAnimator and reports every whole
 * number passed. start() builds the animator from the current range, duration, interpolator and
 * format. Its update callback feeds report(), which fills in any numbers a frame skipped. Its end
 * callback reports the final value and clears the animator, so the next start() builds a fresh
 * one. stop() clears the animator before cancelling it, and both start() and stop() remove the
 * shared autoStart runnable, so a count posted by reset() does not run twice.
 */
package belviro.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text that counts from one whole number to another over a duration, shown through a format such
 * as "%s%%". Every whole number on the way is reported to the listeners, so callers can act on exact
 * values. After reset() the next count starts by itself once the caller's set-up is done; start() or
 * resumeAnimation() start it at once or resume a paused one.
 */
public class AnimationTextViewScan extends AppCompatTextView {

    public interface ProgressListener {
        void onStart(Object data);

        void onProgress(Object data);

        void onFinish(Object data);
    }

    public interface AnimationListener {
        void onAnimationStart(Object animation);

        void onAnimationEnd(Object animation);

        void onAnimationCancel(Object animation);
    }

    private int from;
    private int to;
    /**
     * Milliseconds, read only when start() builds a new animator, so a change made while a count
     * runs takes effect on the next count.
     */
    private long duration = 1000;
    /**
     * Passed to String.format with one int, so it must hold exactly one placeholder that accepts
     * an int, such as %s or %d.
     */
    private String format = "%s";
    private TimeInterpolator interpolator = new LinearInterpolator();
    private ProgressListener progressListener;
    private AnimationListener animationListener;
    private ValueAnimator animator;
    /**
     * Highest value already shown and reported; report() moves it up one step at a time.
     */
    private int reported;
    /**
     * One shared instance, so removeCallbacks can find and drop a pending post of it.
     */
    private final Runnable autoStart = this::start;

    public AnimationTextViewScan(Context context) {
        super(context);
    }

    public AnimationTextViewScan(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void reset() {
        stop();
        // Dropping an earlier post first keeps two quick resets from starting twice. Posting
        // instead of calling lets the caller's setRange, setDuration and similar calls in the same
        // main-thread pass finish before the count starts.
        removeCallbacks(autoStart);
        post(autoStart);
    }

    public void setRange(int from, int to) {
        this.from = from;
        this.to = to;
    }

    public void setValueRange(int from, int to) {
        setRange(from, to);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setCountDuration(long duration) {
        setDuration(duration);
    }

    public void setCountInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.animationListener = listener;
    }

    public void startCounting(int from, int to) {
        setRange(from, to);
        start();
    }

    /** Starts the count unless one is running; a paused count resumes. */
    public void start() {
        // A direct start overrides a pending automatic one.
        removeCallbacks(autoStart);
        if (animator != null) {
            animator.resume();
            return;
        }
        // The start value is shown at once and counted as reported, so report() announces only
        // values above it.
        reported = from;
        setText(String.format(format, from));
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(animation -> report((int) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            // Set only by a cancel, which Android follows with onAnimationEnd; the flag keeps that
            // end from being reported as a finish.
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                if (progressListener != null) progressListener.onStart(from);
                if (animationListener != null) animationListener.onAnimationStart(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
                if (animationListener != null) animationListener.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                // Fills in any values between the last one shown and to, so they are all reported
                // before onFinish.
                report(to);
                // Cleared so a later start() builds a new count instead of resuming this finished
                // one.
                animator = null;
                if (progressListener != null) progressListener.onFinish(to);
                if (animationListener != null) animationListener.onAnimationEnd(animation);
            }
        });
        animator.start();
    }

    private void report(int value) {
        // Example: reported is 3 and a frame yields 6, so 4, 5 and 6 are each shown and reported
        // in order. A value at or below reported does nothing.
        while (reported < value) {
            reported++;
            setText(String.format(format, reported));
            if (progressListener != null) progressListener.onProgress(reported);
        }
    }

    public void resumeAnimation() {
        start();
    }

    public void pause() {
        if (animator != null) {
            animator.pause();
        }
    }

    public void pauseAnimation() {
        pause();
    }

    /** Cancels the running count; its end is not reported. */
    public void stop() {
        removeCallbacks(autoStart);
        if (animator != null) {
            // The field is cleared before cancel, so the view counts as idle while the cancel
            // callbacks run, and a start() called from them builds a new animator.
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
    }

    public void stopAnimation() {
        stop();
    }

    public void stopCounting() {
        stop();
    }
}
