/*
 * Click handler for the source-group name that opens the group's detail by GroupId. The holder's
 * context is cast to Activity, so the holder must be built with an Activity context or a tap
 * throws ClassCastException.
 */
package com.dortavel.module.group.dynamic;

import android.app.Activity;
import android.view.View;

import com.dortavel.entity.group.GroupDynamicEntity;
import com.dortavel.util.ActivityNavigator;

class GroupNameClickListener implements View.OnClickListener {

    private final GroupDynamicViewHolder owner;
    private final GroupDynamicEntity entity;

    GroupNameClickListener(GroupDynamicViewHolder owner, GroupDynamicEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.startGroupDetail((Activity) owner.context, entity.GroupId);
    }
}
