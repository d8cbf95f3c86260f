/*
 * Holds the view an indicator draws into and the animators a subclass builds in createAnimators,
 * while draw paints each frame. setTarget must come first, since the size getters and
 * postInvalidate use the target, and setAnimationStatus does nothing until initAnimation has run.
 */
package com.dortavel.common.widget.xRecyclerView.progressindicator.indicator;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

/**
 * Base of the loading indicators: draws into its target view and runs the animators it creates.
 */
public abstract class IndicatorBase {

    private View target;

    private List<Animator> animators;

    public void setTarget(View target) {
        this.target = target;
    }

    public View getTarget() {
        return target;
    }

    public int getWidth() {
        return target.getWidth();
    }

    public int getHeight() {
        return target.getHeight();
    }

    /**
     * Redraw request usable from animator callbacks; View.postInvalidate also works off the UI
     * thread.
     */
    public void postInvalidate() {
        target.postInvalidate();
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract List<Animator> createAnimators();

    public void initAnimation() {
        animators = createAnimators();
    }

    /** Starts, ends or cancels every animator created by initAnimation. */
    public void setAnimationStatus(AnimStatus animStatus) {
        if (animators == null) {
            return;
        }
        for (Animator animator : animators) {
            // Running is checked per animator, so START never restarts a running one; END jumps it
            // to its final values while CANCEL stops it where it is.
            boolean isRunning = animator.isRunning();
            switch (animStatus) {
                case START:
                    if (!isRunning) {
                        animator.start();
                    }
                    break;
                case END:
                    if (isRunning) {
                        animator.end();
                    }
                    break;
                case CANCEL:
                    if (isRunning) {
                        animator.cancel();
                    }
                    break;
            }
        }
    }

    public enum AnimStatus {
        START, END, CANCEL
    }
}
