/*
 * Copies each Integer value of a ValueAnimator into the PulseCircleIndicator's alpha and asks its
 * view to redraw; the animator must produce Integer values or the cast fails.
 */
package com.dortavel.common.widget.xRecyclerView.progressindicator.indicator;

import android.animation.ValueAnimator;

class PulseAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PulseCircleIndicator indicator;

    PulseAlphaUpdateListener(PulseCircleIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        indicator.alpha = (Integer) valueAnimator.getAnimatedValue();
        indicator.postInvalidate();
    }
}
