/*
 * Spaces the items of a horizontal list. The first item gets 14dp before it and the last gets 14dp
 * after it. Every other item gets a 5dp gap as its left inset.
 */
package com.dortavel.module.circle.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dortavel.common.util.DensityUtil;

public class HorizontalSpacingDecoration extends RecyclerView.ItemDecoration{

    private int edgeSpacing = 0;
    private int spacing;

    public HorizontalSpacingDecoration(Context context) {
        this.spacing = DensityUtil.dip2px(context.getApplicationContext(), 5f);
        edgeSpacing = DensityUtil.dip2px(context.getApplicationContext(),14f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        {
            // Clears all four sides so that top and bottom stay 0.
            outRect.left = 0;
            outRect.right = 0;
            outRect.bottom = 0;
            outRect.top = 0;
        }
        if ( parent.getChildAdapterPosition(view)== 0) {
            outRect.left = edgeSpacing;
        } else {
            outRect.left = spacing;
        }
        // With three items, item 0 gets left 14, items 1 and 2 get left 5, and item 2 also gets
        // right 14. A single item gets 14 on both sides. An adapter must be attached.
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            outRect.right = edgeSpacing;
        } else {
            outRect.right = 0;
        }
    }
}
