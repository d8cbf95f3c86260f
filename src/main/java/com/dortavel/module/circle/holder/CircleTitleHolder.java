/*
 * Shows a plain section title, setting only the text from a CircleTitleEntity's titleName.
 */
package com.dortavel.module.circle.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.circle.CircleTitleEntity;

public class CircleTitleHolder extends BaseCircleViewHolder {
    public TextView titleView;
    public CircleTitleHolder(View view) {
        super(view);
        titleView=(TextView) view.findViewById(R.id.tv_title);
    }

    @Override
    public void bind(Context context, Object item){
        super.bind(context,item);
        // An item that is not a CircleTitleEntity leaves the previous text in place.
        if(item instanceof CircleTitleEntity){
            CircleTitleEntity entity = (CircleTitleEntity) item;
            titleView.setText(entity.titleName);
        }
    }
}
