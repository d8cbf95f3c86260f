/*
 * Shows an image that the user can pan with one or more fingers and zoom by pinching or
 * double-tapping, and cuts a centered crop window out of it as a bitmap. Touches are ignored until
 * touchEnabled is set. On the first global layout with a drawable present, initBaseMatrix scales
 * the drawable so its shorter side matches the view width, centers it and stores that in
 * baseMatrix. Each gesture then edits suppMatrix. updateDisplayMatrix first pushes the image back
 * wherever an edge has moved inside the crop window, then applies baseMatrix followed by
 * suppMatrix to the ImageView. getClippedBitmap renders the view and returns the window's pixels.
 */
package com.dortavel.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.LogUtils;

public class ClipImageView2 extends ImageView implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {


    /**
     * Crop window width in pixels, set by initBaseMatrix together with clipHeight; both stay 0
     * until a layout pass finds a drawable, and keepImageInBounds and getClippedBitmap read them.
     */
    private int borderLength;
    private int clipHeight;

    /**
     * Zoom limits are measured against suppMatrix alone, so 1.0 is the base fit from
     * initBaseMatrix and 4.0 is four times that; onScale clamps to minScale..maxScale and a double
     * tap steps through all three.
     */
    private float minScale = 1.0f;
    private float midScale = 2.0f;
    private float maxScale = 4.0f;
    /**
     * Package-visible switch that starts false; while it is false onTouch swallows every event, so
     * no pan or zoom can happen.
     */
    boolean touchEnabled = false;

    /**
     * baseMatrix holds the fit-and-center transform and suppMatrix the user's pan and zoom on top
     * of it; drawMatrix is scratch space that getDrawMatrix overwrites with their product on every
     * call.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];

    private TouchHandler touchHandler;
    /**
     * Set only once initBaseMatrix has found a drawable, so later layout passes do not reset the
     * user's pan and zoom.
     */
    private boolean layoutDone;
    private Handler handler = new ClipImageHandler2(this);


    public ClipImageView2(Context context) {
        this(context, null);
    }

