/*
 * Handles a tap on a followed community. It opens that community's home screen by CommunityId. It
 * then posts, on the default EventBus, a MineCircleClickEvent carrying the entity and a
 * SaveKeyWordHistoryEvent.
 */
package com.dortavel.module.circle.holder;

import android.content.Context;
import android.view.View;

import com.dortavel.entity.circle.AttentionCommunityEntity;
import com.dortavel.entity.circle.MineCircleClickEvent;
import com.dortavel.entity.event.search.SaveKeyWordHistoryEvent;
import com.dortavel.util.ActivityNavigator;

import org.greenrobot.eventbus.EventBus;

class AttentionClickListener implements View.OnClickListener{

    final AttentionCommunityHolder holder;
    final Context context;
    final AttentionCommunityEntity entity;
    AttentionClickListener(AttentionCommunityHolder holder,Context context,AttentionCommunityEntity entity){
        this.holder = holder;
        this.context = context;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        // The screen is started before either event is posted, and the click event is posted
        // before the history event.
        ActivityNavigator.startCommunityHome(context, entity.CommunityId);
        EventBus.getDefault().post(new MineCircleClickEvent(entity));
        EventBus.getDefault().post(new SaveKeyWordHistoryEvent());
    }
}
