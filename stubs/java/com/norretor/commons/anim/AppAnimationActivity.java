/*
 * Stand-in for the maker's animation screen (com.norretor.commons). The subclass names its layout
 * and the ViewGroup in it that holds the animation; setAppAnimation puts an animated view there.
 */
package com.norretor.commons.anim;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public abstract class AppAnimationActivity extends Activity {
    private View appAnimation;

    public abstract int getLayoutId();

    public abstract int getRootView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    public void setAppAnimation(View animation) {
        ViewGroup root = findViewById(getRootView());
        appAnimation = animation;
        root.addView(animation, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onDestroy() {
        if (appAnimation != null) {
            appAnimation.clearAnimation();
        }
        super.onDestroy();
    }
}
