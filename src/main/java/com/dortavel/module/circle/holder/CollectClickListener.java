/*
 * Passes a tap on a recommended community's collect icon to the holder's callback.
 */
package com.dortavel.module.circle.holder;

import android.view.View;

import com.dortavel.entity.circle.RecommendCommunityEntity;

class CollectClickListener implements View.OnClickListener{
    final RecommendCommunityHolder holder;
    final RecommendCommunityEntity entity;
    CollectClickListener(RecommendCommunityHolder holder,RecommendCommunityEntity entity){
        this.holder = holder;
        this.entity = entity;
    }


    @Override
    public void onClick(View v) {
        // The callback is read at tap time, and the tap is ignored when it is null.
        if (null != holder.callback) {
            holder.callback.click(entity);
        }
    }
}
