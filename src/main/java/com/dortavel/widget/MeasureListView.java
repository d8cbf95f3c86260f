/*
 * ListView that measures with a huge AT_MOST height, so it takes the full height of all its rows.
 */
package com.dortavel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MeasureListView extends ListView {

	public MeasureListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MeasureListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 以最大可用高度测量，展开全部条目
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// The >> 2 keeps the size within MeasureSpec's 30 size bits, since the top two bits hold
		// the mode.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
