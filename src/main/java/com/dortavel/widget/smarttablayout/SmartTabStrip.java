/*
 * Draws the tab indicator as a strip along the bottom edge of the row. SmartTabLayout passes in
 * the pager position and fractional offset through onViewPagerPageChanged, which stores them and
 * invalidates. onDraw then blends the indicator between the selected tab and the next one, using
 * separate curves for the left and right edges.
 */
package com.dortavel.widget.smarttablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of tab views under SmartTabLayout; draws the indicator under the selected tab and slides it
 * while the pager scrolls.
 */
class SmartTabStrip extends LinearLayout {

    private static final int DEFAULT_INDICATOR_COLOR = 0xFF33B5E5;

    private final Paint indicatorPaint = new Paint();
    private final int indicatorThickness;
    private final TabInterpolator indicationInterpolator = TabInterpolator.ACCELERATE_DECELERATE;
    private int[] indicatorColors = {DEFAULT_INDICATOR_COLOR};
    private int lastPosition;
    private int selectedPosition;
    private float selectionOffset;

    SmartTabStrip(Context context) {
        super(context);
        // LinearLayout does not call onDraw otherwise, and the indicator is drawn there.
        setWillNotDraw(false);
        indicatorThickness = (int) (2 * getResources().getDisplayMetrics().density);
    }

    void setSelectedIndicatorColors(int... colors) {
        indicatorColors = colors;
        invalidate();
    }

    void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        if (positionOffset == 0f && lastPosition != selectedPosition) {
            lastPosition = selectedPosition;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int tabCount = getChildCount();
        if (tabCount == 0) {
            return;
        }
        // Clamped so that a position beyond the last tab still draws under the last one.
        View selectedTab = getChildAt(Math.min(selectedPosition, tabCount - 1));
        int left = selectedTab.getLeft();
        int right = selectedTab.getRight();
        // Colours repeat by position: with two colours, tab 2 uses the first colour again.
        int color = indicatorColors[selectedPosition % indicatorColors.length];
        if (selectionOffset > 0f && selectedPosition < tabCount - 1) {
            View nextTab = getChildAt(selectedPosition + 1);
            float startOffset = indicationInterpolator.accelerate(selectionOffset);
            float endOffset = indicationInterpolator.decelerate(selectionOffset);
            // Each edge is a linear blend; for example, left 0, next left 200 and an accelerated
            // offset of 0.25 give a left edge of 50.
            left = (int) (startOffset * nextTab.getLeft() + (1.0f - startOffset) * left);
            right = (int) (endOffset * nextTab.getRight() + (1.0f - endOffset) * right);
        }
        indicatorPaint.setColor(color);
        int height = getHeight();
        // The indicator is 2dp high and flush with the bottom of the strip.
        canvas.drawRect(left, height - indicatorThickness, right, height, indicatorPaint);
    }
}
