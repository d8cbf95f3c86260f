package com.dortavel.im.ui;

import android.view.View;

import com.netease.nimlib.sdk.team.model.Team;
import com.dortavel.nimim.manager.TeamManager;

import java.util.List;

class GroupChatTeamUpdateCallback implements TeamManager.TeamStatusListener {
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
