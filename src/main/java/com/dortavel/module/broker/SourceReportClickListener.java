/*
 * Forwards its bound listing entity to onDeleteClick on the owning adapter's listener, looking
 * that listener up when the view is clicked.
 */
package com.dortavel.module.broker;

import android.view.View;

import com.dortavel.entity.BrokerSourceListEntity;

class SourceReportClickListener implements View.OnClickListener {

    final BrokerSourceAdapter owner;
    final BrokerSourceListEntity entity;

    SourceReportClickListener(BrokerSourceAdapter owner, BrokerSourceListEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onDeleteClick(entity);
    }
}
