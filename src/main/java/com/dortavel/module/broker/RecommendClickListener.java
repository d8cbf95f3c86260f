/*
 * Routes a listing click by its recommend status: 1 goes to onHasSellClick, 3 to onModifyClick,
 * and any other status is ignored. The listener is read from the owning adapter at click time.
 */
package com.dortavel.module.broker;

import android.view.View;

import com.dortavel.entity.BrokerSourceListEntity;

class RecommendClickListener implements View.OnClickListener {
    final BrokerSourceAdapter owner;
    final BrokerSourceListEntity entity;

    RecommendClickListener(BrokerSourceAdapter owner, BrokerSourceListEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        if (entity.getRecommendStatus() == 1) {
            owner.listener.onHasSellClick(entity);
        }
        else if (entity.getRecommendStatus() == 3) {
            owner.listener.onModifyClick(entity);
        }
    }
}
