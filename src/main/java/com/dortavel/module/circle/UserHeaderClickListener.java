/*
 * Handles clicks on a reward or praise user row. It reaches the adapter's context through the
 * holder and passes the captured entity's UserId to ActivityNavigator.launchWithHelper.
 */
package com.dortavel.module.circle;

import android.view.View;

import com.dortavel.entity.circle.RewardAndPraiseEntity;
import com.dortavel.util.ActivityNavigator;

class UserHeaderClickListener implements View.OnClickListener {
    final RewardAndPraiseAdapter.UserViewHolder holder;
    final RewardAndPraiseEntity entity;

    UserHeaderClickListener(RewardAndPraiseAdapter.UserViewHolder holder,RewardAndPraiseEntity entity) {
        this.holder = holder;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.launchWithHelper(holder.adapter.context, entity.UserId);
    }
}
