// Stand-in for NetEase NIM SDK TeamMember: one member of a team.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;

public interface TeamMember {
    String getTid();

    String getAccount();

    TeamMemberType getType();

    String getTeamNick();
}
