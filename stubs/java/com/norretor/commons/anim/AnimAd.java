/*
 * Stand-in for the maker's animation-screen ad (com.norretor.commons): the app supplies it, the
 * animation screen loads it, shows it when it is loaded and goes on when the task says so.
 */
package com.norretor.commons.anim;

public interface AnimAd {

    void loadAd(AppAnimationCallBack.AnimAdTask task);

    void showAd();

    boolean isAdLoaded();
}
