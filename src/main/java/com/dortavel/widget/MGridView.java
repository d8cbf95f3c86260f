/*
 * GridView that measures the height of all its rows. onMeasure swaps the incoming height spec for
 * AT_MOST with Integer.MAX_VALUE >> 2, the largest size that fits beside MeasureSpec's two mode
 * bits.
 */
package com.dortavel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 自定义Gridview自适应大小
 */
public class MGridView extends GridView {
	public MGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
