/*
 * Forwards its bound listing entity to onItemClick on the owning adapter's listener, looking that
 * listener up only when the view is clicked.
 */
package com.dortavel.module.broker;

import android.view.View;

import com.dortavel.entity.BrokerSourceListEntity;

class SourceCancelClickListener implements View.OnClickListener {

    final BrokerSourceAdapter owner;
    final BrokerSourceListEntity entity;

    SourceCancelClickListener(BrokerSourceAdapter owner, BrokerSourceListEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onItemClick(entity);
    }
}
