package com.dortavel.im.ui;

import android.view.View;

import com.netease.nimlib.sdk.team.model.Team;
import com.dortavel.nimim.manager.ResultCallback;

import org.json.JSONObject;

class GroupChatTeamLoadCallback implements ResultCallback<Team> {
    final GroupChatActivity activity;

    GroupChatTeamLoadCallback(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, Team result) {
        if (success) {
            activity.team = result;
            activity.isChatReady = activity.team.mute();
            if (!activity.team.isMyTeam()) {
                activity.infoButton.setVisibility(View.INVISIBLE);
                activity.titleView.setEnabled(false);
            }
            activity.titleView.setText(activity.groupName + "(" + activity.team.getMemberCount() + ")");

            String extStr = activity.team.getExtServer();
            boolean needDynamic = false;
            try {
                JSONObject jo = new JSONObject(extStr);
                needDynamic = jo.optBoolean("IsShowHouse", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (needDynamic) {
                activity.tab4Layout.setVisibility(View.VISIBLE);
            } else {
                activity.tab4Layout.setVisibility(View.GONE);
            }

        } else {
            activity.tab4Layout.setVisibility(View.GONE);
        }
    }
}
