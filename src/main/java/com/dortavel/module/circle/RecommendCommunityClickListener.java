/*
 * Handles clicks on a recommend row: opens the community home for the captured entity's
 * CommunityId, using the adapter's context.
 */
package com.dortavel.module.circle;

import android.view.View;

import com.dortavel.entity.circle.RecommendCommunityEntity;
import com.dortavel.util.ActivityNavigator;

class RecommendCommunityClickListener implements View.OnClickListener {
    final RecommendCommunityAdapter adapter;
    final RecommendCommunityEntity entity;

    RecommendCommunityClickListener(RecommendCommunityAdapter adapter,RecommendCommunityEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.startCommunityHome(adapter.context, entity.CommunityId);
    }
}