    public ClipImageView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // MATRIX scale type makes setImageMatrix take effect instead of one of ImageView's
        // built-in fits.
        super.setScaleType(ScaleType.MATRIX);
        setOnTouchListener(this);
        touchHandler = new TouchHandler(context);
    }

    final void initBaseMatrix() {
        super.setScaleType(ScaleType.MATRIX);
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }

        float viewWidth = getWidth();
        float viewHeight = getHeight();

        final int drawableWidth = drawable.getIntrinsicWidth();
        final int drawableHeight = drawable.getIntrinsicHeight();

        // Here width equals viewWidth, and it also becomes borderLength through clipWidth.
        final float width = viewWidth - (0 * 2);
        borderLength = clipWidth(width);
        clipHeight = clipHeight(borderLength);

        LogUtils.logWarning("ClipImageView2", "borderlength:" + borderLength + "   viewWidth:" + viewWidth + "  viewHeight:" + viewHeight +
                "  drawableWidth:" + drawableWidth + "  drawableHeight:" + drawableHeight);

        // Scale so that the shorter side of the drawable fills the border length
        float scale;
        // The factor is taken from the shorter side. Example: a 1000x500 drawable in a 1080-wide
        // view gets 1080 / 500 = 2.16 and becomes 2160x1080, so it spans the full width and stands
        // at least as tall as that width.
        if (drawableWidth > drawableHeight) {
            this.baseMatrix.reset();
            scale = width / drawableHeight;
            baseMatrix.postScale(scale, scale);
        } else {
            this.baseMatrix.reset();
            scale = width / drawableWidth;
            baseMatrix.postScale(scale, scale);
        }
        // Centers the scaled drawable; in the example above x moves by (1080 - 2160) / 2 = -540.
        baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2F,
                (viewHeight - drawableHeight * scale) / 2F);

        // Clears any earlier pan and zoom so the new base transform is shown on its own.
        resetMatrix();
        layoutDone = true;
    }

    /** Width of the area cut out: the whole view width. */
    protected int clipWidth(float viewWidth) {
        return (int) viewWidth;
    }

    /** Height of the area cut out: 225dp, the band ClipView2 draws, so overlay and crop line up. */
    protected int clipHeight(int clipWidth) {
        // The clipWidth argument is not used, so the height stays 225dp whatever the width.
        return DensityUtil.dip2px(getContext(), 225.0F);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true while disabled still consumes the event, so it does not pass on to other
        // handlers.
        if (touchEnabled) {
            return touchHandler.handleTouch(event);
        } else {
            return true;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void postOnAnimationCompat(View view, Runnable runnable) {
        // postOnAnimation runs the runnable on the next display frame; older platforms get a plain
        // delay of 1000 / 60 = 16 ms in integer arithmetic.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.postOnAnimation(runnable);
        } else {
            view.postDelayed(runnable, 1000 / 60);
        }
    }

    public final float getScale() {
        // Reads the X scale of suppMatrix only, so the result is relative to the base fit: 1.0
        // means no user zoom.
        this.suppMatrix.getValues(this.matrixValues);
        return this.matrixValues[Matrix.MSCALE_X];
    }

    @Override
    public void onGlobalLayout() {
        // Returns before doing anything once the base matrix is set. Until then, each layout pass
        // retries, since initBaseMatrix leaves layoutDone false when there is no drawable.
        if (layoutDone) return;
        initBaseMatrix();
        // Message 1 goes to the view's handler one second later, and it is sent on every call that
        // gets past the check above.
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so layout callbacks arrive only while the
        // view is in a window.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    /**
     * Turns raw touch events into pans of suppMatrix and forwards pinch and double-tap gestures to
     * the scale and zoom logic.
     */
    private class TouchHandler extends GestureDetector.SimpleOnGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

        private final ScaleGestureDetector scaleDetector;
        private final GestureDetector gestureDetector;

        private VelocityTracker velocityTracker;
        private boolean isDragging;

        private float lastX;
        private float lastY;
        /**
         * Pointer count of the previous event; a change resets the drag baseline so the centroid
         * jump is not read as a pan.
         */
        private float lastPointerCount;
        /**
         * Minimum movement in pixels before a touch counts as a drag, taken from the platform's
         * scaled touch slop.
         */
        private final float touchSlop;

        public TouchHandler(Context context) {
            scaleDetector = new ScaleGestureDetector(context, this);
            gestureDetector = new GestureDetector(context, this);
            gestureDetector.setOnDoubleTapListener(this);
            ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
        }

        public boolean handleTouch(MotionEvent event) {
            // The gesture detector sees each event first; when it consumes one, such as a double
            // tap, the scale detector and the pan logic below skip that event.
            if (gestureDetector.onTouchEvent(event)) {
                return true;
            }
            float x = 0;
            float y = 0;
            scaleDetector.onTouchEvent(event);

            final int pointerCount = event.getPointerCount();

            // The pan follows the centroid of all pointers, so a two-finger drag moves the image
            // by the average movement of both fingers.
            for (int i = 0; i < pointerCount; i++) {
                x += event.getX(i);
                y += event.getY(i);
            }

            x /= pointerCount;
            y /= pointerCount;

            // Adding or lifting a finger moves the centroid abruptly, so dragging restarts and the
            // last position is rebased to the new centroid.
            if (pointerCount != lastPointerCount) {
                isDragging = false;
                if (velocityTracker != null) {
                    velocityTracker.clear();
                }

                lastX = x;
                lastY = y;
            }

            lastPointerCount = pointerCount;

            // Extra-finger down and up actions carry a pointer index in getAction, so they match
            // none of these cases; the pointer-count check above covers them.
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN: {
                    if (velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain();
                    } else {
                        velocityTracker.clear();
                    }
                    velocityTracker.addMovement(event);

                    lastX = x;
                    lastY = y;
                    isDragging = false;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {

                    final float dx = x - lastX;
                    final float dy = y - lastY;

                    if (!isDragging) {
                        // lastX and lastY are not updated before the drag starts, so the slop
                        // distance is measured from the down position and small jitters add up
                        // toward it.
                        isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                    }

                    if (isDragging) {
                        if (ClipImageView2.this.getDrawable() != null) {
                            // Translates in view coordinates; updateDisplayMatrix then pulls the
                            // image back if an edge entered the crop window.
                            suppMatrix.postTranslate(dx, dy);
                            updateDisplayMatrix();
                        }

                        lastX = x;
                        lastY = y;

                        if (velocityTracker != null) {
                            velocityTracker.addMovement(event);
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    // Zeroing the count makes the first event of the next gesture take the rebase
                    // branch above.
                    lastPointerCount = 0;

                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                }
            }

            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scale = getScale();
            float scaleFactor = detector.getScaleFactor();
            // Scaling applies only when a drawable exists and the gesture moves toward room that
            // is left: zooming in below maxScale or zooming out above minScale.
            if (getDrawable() != null && ((scale < maxScale && scaleFactor > 1f) || (scale > minScale && scaleFactor < 1f))) {

                // Clamps the factor so the result lands exactly on a limit. Example: scale 3.8
                // with factor 1.1 would give 4.18, so the factor becomes 4 / 3.8, about 1.053.
                if (scaleFactor * scale < minScale) {
                    scaleFactor = minScale / scale;
                }

                if (scaleFactor * scale > maxScale) {
                    scaleFactor = maxScale / scale;
                }
                LogUtils.logWarning("ts", "scale:" + scale + "     scaleFactor:" + scaleFactor);
                // Scales about the view center, not the pinch focus, so the middle of the crop
                // window stays fixed.
                suppMatrix.postScale(scaleFactor, scaleFactor, getWidth() / 2, getHeight() / 2);

                updateDisplayMatrix();
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
                try {
                    float scale = ClipImageView2.this.getScale();
                    float x = e.getX();
                    float y = e.getY();
                    LogUtils.logWarning("ts", "scale:" + scale + "     x:" + x + "     y:" + y +
                            "      midScale:" + midScale + "      maxScale:" + maxScale);
                    // Cycles the zoom: below 2 goes to 2, from 2 up to just under 4 goes to 4, and
                    // 4 or more returns to 1; the tapped point is the pivot.
                    if (scale < midScale) {
                        ClipImageView2.this.post(new ZoomAnimator(scale, midScale, x, y));
                    } else if (scale >= midScale && scale < maxScale) {
                        ClipImageView2.this.post(new ZoomAnimator(scale, maxScale, x, y));
                    } else {
                        ClipImageView2.this.post(new ZoomAnimator(scale, minScale, x, y));
                    }
                } catch (Exception ignored) {

                }
            return true;
        }
    }

    /**
     * Animates a double-tap zoom one frame at a time by repeated fixed-ratio scaling about the
     * tapped point, then snaps to the exact target.
     */
    private class ZoomAnimator implements Runnable {
        private final float focalX;
        private final float focalY;
        private final float targetScale;
        private final float stepScale;

        public ZoomAnimator(float currentScale, float targetScale, float focalX, float focalY) {
            this.targetScale = targetScale;
            this.focalX = focalX;
            this.focalY = focalY;

            // Each frame multiplies the scale by 1.07 when zooming in or by 0.93 when zooming out.
            if (currentScale < targetScale) {
                this.stepScale = 1.07f;
            } else {
                this.stepScale = 0.93f;
            }
        }

        @Override
        public void run() {

            suppMatrix.postScale(stepScale, stepScale, focalX, focalY);
            updateDisplayMatrix();

            float currentScale = getScale();
            // Reposts itself while the target has not been reached or passed in the step's
            // direction.
            if ((stepScale > 1f && currentScale < targetScale) || (stepScale < 1f && targetScale < currentScale)) {
                postOnAnimationCompat(ClipImageView2.this, this);
            } else {

                // Undoes the overshoot of the last step. Example: from 1 to 2, eleven steps give
                // 1.07^11, about 2.105, so fix is about 0.950 and the scale ends at 2.
                float fix = targetScale / currentScale;
                suppMatrix.postScale(fix, fix, focalX, focalY);
                updateDisplayMatrix();

            }
        }
    }

    private void updateDisplayMatrix() {
        // Bounds are corrected before the matrix is applied, so no out-of-bounds frame is ever
        // shown.
        keepImageInBounds();
        setImageMatrix(getDrawMatrix());
    }

    private void keepImageInBounds() {
        // Maps the drawable's intrinsic bounds through the current combined matrix to find where
        // the image lies on screen.
        final RectF rect = getDisplayRect(getDrawMatrix());
        if (rect == null) {
            return;
        }

        final float viewWidth = getWidth();
        final float viewHeight = getHeight();
        float deltaX = 0;
        float deltaY = 0;
        // The window spans (viewHeight - clipHeight) / 2 to (viewHeight + clipHeight) / 2.
        // Example: height 1600 and clipHeight 675 give 462.5 to 1137.5, so an image top at 500
        // gives deltaY = -37.5.
        if (rect.top > (viewHeight - clipHeight) / 2) {
            deltaY = (viewHeight - clipHeight) / 2 - rect.top;
        }
        // Checked after the top edge, so for an image shorter than the window the bottom alignment
        // wins; the same order holds for right over left.
        if (rect.bottom < (viewHeight + clipHeight) / 2) {
            deltaY = (viewHeight + clipHeight) / 2 - rect.bottom;
        }

        if (rect.left > (viewWidth - borderLength) / 2) {
            deltaX = (viewWidth - borderLength) / 2 - rect.left;
        }
        if (rect.right < (viewWidth + borderLength) / 2) {
            deltaX = (viewWidth + borderLength) / 2 - rect.right;
        }
        suppMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * Returns the shared displayRect field, which the next call overwrites; it is null when there
     * is no drawable.
     */
    private RectF getDisplayRect(Matrix matrix) {
        Drawable d = getDrawable();
        if (d != null) {
            displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(displayRect);
            return displayRect;
        }
        return null;
    }

    private void resetMatrix() {
        if (suppMatrix == null) {
            return;
        }
        // Leaves only the base transform on screen.
        suppMatrix.reset();
        setImageMatrix(getDrawMatrix());
    }

    protected Matrix getDrawMatrix() {
        // postConcat applies suppMatrix after baseMatrix, so pans and zoom pivots are in view
        // coordinates.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    public Bitmap getClippedBitmap() {
        Bitmap afterBitmap = null;
        // RGB_565 has no alpha channel, so any transparent area of the view comes out opaque in
        // the capture.
        afterBitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(),
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(afterBitmap);
        this.draw(canvas);
        // Crops the centered window from the full render. borderLength and clipHeight must already
        // be set by initBaseMatrix, because Bitmap.createBitmap rejects a width or height of 0.
        return Bitmap.createBitmap(afterBitmap, (getWidth() - borderLength) / 2, (getHeight() - clipHeight) / 2, borderLength, clipHeight);
    }

}
