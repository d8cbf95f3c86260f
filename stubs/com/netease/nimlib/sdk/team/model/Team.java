// Stand-in for NetEase NIM SDK Team: a group chat.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;

public interface Team {
    String getId();

    String getName();

    String getIcon();

    String getExtServer();

    int getMemberCount();

    boolean isMyTeam();

    boolean mute();

    TeamMessageNotifyTypeEnum getMessageNotifyType();
}
