/*
 * Click handler for the praise area. It passes the DynamicId and the IsPraise flag as it stands at
 * tap time to onPraise.
 */
package com.dortavel.module.group.dynamic;

import android.view.View;

import com.dortavel.entity.group.GroupDynamicEntity;
import com.dortavel.util.BrokerHelper;

class PraiseClickListener implements View.OnClickListener {

    private final GroupDynamicViewHolder owner;
    private final GroupDynamicEntity entity;

    PraiseClickListener(GroupDynamicViewHolder owner, GroupDynamicEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        if (!BrokerHelper.requireToken(owner.context))return;
        // This runs after the token check. Items with DynamicId 0 and holders without a listener
        // are ignored.
        if (owner.listener == null || entity.DynamicId == 0) return;
        owner.listener.onPraise(entity.DynamicId, entity.IsPraise);
    }

}
