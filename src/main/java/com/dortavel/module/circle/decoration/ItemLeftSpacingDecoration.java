package com.dortavel.module.circle.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dortavel.common.util.DensityUtil;

/**
 * The left inset is 14dp when holder.getAdapterPosition() is 0 and 7dp otherwise. Views without a holder are left
 * untouched.
 */
public class ItemLeftSpacingDecoration extends RecyclerView.ItemDecoration{
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.ViewHolder holder  = parent.getChildViewHolder(view);
        if(holder != null) {
            if(holder.getAdapterPosition() == 0) {
                outRect.left = DensityUtil.dip2px(parent.getContext(), 14f);
            } else {
                outRect.left = DensityUtil.dip2px(parent.getContext(), 7f);
            }
        }
    }
}
