// Stand-in for MPAndroidChart ViewPortHandler: the size of the chart's drawing area.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
    private float chartWidth;
    private float chartHeight;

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

    private final android.graphics.Matrix matrixTouch = new android.graphics.Matrix();

    public android.graphics.Matrix getMatrixTouch() {
        return matrixTouch;
    }
}
