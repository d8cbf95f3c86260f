/*
 * Common holder type whose bind() does nothing; subclasses override it to fill their views from an
 * item.
 */
package com.dortavel.module.circle.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseCircleViewHolder extends RecyclerView.ViewHolder {
    public BaseCircleViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(Context context,Object item){

    }
}
