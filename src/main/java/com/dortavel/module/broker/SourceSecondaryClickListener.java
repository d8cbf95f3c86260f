/*
 * Forwards the listing entity it was created with to onPriceClick on the owning adapter's
 * listener, which is read at click time.
 */
package com.dortavel.module.broker;

import android.view.View;

import com.dortavel.entity.BrokerSourceListEntity;

class SourceSecondaryClickListener implements View.OnClickListener {
    final BrokerSourceAdapter owner;
    final BrokerSourceListEntity entity;

    SourceSecondaryClickListener(BrokerSourceAdapter owner, BrokerSourceListEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onPriceClick(entity);
    }
}
