/*
 * When the hint animation ends, clears hintEnabled and hides tv_hint; the start and repeat
 * callbacks are empty, so the hint stays visible for the whole animation.
 */
package com.dortavel.fragment.circle;

import android.view.View;
import android.view.animation.Animation;

class HintAnimationListener implements android.view.animation.Animation.AnimationListener {
    final QuestionListFragment fragment;

    HintAnimationListener(QuestionListFragment fragment) {
        this.fragment = fragment;
    }

    public void onAnimationEnd(Animation animation) {
        fragment.hintEnabled = false;
        fragment.tv_hint.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
