/*
 * Shows a "more" title row; tapping it opens the community classification screen through
 * MoreClickListener.
 */
package com.dortavel.module.circle.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.circle.CircleTitleEntity;

public class CircleMoreTitleHolder extends BaseCircleViewHolder {

    public LinearLayout moreLayout;
    public View viewUp;
    public CircleMoreTitleHolder(View view) {
        super(view);
        viewUp=view.findViewById(R.id.view_up);
        moreLayout = (LinearLayout) view.findViewById(R.id.llyt_more);
    }

    @Override
    public void bind(Context context, Object item){
        super.bind(context,item);
        if(item instanceof CircleTitleEntity){
            CircleTitleEntity entity = (CircleTitleEntity) item;
            // view_up is hidden only for titleType 4 and shown for every other type.
            viewUp.setVisibility(entity.titleType==4?View.GONE:View.VISIBLE);
            // A new listener is attached on each bind, replacing the previous one.
            moreLayout.setOnClickListener(new MoreClickListener(this,context));
        }
    }
}
