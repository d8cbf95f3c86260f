// Stand-in for MPAndroidChart Transformer: maps chart values to pixels along the x axis of the view port.
package com.github.mikephil.charting.utils;

public class Transformer {
    protected final ViewPortHandler mViewPortHandler;
    private float xMin;
    private float xRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX) {
        this.xMin = xChartMin;
        this.xRange = deltaX <= 0 ? 1f : deltaX;
    }

    public float xValueToPixel(float x) {
        return (x - xMin) / xRange * mViewPortHandler.getChartWidth();
    }
}
