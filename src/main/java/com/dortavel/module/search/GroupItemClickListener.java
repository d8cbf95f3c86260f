/*
 * Routes clicks from a group search row by view id. The state button is handed to the adapter's
 * onGroupClick. The row itself opens the group's detail screen and posts a SaveKeyWordHistoryEvent
 * on the default EventBus. The entity is read from the view tag that the adapter sets while
 * binding.
 */
package com.dortavel.module.search;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.event.search.SaveKeyWordHistoryEvent;
import com.dortavel.entity.search.SearchGroupListEntity;
import com.dortavel.util.ActivityNavigator;

import org.greenrobot.eventbus.EventBus;

/**
 * Group项点击监听器
 */
class GroupItemClickListener implements View.OnClickListener {
    final SearchGroupListAdapter adapter;

    GroupItemClickListener(SearchGroupListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_group_state:
                adapter.onGroupClick(v);
                break;

            case R.id.llyt_small_group:
                if (adapter.adapterContext == null) {
                    return;
                }

                Context context = v.getContext();
                // Navigation needs an Activity, so a row whose view sits in any other Context is
                // ignored.
                if (!(context instanceof Activity)) return;

                SearchGroupListEntity entity = (SearchGroupListEntity) v.getTag();
                ActivityNavigator.startGroupDetail((Activity) context, entity.GroupId);
                EventBus.getDefault().post(new SaveKeyWordHistoryEvent());
                break;
        }
    }
}
