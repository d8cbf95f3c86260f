/*
 * Turns each animation frame into countdown text and a progress value on the CountdownView.
 */
package com.dortavel.widget;

import android.animation.ValueAnimator;

class CountdownUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final CountdownView.CountdownTimer state;
    final CountdownView countdownView;

    CountdownUpdateListener(CountdownView.CountdownTimer state, CountdownView countdownView) {
        this.state = state;
        this.countdownView = countdownView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float progress = (Float)animation.getAnimatedValue();
        // Computes whole seconds as the duration scaled by progress: 10000 ms at 0.35 gives 10 ×
        // 0.35 = 3.5, truncated to 3. The long division by 1000 happens first, so a 2500 ms
        // duration counts as 2.
        int seconds = (int)(animation.getDuration() / 1000L * progress);
        countdownView.setCountdownText(seconds);
        countdownView.setProgress(progress);
    }
}
