/*
 * Handles taps on a group's status label in search results. It reads the group entity that
 * SearchGroupBinder stores in the view's tag and acts on its status code: it opens the chat, join
 * verification or group details, or only logs for full or rejected groups.
 */
package com.dortavel.module.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dortavel.common.util.LogUtils;
import com.dortavel.entity.search.SearchGroupListEntity;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;

class GroupClickListener implements View.OnClickListener {
    final SearchGroupBinder binder;

    GroupClickListener(SearchGroupBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        // Navigation needs an Activity, so a view with any other context makes the tap a no-op.
        if(!(context instanceof Activity)){
            return;
        }

        Activity activity = (Activity) context;
        SearchGroupListEntity model = (SearchGroupListEntity) v.getTag();
        if (model == null) {
            return;
        }

        int status = model.GroupStatus;
        if (status == 1) { //已加入, 打开群
            // When requireToken returns false the tap ends here; status 4 opens details without
            // this check.
            if (!BrokerHelper.requireToken(activity)) {
                return;
            }

            ActivityNavigator.startGroupChat(activity, model.TribeId, model.GroupName, model.GroupId);
        } else if (status == 2) { //加群
            if (!BrokerHelper.requireToken(activity)) {
                return;
            }

            ActivityNavigator.startGroupVaildate(activity, model.GroupId, 0);
        } else if (status == 4) { //审核中
            ActivityNavigator.startGroupDetail(activity, model.GroupId);
        } else if (status == 3) { //群已满
            LogUtils.logObject("SearchGroupItem", "群已满, 什么都不做");
        } else if (status == 5) { //已拒绝
            LogUtils.logObject("SearchGroupItem", "已拒绝, 什么都不做");
        }
    }
}
