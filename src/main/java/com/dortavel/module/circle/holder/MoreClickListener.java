/*
 * Records a StatService event, then opens the community classification screen.
 */
package com.dortavel.module.circle.holder;

import android.content.Context;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.dortavel.util.ActivityNavigator;

class MoreClickListener implements View.OnClickListener{

    final CircleMoreTitleHolder holder;
    final Context context;

    MoreClickListener(CircleMoreTitleHolder holder,Context context){
        this.holder = holder;
        this.context =context;
    }


    @Override
    public void onClick(View v) {
        StatService.onEvent(context,"1132","pass",1);
        // Starts the screen from the item view's context rather than the stored context.
        ActivityNavigator.startCommunityClassification(holder.itemView.getContext());
    }
}
