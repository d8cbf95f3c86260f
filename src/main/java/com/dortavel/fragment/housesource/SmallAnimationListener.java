/*
 * Chains the allow-count tip animation: when hideAnimation ends, it posts the fragment's
 * hideTipRunnable on allowCountText with a 5000 ms delay, and that runnable slides the text back.
 */
package com.dortavel.fragment.housesource;

import android.view.animation.Animation;

class SmallAnimationListener implements Animation.AnimationListener {

    final HouseSourceManagerSmallFragment fragment;

    SmallAnimationListener(HouseSourceManagerSmallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.allowCountText.postDelayed(fragment.hideTipRunnable, 5000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
