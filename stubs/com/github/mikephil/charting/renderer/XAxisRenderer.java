// Stand-in for MPAndroidChart XAxisRenderer: draws the x-axis labels (one per whole x value between the axis
// bounds) with the axis' value formatter; subclasses may draw a label their own way.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer {
    protected final ViewPortHandler mViewPortHandler;
    protected final XAxis mXAxis;
    protected final Transformer mTrans;
    protected final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        this.mViewPortHandler = viewPortHandler;
        this.mXAxis = xAxis;
        this.mTrans = trans;
    }

    public Transformer getTransformer() {
        return mTrans;
    }

    public void renderAxisLabels(Canvas c, float min, float max) {
        if (!mXAxis.isEnabled() || mXAxis.getValueFormatter() == null) {
            return;
        }
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize() * 3f);
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        MPPointF anchor = MPPointF.getInstance(0.5f, 1f);
        float y = mViewPortHandler.getChartHeight();
        // A label goes on every whole x between the bounds, near the chart's bottom, whatever the
        // axis position, label count or granularity; MPAndroidChart places its computed axis
        // entries instead.
        for (int x = (int) Math.ceil(min); x <= (int) Math.floor(max); x++) {
            String label = mXAxis.getValueFormatter().getFormattedValue(x, mXAxis);
            drawLabel(c, label, mTrans.xValueToPixel(x), y - mAxisLabelPaint.getTextSize() * 2f, anchor, 0f);
        }
    }

    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        Utils.drawXAxisValue(c, formattedLabel, x, y, mAxisLabelPaint, anchor, angleDegrees);
    }
}
