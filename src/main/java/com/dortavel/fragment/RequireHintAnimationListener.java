/*
 * Animation listener whose only action is hiding the fragment's tv_hint when the animation ends;
 * start and repeat do nothing.
 */
package com.dortavel.fragment;

import android.view.View;
import android.view.animation.Animation;

class RequireHintAnimationListener implements Animation.AnimationListener {
    final HouseRequireFragment fragment;

    RequireHintAnimationListener(HouseRequireFragment fragment) {
        this.fragment = fragment;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        // GONE also removes the hint from layout, so the space it took is freed.
        this.fragment.tv_hint.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
