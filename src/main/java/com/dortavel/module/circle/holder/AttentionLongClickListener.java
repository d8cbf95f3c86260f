/*
 * Posts a MineCircleLongClickEvent for the pressed community on the default EventBus.
 */
package com.dortavel.module.circle.holder;

import android.view.View;

import com.dortavel.entity.circle.AttentionCommunityEntity;
import com.dortavel.entity.circle.MineCircleLongClickEvent;

import org.greenrobot.eventbus.EventBus;

class AttentionLongClickListener implements View.OnLongClickListener{

    final AttentionCommunityHolder holder;
    final AttentionCommunityEntity entity;
    AttentionLongClickListener(AttentionCommunityHolder holder,AttentionCommunityEntity entity){
        this.holder = holder;
        this.entity=entity;
    }

    @Override
    public boolean onLongClick(View v) {
        EventBus.getDefault().post(new MineCircleLongClickEvent(entity));
        // Returning true consumes the press, so no click follows it and the community does not
        // open.
        return true;
    }
}
