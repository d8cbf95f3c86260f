/*
 * Passes each float frame of a TripleScaleIndicator's scale animator into the indicator's scale
 * field, then asks for a redraw through postInvalidate.
 */
package com.dortavel.common.widget.xRecyclerView.progressindicator.indicator;

import android.animation.ValueAnimator;

class ScalingDotsUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final TripleScaleIndicator indicator;

    ScalingDotsUpdateListener(TripleScaleIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        indicator.scale = (Float) valueAnimator.getAnimatedValue();
        indicator.postInvalidate();
    }
}
