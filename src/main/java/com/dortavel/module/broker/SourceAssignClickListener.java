/*
 * Passes the listing entity captured when the row was bound to onCheckRefreshClick on the owning
 * adapter's listener, which is looked up at click time.
 */
package com.dortavel.module.broker;

import android.view.View;

import com.dortavel.entity.BrokerSourceListEntity;

class SourceAssignClickListener implements View.OnClickListener {

    final BrokerSourceAdapter owner;
    final BrokerSourceListEntity entity;

    SourceAssignClickListener(BrokerSourceAdapter owner, BrokerSourceListEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onCheckRefreshClick(entity);
    }
}
