/*
 * Spaces the items of a grid whose column is the adapter position modulo spanCount. Horizontal
 * gaps of 7dp go on the inner sides of the columns. Vertical spacing is 16dp above the first row
 * and 6dp above every other row, plus 6dp below every item.
 */
package com.dortavel.module.circle.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dortavel.common.util.DensityUtil;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spanCount = 3;

    public GridSpacingDecoration(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int sideSpacing = DensityUtil.dip2px(parent.getContext(), 7f);
        // With spanCount 3, positions 0 and 3 get only a right gap, 2 and 5 only a left gap, and 1
        // and 4 get both. A spanCount of 0 would make the modulo throw.
        int position = parent.getChildAdapterPosition(view);
        //左右
        if(position % spanCount == 0) {
            outRect.right = sideSpacing;
        } else if(position % spanCount == spanCount-1) {
            outRect.left = sideSpacing;
        } else {
            outRect.right = sideSpacing;
            outRect.left = sideSpacing;
        }
        //上下
        int topSpacing = DensityUtil.dip2px(parent.getContext(),6f);
        if(position < spanCount){
            outRect.top = DensityUtil.dip2px(parent.getContext(), 16f);
        } else {
            outRect.top = topSpacing;
        }
        outRect.bottom = topSpacing;
    }
}
