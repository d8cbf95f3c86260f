/*
 * Draws one circle on the centre, sized by the scale field and made see-through by the alpha
 * field. createAnimators starts two linear one-second animators that repeat without end: scale
 * goes from 0 to 1 and alpha from 255 to 0. Each animator hands its values to a listener that is
 * given this indicator.
 */
package com.dortavel.common.widget.xRecyclerView.progressindicator.indicator;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * 淡出的圆形
 */
public class PulseCircleIndicator extends IndicatorBase {

    /**
     * These start at 1 and 255, so before any update the circle is drawn at full size with alpha
     * 255.
     */
    float scale = 1f;
    int alpha = 255;

    @Override
    public void draw(Canvas canvas, Paint paint) {
        paint.setAlpha(alpha);
        // Scaling about the centre keeps the circle centred. At scale 1 its radius is width / 2 −
        // 4, so width 80 gives 36 and leaves a 4-unit margin.
        canvas.scale(scale, scale, getWidth() / 2, getHeight() / 2);
        paint.setAlpha(alpha);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth()/2-4, paint);
    }

    @Override
    public List<Animator> createAnimators() {
        List<Animator> animators = new ArrayList<>();
        ValueAnimator scaleAnim = ValueAnimator.ofFloat(0, 1f);
        scaleAnim.setInterpolator(new LinearInterpolator());
        scaleAnim.setDuration(1000);
        scaleAnim.setRepeatCount(-1);
        scaleAnim.addUpdateListener(new PulseScaleUpdateListener(this));
        scaleAnim.start();

        ValueAnimator alphaAnim = ValueAnimator.ofInt(255, 0);
        alphaAnim.setInterpolator(new LinearInterpolator());
        alphaAnim.setDuration(1000);
        alphaAnim.setRepeatCount(-1);
        alphaAnim.addUpdateListener(new PulseAlphaUpdateListener(this));
        alphaAnim.start();

        animators.add(scaleAnim);
        animators.add(alphaAnim);
        return animators;
    }


}
