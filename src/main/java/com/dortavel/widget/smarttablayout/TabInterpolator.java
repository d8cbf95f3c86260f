/*
 * Supplies paired accelerate and decelerate curves plus a scale factor. The linear variant returns
 * the fraction unchanged and keeps the base scale of 1. The other variant delegates to Android's
 * AccelerateInterpolator and DecelerateInterpolator, both built with the same factor, 3 by
 * default.
 */
package com.dortavel.widget.smarttablayout;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public abstract class TabInterpolator {

    public static final TabInterpolator LINEAR = new LinearTabInterpolator();
    public static final TabInterpolator ACCELERATE_DECELERATE = new AccelerateDecelerateTabInterpolator();

    /**
     * Ids 0 and 1 return the shared static instances. Any other id throws
     * IllegalArgumentException.
     */
    public static TabInterpolator fromId(int id) {
        switch (id) {
            case 0: return ACCELERATE_DECELERATE;
            case 1: return LINEAR;
            default: throw new IllegalArgumentException("Unknown id: " + id);
        }
    }

    abstract public float accelerate(float fraction);
    abstract public float decelerate(float fraction);
    public float getScale(float fraction) { return 1.0f; }

    public static class LinearTabInterpolator extends TabInterpolator {

        @Override
        public float accelerate(float fraction) {
            return fraction;
        }

        @Override
        public float decelerate(float fraction) {
            return fraction;
        }
    }

    public static class AccelerateDecelerateTabInterpolator extends TabInterpolator {

        private final Interpolator accelerateInterpolator;
        private final Interpolator decelerateInterpolator;

        public AccelerateDecelerateTabInterpolator() {
            this(3.0f);
        }

        public AccelerateDecelerateTabInterpolator(float mTabAnimationFactor) {
            this.accelerateInterpolator = new AccelerateInterpolator(mTabAnimationFactor);
            this.decelerateInterpolator = new DecelerateInterpolator(mTabAnimationFactor);
        }

        @Override
        public float accelerate(float fraction) {
            return accelerateInterpolator.getInterpolation(fraction);
        }

        @Override
        public float decelerate(float fraction) {
            return decelerateInterpolator.getInterpolation(fraction);
        }

        @Override
        public float getScale(float fraction) {
            // With factor 3 at fraction 0.5, accelerate gives 0.015625 and decelerate gives
            // 0.984375, so the scale is 1/1.96875 ≈ 0.508. At fraction 0 or 1 the two curves are
            // equal and the scale is 1.
            return 1.0f / (1.0f - accelerate(fraction) + decelerate(fraction));
        }
    }
}
