package com.dortavel.module.circle.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dortavel.common.util.DensityUtil;

/**
 * Adds 26dp above views whose holder.e() is 1, but only while enabled.
 */
public class SectionTopDecoration extends RecyclerView.g {
    private boolean enabled=true;
    @Override
    public void a(Rect outRect, View view, RecyclerView parent, RecyclerView.q state) {
        super.a(outRect,view,parent,state);
        if(!enabled) return;
        RecyclerView.t holder = parent.d(view);

        // A view with no holder gets no extra inset.
        if(holder != null && holder.e() == 1) {
            outRect.top = DensityUtil.dip2px(parent.getContext(), 26f);
        }
    }

    public void setEnabled(boolean enable){
        this.enabled = enable;
    }
}
