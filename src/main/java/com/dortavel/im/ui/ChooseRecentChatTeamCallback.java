/*
 * Fills in a group entry of the recent-chat list from the NIM Team loaded for it. The name is
 * always copied. The avatar and numeric group id come from the team's server extension JSON.
 */
package com.dortavel.im.ui;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.model.Team;
import com.dortavel.entity.ChatFriendEntity;
import com.dortavel.common.util.StringUtils;

import org.json.JSONObject;

class ChooseRecentChatTeamCallback implements RequestCallback<Team> {
    final ChooseRecentChatActivity activity;
    final ChatFriendEntity entity;

    ChooseRecentChatTeamCallback(ChooseRecentChatActivity chooseRecentChatActivity, ChatFriendEntity chatFriendEntity) {
        this.activity = chooseRecentChatActivity;
        this.entity = chatFriendEntity;
    }

    public void onFailed(int code) {
    }

    public void onSuccess(Team team) {
        updateGroupInfo(team);
    }

    public void onException(Throwable th) {
    }

    public void updateGroupInfo(Team team) {
        // The name is set before the JSON is parsed, so it is kept even when the extension is
        // blank or cannot be read.
        this.entity.UserName = team.getName();
        String extServer = team.getExtServer();
        if (!StringUtils.isBlank(extServer)) {
            try {
                JSONObject jSONObject = new JSONObject(extServer);
                // getString and getInt throw when a key is missing. The catch then skips the
                // refresh below, so UserFace may already be set while UserId is not.
                this.entity.UserFace = jSONObject.getString("GroupImage");
                this.entity.UserId = jSONObject.getInt("GroupId");
                this.activity.adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
