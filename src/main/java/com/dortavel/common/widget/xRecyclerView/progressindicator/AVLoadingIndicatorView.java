/*
 * Draws a loading animation with one grey anti-aliased fill paint, handing both the drawing and
 * the animators to an IndicatorBase chosen by setIndicatorId. The animators are created on the
 * first layout after each indicator change, then started or stopped as the view's visibility
 * changes and as it is attached to or detached from a window.
 */
package com.dortavel.common.widget.xRecyclerView.progressindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.dortavel.common.widget.xRecyclerView.ProgressStyle;
import com.dortavel.common.widget.xRecyclerView.progressindicator.indicator.BouncingDotsIndicator;
import com.dortavel.common.widget.xRecyclerView.progressindicator.indicator.FiveDotsRotateIndicator;
import com.dortavel.common.widget.xRecyclerView.progressindicator.indicator.IndicatorBase;
import com.dortavel.common.widget.xRecyclerView.progressindicator.indicator.PulseCircleIndicator;
import com.dortavel.common.widget.xRecyclerView.progressindicator.indicator.TripleScaleIndicator;

/**
 * View that draws one of the indicators and runs its animation while it is shown.
 */
public class AVLoadingIndicatorView extends View {

    private final Paint paint = new Paint();
    private IndicatorBase indicator;
    private boolean hasAnimation;

    public AVLoadingIndicatorView(Context context) {
        super(context);
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        setIndicatorId(ProgressStyle.BallPulse);
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * Cancels the old indicator's animators if they were created, then picks a new one; BallPulse,
     * SysProgress and any unknown id all give TripleScaleIndicator. Clearing hasAnimation makes
     * the next layout create the new animators.
     */
    public void setIndicatorId(int indicatorId) {
        if (indicator != null && hasAnimation) {
            indicator.setAnimationStatus(IndicatorBase.AnimStatus.CANCEL);
        }
        switch (indicatorId) {
            case ProgressStyle.BallBeat:
                indicator = new BouncingDotsIndicator();
                break;
            case ProgressStyle.BallScaleRipple:
                indicator = new PulseCircleIndicator();
                break;
            case ProgressStyle.BallRotate:
                indicator = new FiveDotsRotateIndicator();
                break;
            default:
                indicator = new TripleScaleIndicator();
                break;
        }
        indicator.setTarget(this);
        hasAnimation = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        indicator.draw(canvas, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Animators are created once per indicator, on the first layout, when the view has a size;
        // creating them does not start them.
        if (!hasAnimation) {
            hasAnimation = true;
            indicator.initAnimation();
        }
    }

    @Override
    public void setVisibility(int v) {
        // Acts only on an actual change, so repeated calls do not restart animators; hiding ends
        // them and any other value starts them.
        if (getVisibility() != v) {
            super.setVisibility(v);
            if (v == GONE || v == INVISIBLE) {
                indicator.setAnimationStatus(IndicatorBase.AnimStatus.END);
            } else {
                indicator.setAnimationStatus(IndicatorBase.AnimStatus.START);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts animators that were already created when the view comes back onto a window
        // while visible.
        if (hasAnimation && getVisibility() == VISIBLE) {
            indicator.setAnimationStatus(IndicatorBase.AnimStatus.START);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        indicator.setAnimationStatus(IndicatorBase.AnimStatus.CANCEL);
    }
}
