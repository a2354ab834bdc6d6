/*
 * Stand-in for the ViewAnimator library (florent37's, not served by any registry): a chain of property
 * animations built step by step. animate(View...) opens the chain and thenAnimate(View...) each further
 * step; start() plays the steps one after another, and each step's onStop listener runs when that step
 * ends. cancel() stops the running step and the rest of the chain.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class ViewAnimation {

    private static class Step {
        View[] views;
        final List<String> properties = new ArrayList<>();
        final List<float[]> values = new ArrayList<>();
        long duration = 3000;
        long startDelay;
        int repeatCount;
        int repeatMode = ValueAnimator.RESTART;
        Interpolator interpolator;
        AnimatorListeners.AnimatorStopListener stopListener;
    }

    private final List<Step> steps = new ArrayList<>();
    private Step step;
    private Animator running;
    private boolean cancelled;

    public static ViewAnimation animate(View... views) {
        return new ViewAnimation().thenAnimate(views);
    }

    public ViewAnimation thenAnimate(View... views) {
        step = new Step();
        step.views = views;
        steps.add(step);
        return this;
    }

    private ViewAnimation property(String name, float... values) {
        step.properties.add(name);
        step.values.add(values);
        return this;
    }

    public ViewAnimation alpha(float... values) {
        return property("alpha", values);
    }

    public ViewAnimation scaleX(float... values) {
        return property("scaleX", values);
    }

    public ViewAnimation scaleY(float... values) {
        return property("scaleY", values);
    }

    public ViewAnimation scale(float... values) {
        return scaleX(values).scaleY(values);
    }

    public ViewAnimation translation(float... values) {
        return property("translationY", values);
    }

    public ViewAnimation fadeOut() {
        return alpha(1f, 0f);
    }

    public ViewAnimation pulse() {
        return scale(1f, 1.1f, 1f);
    }

    public ViewAnimation shake() {
        return property("translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
    }

    public ViewAnimation applyInterpolator() {
        step.interpolator = new DecelerateInterpolator();
        return this;
    }

    public ViewAnimation duration(long duration) {
        step.duration = duration;
        return this;
    }

    public ViewAnimation startDelay(long startDelay) {
        step.startDelay = startDelay;
        return this;
    }

    public ViewAnimation repeatCount(int repeatCount) {
        step.repeatCount = repeatCount;
        return this;
    }

    public ViewAnimation repeatMode(int repeatMode) {
        step.repeatMode = repeatMode;
        return this;
    }

    public ViewAnimation onStop(AnimatorListeners.AnimatorStopListener listener) {
        step.stopListener = listener;
        return this;
    }

    public ViewAnimation start() {
        cancelled = false;
        play(0);
        return this;
    }

    public void cancel() {
        cancelled = true;
        if (running != null) {
            running.cancel();
        }
    }

    private void play(final int index) {
        if (cancelled || index >= steps.size()) {
            return;
        }
        final Step current = steps.get(index);
        List<Animator> animators = new ArrayList<>();
        for (View view : current.views) {
            for (int i = 0; i < current.properties.size(); i++) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, current.properties.get(i), current.values.get(i));
                animator.setRepeatCount(current.repeatCount);
                animator.setRepeatMode(current.repeatMode);
                animators.add(animator);
            }
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(current.duration);
        set.setStartDelay(current.startDelay);
        if (current.interpolator != null) {
            set.setInterpolator(current.interpolator);
        }
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                if (current.stopListener != null) {
                    current.stopListener.onStop();
                }
                play(index + 1);
            }
        });
        running = set;
        set.start();
    }
}
