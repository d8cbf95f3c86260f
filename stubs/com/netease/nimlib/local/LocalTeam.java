// Part of the stand-in for the NetEase NIM SDK: a team as ImStore holds it.
package com.netease.nimlib.local;

import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

public class LocalTeam implements Team {
    private final String id;
    String name;
    String icon;
    String extServer;
    TeamMessageNotifyTypeEnum notifyType = TeamMessageNotifyTypeEnum.All;

    LocalTeam(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    @Override
    public String getExtServer() {
        return extServer;
    }

    @Override
    public int getMemberCount() {
        return ImStore.get().teamMembers(id).size();
    }

    @Override
    public boolean isMyTeam() {
        String me = ImStore.get().account();
        return me != null && ImStore.get().teamMember(id, me) != null;
    }

    @Override
    public boolean mute() {
        return notifyType == TeamMessageNotifyTypeEnum.Mute;
    }

    @Override
    public TeamMessageNotifyTypeEnum getMessageNotifyType() {
        return notifyType;
    }
}
