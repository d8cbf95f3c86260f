/*
 * A ViewGroup that places children left to right and starts a new row when the next child would
 * pass the available width. The horizontal and vertical gaps are both 10 dp converted to pixels.
 * onMeasure walks the children with a running width to count rows and size itself. onLayout runs a
 * similar walk to place each child, so changes to the wrap rule must be made in both.
 */
package com.dortavel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.LogUtils;

/**
 * 具有换行功能的ViewGroup
 */

public class LineWrapLayout extends ViewGroup {
	/**
	 * Kept for converting dp to pixels in initSpacing and onMeasure.
	 */
	Context context;
	public LineWrapLayout(Context context) {
		super(context);
		this.context = context;
		initSpacing();
	}
	
	public LineWrapLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initSpacing();
	}
	
	public LineWrapLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initSpacing();
	}
	
	private void initSpacing() {
		// Field initializers run before the constructor body, so these values are not reset to 0
		// afterward.
		horizontalSpacing = DensityUtil.dpToPx(context, 10);
		verticalSpacing =DensityUtil.dpToPx(context, 10);
	}
	/**
     * 每行横向间距
     */
    private int horizontalSpacing = 0;
 
    /**
     * 每行纵向间距
     */
    private int verticalSpacing = 0;
 
    /**
     * override the onMeasure function
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	
        // Only the size from the spec is used and its mode is ignored.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        LogUtils.logObject("MyViewGroup",
                "widthMeasureSpec = " + widthMeasureSpec + " heightMeasureSpec"
                        + heightMeasureSpec);
        int lineWidth = 0;
        int lineHeight = 0;
        // Rows wrap when the running total passes the width minus one gap, and this reduced width
        // is also the width reported as measured.
        int cWidth = width - horizontalSpacing;
        int rows = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // With width 300 and gap 10, the limit is 290. Children 100 wide give 110, 220, then
            // 330, which starts row 2 and restarts the total at 110.
            lineWidth += child.getMeasuredWidth() + horizontalSpacing;
            // The row height comes from the last child measured, so every row is counted at that
            // height.
            lineHeight = child.getMeasuredHeight();
            if (lineWidth > cWidth) {
                lineWidth = child.getMeasuredWidth() + horizontalSpacing;
                rows += 1;
            }
        }
        // At density 2 the gaps are 20 px, so three rows of 40 px children give 3 * (40 + 20) + 40
        // = 220. With no children, rows stays 1 and lineHeight 0.
        int height = rows * (lineHeight + verticalSpacing) + DensityUtil.dpToPx(context, 20);
        setMeasuredDimension(cWidth, height);
 
    }
 
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int botom) {
        LogUtils.logObject("MyViewGroup", "changed = " + changed + " left = " + left
                + " top = " + top + " right = " + right + " botom = " + botom);
        int count = getChildCount();
        int lineIndex = 0;
        int currentLeft = 0;
        int currentTop = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int cWidth = child.getMeasuredWidth();
            int cHeight = child.getMeasuredHeight();
            // currentLeft is the right edge of this child, with one gap before it; the row wraps
            // once that edge passes the layout's width.
            currentLeft += cWidth + horizontalSpacing;
            // currentTop is this child's bottom edge, with a gap above each row. In row 1, with 40
            // px children and 20 px gaps, it is (20 + 40) * 1 + 20 + 40 = 120.
            currentTop = (verticalSpacing + cHeight) * lineIndex + verticalSpacing + cHeight;
            // Wrapping here checks the full laid-out width, right minus left.
            if (currentLeft > right - left) {
                // The wrapped child starts the new row, so the running edge restarts from its own
                // width plus one gap.
                currentLeft = cWidth + horizontalSpacing;
                lineIndex += 1;
                currentTop = (verticalSpacing + cHeight) * lineIndex + verticalSpacing + cHeight;
 
            }
            // The child ends at currentLeft, so the first child in each row starts one gap in from
            // the left edge.
            child.layout(currentLeft - cWidth, currentTop - cHeight,
                    currentLeft, currentTop);
        }
 
    }
}
