// Stand-in for MPAndroidChart ViewPortHandler: the size of the chart's drawing area.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;

public class ViewPortHandler {
    private float chartWidth;
    private float chartHeight;
    private final Matrix matrixTouch = new Matrix();

    /** The zoom and scroll of the chart; changing it changes what is shown. */
    public Matrix getMatrixTouch() {
        return matrixTouch;
    }

    public void setChartDimens(float width, float height) {
        this.chartWidth = width;
        this.chartHeight = height;
    }

    public float getChartWidth() {
        return chartWidth;
    }

    public float getChartHeight() {
        return chartHeight;
    }
}
