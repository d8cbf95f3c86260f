/*
 * Handles clicks on the collect icon of a recommend row. It passes its entity to the adapter's
 * callback, reading adapter.listener at click time, and does nothing when that callback is null.
 */
package com.dortavel.module.circle;

import android.view.View;

import com.dortavel.entity.circle.RecommendCommunityEntity;

class RecommendCollectClickListener implements View.OnClickListener {
    final RecommendCommunityAdapter adapter;
    final RecommendCommunityEntity entity;

    RecommendCollectClickListener(RecommendCommunityAdapter adapter,RecommendCommunityEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.click(entity);
        }
    }
}
