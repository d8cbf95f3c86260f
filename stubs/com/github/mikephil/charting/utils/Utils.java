// Stand-in for MPAndroidChart Utils: draws one x-axis label at the given point.
package com.github.mikephil.charting.utils;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Utils {
    public static void drawXAxisValue(Canvas c, String text, float x, float y, Paint paint, MPPointF anchor, float angleDegrees) {
        float width = paint.measureText(text);
        float drawX = x - width * (anchor != null ? anchor.x : 0f);
        float drawY = y + paint.getTextSize() * (1f - (anchor != null ? anchor.y : 0f));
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
