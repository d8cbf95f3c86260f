/*
 * Wraps another drawable and shows only the pie slice swept clockwise from 12 o'clock by a
 * progress fraction from 0 to 1. Each draw builds a closed path from the centre to the top edge,
 * through every corner the sweep has passed, out to a far point at the sweep angle, and clips the
 * canvas to that path. Bounds, state, level, alpha, tint and size queries go straight to the
 * wrapped drawable. Its invalidate and schedule requests are re-raised as coming from this
 * wrapper. setProgress clamps its input and redraws only when the value changes.
 */
package com.dortavel.widget;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;

/**
 * 按进度以扇形裁剪显示被包装的Drawable
 */
public class PieClipDrawable extends Drawable implements Drawable.Callback{
    /**
     * Reused on every draw and reset at the start of each one.
     */
    private Path path = new Path();
    private Drawable wrappedDrawable;
    /**
     * Kept within 0 to 1 by setProgress; starts at 0, which draws an empty slice.
     */
    private float progress;

    public PieClipDrawable(Drawable drawable) {
        this.wrappedDrawable = drawable;
        if (drawable != null) {
           // Registering as the callback lets the wrapped drawable's invalidations reach this
           // wrapper and be forwarded to the host.
           drawable.setCallback(this);
        }
    }
    @Override
    public int getChangingConfigurations() {
        return super.getChangingConfigurations()
                | wrappedDrawable.getChangingConfigurations();
    }

    @Override
    public boolean getPadding(Rect padding) {
        return wrappedDrawable.getPadding(padding);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        wrappedDrawable.setVisible(visible, restart);
        return super.setVisible(visible, restart);
    }

    @Override
    public void draw(Canvas canvas) {
        path.reset();
        RectF rect = new RectF(getBounds());
        // This is the distance from the origin to the bounds' bottom-right corner. For bounds at
        // (0,0) sized 100×100 it is about 141, more than the 71 from the centre to any corner, so
        // the final point lies outside the bounds and the wedge reaches the border.
        double distance = Math.pow(Math.pow(rect.right, 2) + Math.pow(rect.bottom, 2), 0.5);

        /*
        * +--1--+--2--+
        * |           |
        * 8           3
        * |           |
        * +--7--+--4--+
        * */
        path.moveTo(rect.centerX(), rect.centerY());
        path.lineTo(rect.centerX(), rect.top);
        // The corner angles depend on the aspect ratio, so each one joins the wedge once the sweep passes it:
        // top-right after c, bottom-right after 1/2 - c, bottom-left after 1/2 + c, top-left after 1 - c.
        float corner = (float) (Math.atan2(rect.width(), rect.height()) / (2 * Math.PI));
        // For a square, the angle term is π/4 and corner is 0.125, so the corners join at 0.125,
        // 0.375, 0.625 and 0.875.
        if (progress > corner) {
            path.lineTo(rect.right, rect.top);
        }
        if (progress > 0.5f - corner) {
            path.lineTo(rect.right, rect.bottom);
        }
        if (progress > 0.5f + corner) {
            path.lineTo(rect.left, rect.bottom);
        }
        if (progress > 1f - corner) {
            path.lineTo(rect.left, rect.top);
        }
        // The angle runs clockwise from 12 o'clock. y uses minus cos because canvas y grows
        // downward. Progress 0.25 gives (centerX + distance, centerY), which points straight
        // right.
        path.lineTo((float) (rect.centerX() + Math.sin(progress * 2 * Math.PI) * distance), (float) (rect.centerY() - Math.cos(progress * 2 * Math.PI) * distance));
        // Closing returns to the centre, completing the slice.
        path.close();
        if(progress>=0&&progress<=1) {
            // save and restore keep the clip from affecting anything drawn on this canvas
            // afterwards.
            canvas.save();
            canvas.clipPath(path);
            wrappedDrawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        wrappedDrawable.setAlpha(alpha);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public int getAlpha() {
        return wrappedDrawable.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        wrappedDrawable.setColorFilter(cf);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void setTintList(ColorStateList tint) {
        wrappedDrawable.setTintList(tint);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        wrappedDrawable.setTintMode(tintMode);
    }

    @Override
    public int getOpacity() {
        int opacity = wrappedDrawable.getOpacity();
        // A partial slice leaves the rest transparent, so an opaque wrapped drawable is reported
        // as translucent until progress reaches 1.
        return progress < 1 && opacity == PixelFormat.OPAQUE ? PixelFormat.TRANSLUCENT : opacity;
    }

    @Override
    public boolean isStateful() {
        return wrappedDrawable.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        return wrappedDrawable.setState(state);
    }

    @Override
    protected boolean onLevelChange(int level) {
        // The level goes to the wrapped drawable; returning true tells the framework the
        // appearance changed.
        wrappedDrawable.setLevel(level);
        invalidateSelf();
        return true;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // The wrapped drawable draws in the same rectangle that draw clips.
        wrappedDrawable.setBounds(bounds);
    }

    @Override
    public int getIntrinsicHeight() {
        return wrappedDrawable.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return wrappedDrawable.getIntrinsicWidth();
    }

    public void setProgress(float progress) {
        // Clamps, so 1.5 becomes 1 and -0.2 becomes 0; an unchanged value skips the redraw.
        if(progress>1){
            progress=1f;
        }else if(progress<0){
            progress=0f;
        }
        if (progress != this.progress) {
            this.progress = progress;
            invalidateSelf();
        }
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        final Callback callback = getCallback();
        if (callback != null) {
            // Passes this wrapper rather than the wrapped drawable, since the host view knows only
            // the wrapper.
            callback.invalidateDrawable(this);
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        final Callback callback = getCallback();
        if (callback != null) {
            callback.scheduleDrawable(this, what, when);
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        final Callback callback = getCallback();
        if (callback != null) {
            callback.unscheduleDrawable(this, what);
        }
    }
}
