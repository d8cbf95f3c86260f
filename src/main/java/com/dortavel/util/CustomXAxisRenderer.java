/*
 * Draws each x-axis label as a stack of lines by splitting it at every "|" and moving each piece
 * one text size further down. All other axis drawing comes unchanged from XAxisRenderer.
 */
package com.dortavel.util;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws an x-axis label of the form "n|name" on two lines: the number above, the name below.
 */
public class CustomXAxisRenderer extends XAxisRenderer {

    public CustomXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    @Override
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        // The bar is escaped because split takes a regex, so "3|Sales" gives "3" and "Sales". A
        // label with no bar stays on one line, and trailing empty pieces are dropped.
        String[] lines = formattedLabel.split("\\|");
        // The spacing is exactly the text size in pixels, with no extra leading added between
        // lines.
        float lineHeight = mAxisLabelPaint.getTextSize();
        for (int i = 0; i < lines.length; i++) {
            // The rotation is applied to each line around its own shifted point, not to the block
            // as a whole.
            Utils.drawXAxisValue(c, lines[i], x, y + i * lineHeight, mAxisLabelPaint, anchor, angleDegrees);
        }
    }
}
