/*
 * Passes the listing entity captured at bind time to onRefreshClick on the owning adapter's
 * listener, which is read at click time.
 */
package com.dortavel.module.broker;

import android.view.View;

import com.dortavel.entity.BrokerSourceListEntity;

class SourceRestoreClickListener implements View.OnClickListener {

    final BrokerSourceAdapter owner;
    final BrokerSourceListEntity entity;

    SourceRestoreClickListener(BrokerSourceAdapter owner, BrokerSourceListEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onRefreshClick(entity);
    }
}
