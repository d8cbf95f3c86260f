/*
 * Click handler for a whole dynamic item that opens its detail screen. It does so only when
 * BrokerHelper.requireToken passes for the holder's context and the item is published, meaning its
 * DynamicId is above zero.
 */
package com.dortavel.module.group.dynamic;

import android.view.View;

import com.dortavel.entity.group.GroupDynamicEntity;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;

class DynamicClickListener implements View.OnClickListener {

    private final GroupDynamicViewHolder owner;
    private final GroupDynamicEntity entity;

    DynamicClickListener(GroupDynamicViewHolder owner, GroupDynamicEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        if (!BrokerHelper.requireToken(owner.context))return;
        if (entity.DynamicId > 0) {
            // 查看群动态详情
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(entity);
            ActivityNavigator.startGroupDynamicDetailEmpty(owner.context);
        }
    }
}
