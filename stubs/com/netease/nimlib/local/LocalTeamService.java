// Part of the stand-in for the NetEase NIM SDK: TeamService over the teams and members held by ImStore.
package com.netease.nimlib.local;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;

public class LocalTeamService implements TeamService {
    private final ImStore store = ImStore.get();

    @Override
    public InvocationFuture<Team> queryTeam(String teamId) {
        Team team = store.team(teamId);
        return team != null ? LocalFuture.success(team) : LocalFuture.<Team>failure(ResponseCode.RES_ENONEXIST);
    }

    @Override
    public Team queryTeamBlock(String teamId) {
        return store.team(teamId);
    }

    @Override
    public InvocationFuture<Team> searchTeam(String teamId) {
        // This stub answers from the in-memory store just as queryTeam does, while the NIM SDK
        // searches the server by team id.
        return queryTeam(teamId);
    }

    @Override
    public InvocationFuture<TeamMember> queryTeamMember(String teamId, String account) {
        TeamMember member = store.teamMember(teamId, account);
        return member != null ? LocalFuture.success(member) : LocalFuture.<TeamMember>failure(ResponseCode.RES_ENONEXIST);
    }

    @Override
    public TeamMember queryTeamMemberBlock(String teamId, String account) {
        return store.teamMember(teamId, account);
    }

    @Override
    public InvocationFuture<List<TeamMember>> queryMemberList(String teamId) {
        if (store.team(teamId) == null) {
            return LocalFuture.failure(ResponseCode.RES_ENONEXIST);
        }
        return LocalFuture.<List<TeamMember>>success(new ArrayList<TeamMember>(store.teamMembers(teamId)));
    }

    @Override
    public InvocationFuture<Void> muteTeam(String teamId, TeamMessageNotifyTypeEnum notifyType) {
        LocalTeam team = store.team(teamId);
        if (team == null) {
            return LocalFuture.failure(ResponseCode.RES_ENONEXIST);
        }
        team.notifyType = notifyType;
        return LocalFuture.success(null);
    }
}
