package com.dortavel.im.ui;

import android.view.View;

import com.google.gson.Gson;
import com.dortavel.net.StringObserver;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.group.TeamContentMaxId;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.util.PreferenceStore;

class GroupChatMaxIdSubscriber extends StringObserver {
    final GroupChatActivity activity;

    GroupChatMaxIdSubscriber(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(String response) {
        showNewContentMarkers(response);
    }

    @Override
    public void onError(Throwable e) {

    }

    public void showNewContentMarkers(String response) {
        if (LifecycleUtils.isActivityInvalid(activity)) return;
        java.lang.reflect.Type t = new GroupChatMaxIdTypeToken(this).getType();
        Gson gson = new Gson();
        JsonResponse<TeamContentMaxId, Object> rs = gson.fromJson(response, t);
        if (rs.StatsCode == 200) {
            PreferenceStore pref = new PreferenceStore(activity, "Small" + BrokerHelper.getBrokerInfo(activity).getUserId() + "|" + activity.groupId);
            int dynamId = pref.getInt("MaxDynamicId", 0);
            int activityId = pref.getInt("MaxActivityId", 0);
            activity.dynamicTipView.setVisibility(rs.Data.MaxDynamicId > dynamId ? View.VISIBLE : View.GONE);
            activity.activityTipView.setVisibility(rs.Data.MaxActivityId > activityId ? View.VISIBLE : View.GONE);
        }
    }
}
