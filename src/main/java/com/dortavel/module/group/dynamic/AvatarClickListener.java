/*
 * Click handler for a dynamic item's avatar. It passes the holder's context and the GroupUserId
 * that the entity held when bind ran to ActivityNavigator.launchWithHelper.
 */
package com.dortavel.module.group.dynamic;

import android.view.View;

import com.dortavel.entity.group.GroupDynamicEntity;
import com.dortavel.util.ActivityNavigator;

class AvatarClickListener implements View.OnClickListener {

    private final GroupDynamicViewHolder owner;
    private final GroupDynamicEntity entity;

    AvatarClickListener(GroupDynamicViewHolder owner, GroupDynamicEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.launchWithHelper(owner.context, entity.GroupUserId);
    }

}
