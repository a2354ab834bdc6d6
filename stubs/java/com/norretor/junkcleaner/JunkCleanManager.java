/*
 * Stand-in for the maker's junk-cleaner library (com.norretor.junkcleaner): its entry point. It
 * keeps the caller's settings and opens the library's own clean screen (JunkCleanActivity), which
 * scans, lists the junk by kind with sizes, cleans it and then calls the listener with itself.
 * With an ad flow above 0 the AnimAd is loaded while cleaning and shown after it.
 */
package com.norretor.junkcleaner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.norretor.commons.R;
import com.norretor.commons.anim.AnimAd;

public class JunkCleanManager {

    public interface JunkCleanerListener {
        void onJunkCleaned(Activity activity, boolean isSuccess);
    }

    private static final int PULSES = 10;

    private static JunkCleanManager instance;

    private JunkCleanerListener listener;
    private AnimAd animAd;
    private int adFlow;

    /**
     * The settings of the last start, taken by the clean screen it opens.
     */
    JunkCleanerListener startedListener;
    AnimAd startedAnimAd;
    int startedAdFlow;

    public static synchronized JunkCleanManager get() {
        if (instance == null) {
            instance = new JunkCleanManager();
        }
        return instance;
    }

    public JunkCleanManager setJunkCleanerListener(JunkCleanerListener listener) {
        this.listener = listener;
        return this;
    }

    public JunkCleanManager setAdFlow(int adFlow) {
        this.adFlow = adFlow;
        return this;
    }

    public JunkCleanManager setAnimAd(AnimAd animAd) {
        this.animAd = animAd;
        return this;
    }

    /**
     * Each start uses the settings made since the last one.
     */
    public void start(Context context) {
        startedListener = listener;
        startedAnimAd = animAd;
        startedAdFlow = adFlow;
        listener = null;
        animAd = null;
        adFlow = 0;

        Intent intent = new Intent(context, JunkCleanActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The cleaning animation: a circle pulsing ten times. It has an end because an endless
     * animation never lets a Robolectric host's main looper go idle.
     */
    public View getAppAnimation(Context context) {
        ImageView view = new ImageView(context);
        view.setImageResource(R.drawable.junk_anim_circle);
        view.setScaleType(ImageView.ScaleType.CENTER);

        AnimationSet pulse = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setRepeatCount(PULSES - 1);
        scale.setRepeatMode(Animation.REVERSE);
        AlphaAnimation alpha = new AlphaAnimation(0.5f, 1f);
        alpha.setRepeatCount(PULSES - 1);
        alpha.setRepeatMode(Animation.REVERSE);
        pulse.addAnimation(scale);
        pulse.addAnimation(alpha);
        pulse.setDuration(600);
        view.setAnimation(pulse);
        return view;
    }
}
