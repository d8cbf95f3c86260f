/*
 * Opens the home screen of the tapped recommended community by CommunityId; unlike the
 * followed-community click, it posts no events.
 */
package com.dortavel.module.circle.holder;

import android.content.Context;
import android.view.View;

import com.dortavel.entity.circle.RecommendCommunityEntity;
import com.dortavel.util.ActivityNavigator;

class RecommendItemClickListener implements View.OnClickListener{

    final RecommendCommunityHolder holder;
    /**
     * The context given at bind time, used to start the screen.
     */
    final Context context;
    final RecommendCommunityEntity entity;

    RecommendItemClickListener(RecommendCommunityHolder holder,Context context,RecommendCommunityEntity entity){
        this.holder=holder;
        this.context=context;
        this.entity=entity;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.startCommunityHome(context, entity.CommunityId);
    }
}
