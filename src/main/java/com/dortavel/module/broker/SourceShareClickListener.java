/*
 * Hands the listing entity captured when the row was bound to onItemClick on the owning adapter's
 * listener, which is looked up on click.
 */
package com.dortavel.module.broker;

import android.view.View;

import com.dortavel.entity.BrokerSourceListEntity;

class SourceShareClickListener implements View.OnClickListener {
    final BrokerSourceAdapter owner;
    final BrokerSourceListEntity entity;

    SourceShareClickListener(BrokerSourceAdapter owner, BrokerSourceListEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onItemClick(entity);
    }
}
