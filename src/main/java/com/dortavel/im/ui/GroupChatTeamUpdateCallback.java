package com.dortavel.im.ui;

import android.view.View;

import com.netease.nimlib.sdk.team.model.Team;
import com.dortavel.nimim.data.TeamDataCache;

import java.util.List;

class GroupChatTeamUpdateCallback implements TeamDataCache.TeamUpdateListener {
    final GroupChatActivity activity;

    GroupChatTeamUpdateCallback(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTeamListLoaded(List<Team> teamList) {
    }

    @Override
    public void onTeamUpdated(Team team) {
        if (team.getId().equals(activity.account)) {
            activity.infoButton.setVisibility(View.INVISIBLE);
            activity.titleView.setEnabled(false);
        }
    }
}
