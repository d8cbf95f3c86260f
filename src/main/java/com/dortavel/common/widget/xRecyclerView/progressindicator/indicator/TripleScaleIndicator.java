/*
 * Draws three dots across the middle, scales them together with one animator and moves the target
 * with another. ScalingDotsUpdateListener copies the 0.5 → 1 → 0.5 scale animation into the scale
 * field, which draw applies to every dot. The second animator drives the target's rotation
 * property from 0 to 360 over the same one-second period as one pulse.
 */
package com.dortavel.common.widget.xRecyclerView.progressindicator.indicator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class TripleScaleIndicator extends IndicatorBase {

    float scale = 0.5f;

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The radius is a tenth of the width, and the outer centres sit three radii from the
        // middle. For width 100 the centres are at x = 20, 50 and 80, and each dot is drawn with a
        // radius between 5 and 10.
        float radius = getWidth() / 10;
        float x = getWidth() / 2;
        float y = getHeight() / 2;

        canvas.save();
        //第一个
        canvas.translate(x - radius * 2 - radius, y);
        // Scaling after the translate shrinks each dot about its own centre rather than the canvas
        // origin.
        canvas.scale(scale, scale);
        canvas.drawCircle(0, 0, radius, paint);
        canvas.restore();

        //第二个
        canvas.save();
        canvas.translate(x, y);
        canvas.scale(scale, scale);
        canvas.drawCircle(0, 0, radius, paint);
        canvas.restore();

        //第三个
        canvas.save();
        canvas.translate(x + radius * 2 + radius, y);
        canvas.scale(scale, scale);
        canvas.drawCircle(0, 0, radius, paint);
        canvas.restore();

    }

    @Override
    public List<Animator> createAnimators() {
        List<Animator> animators = new ArrayList<>();
        ValueAnimator scaleAnim = ValueAnimator.ofFloat(0.5f, 1f, 0.5f);
        scaleAnim.setDuration(1000);
        scaleAnim.setRepeatCount(-1);
        scaleAnim.addUpdateListener(new ScalingDotsUpdateListener(this));

        ObjectAnimator objectAnimator =
                ObjectAnimator.ofFloat(getTarget(), "rotation", 0, 180, 360);
        objectAnimator.setDuration(1000);
        objectAnimator.setRepeatCount(-1);
        objectAnimator.start();

        scaleAnim.start();

        animators.add(scaleAnim);
        animators.add(objectAnimator);
        return animators;
    }
}
