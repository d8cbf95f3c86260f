/*
 * Cleans up a CountdownTimer's animator when it stops. On both end and cancel, the listener
 * removes itself and the paired update listener, so a restarted animator carries no stale
 * listeners. Only the end path runs the timer's endAction, and only when one is set.
 */
package com.dortavel.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

class CountdownAnimatorListener extends AnimatorListenerAdapter {

    final CountdownView.CountdownTimer state;
    final ValueAnimator.AnimatorUpdateListener updateListener;

    CountdownAnimatorListener(CountdownView.CountdownTimer state, ValueAnimator.AnimatorUpdateListener animatorUpdateListener) {
        this.state = state;
        this.updateListener = animatorUpdateListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        animation.removeListener(this);
        state.animator.removeUpdateListener(updateListener);

        if (state.endAction != null) {
            state.endAction.run();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        animation.removeListener(this);
        state.animator.removeUpdateListener(updateListener);
    }
}
