/*
 * Passes its bound listing entity to onRetryClick on the owning adapter's listener, and ignores
 * the click while that listener is null.
 */
package com.dortavel.module.broker;

import android.view.View;

import com.dortavel.entity.BrokerSourceListEntity;

class SourceConfirmClickListener implements View.OnClickListener {

    final BrokerSourceAdapter owner;
    final BrokerSourceListEntity entity;

    SourceConfirmClickListener(BrokerSourceAdapter owner, BrokerSourceListEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null)
            owner.listener.onRetryClick(entity);
    }
}
