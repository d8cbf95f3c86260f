/*
 * An ImageView that stretches its image to fill the whole view (FIT_XY) and clips its drawing to a
 * rectangle with rounded corners of radius 7 on both axes.
 */
package com.dortavel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FilletImageView extends ImageView {
    public FilletImageView(Context context) {
        super(context);
        this.setScaleType(ScaleType.FIT_XY);//设置Imageview 图片填充整个View
    }

    public FilletImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setScaleType(ScaleType.FIT_XY);//设置Imageview 图片填充整个View
    }

    public FilletImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setScaleType(ScaleType.FIT_XY);//设置Imageview 图片填充整个View
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw from the current size, so the clip follows any resize.
        Path path = new Path();
        int w = this.getWidth();
        int h = this.getHeight();
        // clip the drawing to a rectangle with rounded corners
        path.addRoundRect(new RectF(0, 0, w, h), 7, 7, Path.Direction.CW);
        // The clip must be set before super.onDraw so the image drawing is cut to it; the radius
        // is in raw canvas pixels, not dp.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
