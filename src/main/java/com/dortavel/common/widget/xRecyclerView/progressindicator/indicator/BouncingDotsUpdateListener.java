/*
 * Copies each frame's float value into one slot of a BouncingDotsIndicator's offsets array and
 * then requests a redraw.
 */
package com.dortavel.common.widget.xRecyclerView.progressindicator.indicator;

import android.animation.ValueAnimator;

class BouncingDotsUpdateListener implements ValueAnimator.AnimatorUpdateListener{
    final BouncingDotsIndicator indicator;
    final int index;

    BouncingDotsUpdateListener(BouncingDotsIndicator indicator, int index) {
        this.indicator = indicator;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast needs a float animator, and index must lie from 0 to 2 to fit offsets.
        indicator.offsets[index] = (Float) valueAnimator.getAnimatedValue();
        indicator.postInvalidate();
    }

}
