/*
 * Draws five dots at fixed places, two on the top row and three on the bottom, and moves the
 * target with one animator. draw has no animated state. All motion comes from a linear animator
 * that drives the target's rotationX property from 0 to 360 every 1500 ms, repeating without end.
 */
package com.dortavel.common.widget.xRecyclerView.progressindicator.indicator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class FiveDotsRotateIndicator extends IndicatorBase {

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // A tenth of the width is each dot's radius, and the cast applies to the quotient. For
        // width 100 the top dots sit at (25, 20) and (75, 20), and the bottom dots at x = 10, 50
        // and 90 with y = height − 20.
        float circleSpacing = (float) (getWidth()/ 10);
        canvas.drawCircle(getWidth() /4, circleSpacing * 2, circleSpacing, paint);
        canvas.drawCircle(getWidth() * 3 / 4, circleSpacing * 2, circleSpacing, paint);
        canvas.drawCircle(circleSpacing, getHeight() - circleSpacing * 2, circleSpacing, paint);
        canvas.drawCircle(getWidth() / 2, getHeight() - circleSpacing * 2, circleSpacing, paint);
        canvas.drawCircle(getWidth() - circleSpacing, getHeight() - circleSpacing * 2, circleSpacing, paint);
    }

    @Override
    public List<Animator> createAnimators() {
        ArrayList<Animator> animators = new ArrayList<>();
        PropertyValuesHolder rotate1 = PropertyValuesHolder.ofFloat("rotationX", 0f, 360f);
        ObjectAnimator animator1 = ObjectAnimator.ofPropertyValuesHolder(getTarget(), rotate1);
        animator1.setInterpolator(new LinearInterpolator());
        animator1.setRepeatCount(ValueAnimator.INFINITE);
        animator1.setDuration(1500);
        animator1.start();
        animators.add(animator1);

        return animators;
    }
}
