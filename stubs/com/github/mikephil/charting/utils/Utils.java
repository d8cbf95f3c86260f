// Stand-in for MPAndroidChart Utils: draws an x-axis label around its anchor.
package com.github.mikephil.charting.utils;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Utils {
    public static void drawXAxisValue(Canvas c, String text, float x, float y, Paint paint, MPPointF anchor, float angleDegrees) {
        float width = paint.measureText(text);
        // The line height is the paint's text size, and the paint's alignment is left as set,
        // unlike MPAndroidChart, which uses font metrics and text bounds and draws left-aligned.
        float height = paint.getTextSize();
        float drawX = x - width * anchor.x;
        float drawY = y + height - height * anchor.y;
        if (angleDegrees != 0f) {
            c.save();
            c.rotate(angleDegrees, x, y);
            c.drawText(text, drawX, drawY, paint);
            c.restore();
        } else {
            c.drawText(text, drawX, drawY, paint);
        }
    }
}
