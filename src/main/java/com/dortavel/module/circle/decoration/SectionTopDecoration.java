/*
 * Pushes the item at adapter position 1 down by 26dp, with a switch to turn the gap off.
 */
package com.dortavel.module.circle.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dortavel.common.util.DensityUtil;

/**
 * Adds 26dp above views whose holder.getAdapterPosition() is 1, but only while enabled.
 */
public class SectionTopDecoration extends RecyclerView.ItemDecoration {
    private boolean enabled=true;
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect,view,parent,state);
        if(!enabled) return;
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);

        if(holder != null && holder.getAdapterPosition() == 1) {
            outRect.top = DensityUtil.dip2px(parent.getContext(), 26f);
        }
    }

    /**
     * Offsets are only recomputed on a layout pass, so a change shows once the list lays out
     * again.
     */
    public void setEnabled(boolean enable){
        this.enabled = enable;
    }
}
