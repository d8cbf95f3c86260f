/*
 * Click handler for the resend label. It passes the item's baseId to onResend.
 */
package com.dortavel.module.group.dynamic;

import android.view.View;

import com.dortavel.entity.group.GroupDynamicEntity;

class ResendClickListener implements View.OnClickListener {

    private final GroupDynamicViewHolder owner;
    private final GroupDynamicEntity entity;

    ResendClickListener(GroupDynamicViewHolder owner, GroupDynamicEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        // State 0 is the sending state, so taps on it are ignored. A missing listener also makes
        // the tap do nothing.
        if (entity.State == 0) return;
        if (owner.listener != null) {
            owner.listener.onResend(entity.baseId);
        }
    }

}
