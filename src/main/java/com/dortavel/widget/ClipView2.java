/*
 * Draws a crop-frame overlay for a full-width band 225dp tall that is centered vertically: the
 * areas above and below the band are shaded semi-transparent black, and the band is outlined in
 * red.
 */
package com.dortavel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dortavel.common.util.DensityUtil;

public class ClipView2 extends View{

    private Paint paint;

    /**
     * Band height in pixels, converted once in the constructor from 225dp.
     */
    private int clipSize;

    public ClipView2(Context context){
        this(context, null);
    }

    public ClipView2(Context context,AttributeSet attrs){
        this(context, attrs, 0);
    }

    public ClipView2(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        clipSize= DensityUtil.dip2px(context,225.0F);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        paint.setColor(0xaa000000);
        // The band top is (height - clipSize) / 2 in integer pixels. Example: height 1600 and
        // clipSize 675 give y 462 to 1137, the same offsets ClipImageView2.getClippedBitmap crops
        // at when both views have the same height.
        canvas.drawRect(0, 0, width, (height - clipSize)/2, paint);
        canvas.drawRect(0, (height + clipSize)/2, width, height, paint);

        paint.setColor(0xffff0000);
        paint.setStrokeWidth(2);
        canvas.drawLine(0, (height - clipSize)/2, width, (height - clipSize)/2, paint);
        canvas.drawLine(0, (height + clipSize)/2, width, (height + clipSize)/2, paint);
        canvas.drawLine(0, (height - clipSize)/2, 0, (height + clipSize)/2, paint);
        canvas.drawLine(width, (height - clipSize)/2, width, (height + clipSize)/2, paint);
    }

}
