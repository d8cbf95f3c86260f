/*
 * Shows a section title and adds a collect icon to the left of the text when titleType is 1.
 */
package com.dortavel.module.circle.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.circle.CircleTitleEntity;

public class CircleCollectTitleHolder extends BaseCircleViewHolder {
    public TextView titleView;
    public CircleCollectTitleHolder(View view) {
        super(view);
        titleView=(TextView) view.findViewById(R.id.tv_title);
    }

    @Override
    public void bind(Context context, Object item){
        super.bind(context,item);
        if(item instanceof CircleTitleEntity){
            CircleTitleEntity entity = (CircleTitleEntity) item;
            titleView.setText(entity.titleName);
            Drawable drawable=null;
            if(entity.titleType==1){
                drawable = context.getResources().getDrawable(R.drawable.ic_circle_collect_ed);
                // setCompoundDrawables draws with the bounds as set, so the intrinsic size is
                // applied here or the icon would have empty bounds.
                drawable.setBounds(0,0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
            }
            // Passing null for other types clears any icon left from an earlier bind of a recycled
            // holder.
            titleView.setCompoundDrawables(drawable,null,null,null);
        }
    }
}
