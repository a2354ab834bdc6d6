/*
 * Stand-in for the maker's animation-screen callbacks (com.norretor.commons). AnimAdTask is what
 * an AnimAd reports back to the screen that shows it.
 */
package com.norretor.commons.anim;

public interface AppAnimationCallBack {

    interface AnimAdTask {
        /**
         * The ad is done with (dismissed, or it will not load): the screen goes on.
         */
        void doNextTask();

        void onAdClick();
    }
}
