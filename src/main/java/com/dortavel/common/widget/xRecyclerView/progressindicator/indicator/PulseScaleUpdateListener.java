/*
 * Copies each Float value of a ValueAnimator into the PulseCircleIndicator's scale and asks its
 * view to redraw; the animator must produce Float values or the cast fails.
 */
package com.dortavel.common.widget.xRecyclerView.progressindicator.indicator;

import android.animation.ValueAnimator;

class PulseScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PulseCircleIndicator indicator;

    PulseScaleUpdateListener(PulseCircleIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        indicator.scale = (Float) valueAnimator.getAnimatedValue();
        indicator.postInvalidate();
    }
}
