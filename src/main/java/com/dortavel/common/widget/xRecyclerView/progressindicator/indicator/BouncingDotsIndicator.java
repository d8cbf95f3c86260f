/*
 * Draws three dots in a row that bounce in turn. createAnimators starts one looping animator per
 * dot, and each animator feeds a BouncingDotsUpdateListener that stores its value in offsets and
 * calls postInvalidate. draw then places each dot's centre that far from the top.
 */
package com.dortavel.common.widget.xRecyclerView.progressindicator.indicator;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class BouncingDotsIndicator extends IndicatorBase {
    float[] offsets = new float[3];

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float circleSpacing = 4;
        // Three diameters plus two 4-unit gaps fill the width. For width 60 the radius is 52 / 6 ≈
        // 8.67, and the centres fall near 8.67, 30 and 51.33.
        float radius = (getWidth() - circleSpacing * 2) / 6;
        float x = getWidth() / 2 - (radius * 2 + circleSpacing);
        for (int i = 0; i < 3; i++) {
            canvas.save();
            float translateX = x + radius * 2 * i + circleSpacing * i;
            canvas.translate(translateX, offsets[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    @Override
    public List<Animator> createAnimators() {
        List<Animator> animators = new ArrayList<>();
        float circleSpacing = 4;
        float radius = (getWidth() - circleSpacing * 2) / 6;

        int[] delays = new int[]{70, 140, 210};
        for (int i = 0; i < 3; i++) {
            // Each dot rises one diameter from mid-height and comes back in 600 ms, repeating
            // without end. The 70, 140 and 210 ms delays stagger the dots, and radius is fixed at
            // the width read here.
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(getHeight() / 2,
                    getHeight() / 2 - radius * 2, getHeight() / 2);
            scaleAnim.setDuration(600);
            scaleAnim.setRepeatCount(-1);
            scaleAnim.setStartDelay(delays[i]);
            scaleAnim.addUpdateListener(new BouncingDotsUpdateListener(this, i));
            scaleAnim.start();
            animators.add(scaleAnim);
        }

        return animators;
    }
}
