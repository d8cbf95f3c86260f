package com.dortavel.module.circle.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dortavel.common.util.DensityUtil;

/**
 * The left inset is 14dp when holder.e() is 0 and 7dp otherwise. Views without a holder are left
 * untouched.
 */
public class ItemLeftSpacingDecoration extends RecyclerView.g{
    @Override
    public void a(Rect outRect, View view, RecyclerView parent, RecyclerView.q state) {
        super.a(outRect, view, parent, state);
        RecyclerView.t holder  = parent.d(view);
        if(holder != null) {
            if(holder.e() == 0) {
                outRect.left = DensityUtil.dip2px(parent.getContext(), 14f);
            } else {
                outRect.left = DensityUtil.dip2px(parent.getContext(), 7f);
            }
        }
    }
}
