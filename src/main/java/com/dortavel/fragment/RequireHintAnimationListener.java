package com.dortavel.fragment;

import android.view.View;
import android.view.animation.Animation;

class RequireHintAnimationListener implements Animation.AnimationListener {
    final HouseRequireFragment fragment;

    RequireHintAnimationListener(HouseRequireFragment var1) {
        this.fragment = var1;
    }

    public void onAnimationStart(Animation var1) {
    }

    /**
     * tv_hint stays visible while the animation plays and is hidden only when it ends.
     */
    public void onAnimationEnd(Animation var1) {
        this.fragment.tv_hint.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation var1) {
    }
}
