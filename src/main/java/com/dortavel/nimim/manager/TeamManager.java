/*
 * Keeps teams by id in a map, filled on lookup from the IM service's local data or from a server
 * query, but only while SessionConfig has the caches on. While they are off, every lookup goes to
 * the service. Member nicknames are asked from the service on each call. It also keeps a list of
 * TeamStatusListener registrations.
 */
package com.dortavel.nimim.manager;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the teams (groups) of this process and the listeners to their changes.
 */
public class TeamManager {

    private static final TeamManager instance = new TeamManager();

    public static TeamManager getInstance() {
        return instance;
    }

    /**
     * A concurrent map, so lookups on different threads can store results without locking;
     * SessionConfig.reset empties it through clear.
     */
    private final Map<String, Team> teams = new ConcurrentHashMap<>();
    private final List<TeamStatusListener> listeners = new ArrayList<>();

    private TeamManager() {
    }

    /** The team kept here, else the one the IM service holds locally; null when neither has it. */
    public Team getTeamById(String teamId) {
        if (teamId == null) {
            return null;
        }
        Team team = teams.get(teamId);
        if (team == null) {
            // A synchronous call to the IM service's local data; a team it lacks gives null and
            // nothing is stored.
            team = NIMClient.getService(TeamService.class).queryTeamBlock(teamId);
            if (team != null && SessionConfig.isEnabled()) {
                teams.put(teamId, team);
            }
        }
        return team;
    }

    public Team getTeam(String teamId) {
        return getTeamById(teamId);
    }

    /** Queries the team from the IM service and keeps it. */
    public void loadTeam(final String teamId, final ResultCallback<Team> callback) {
        // Asks the IM service asynchronously. The callback gets true and the team only for a
        // non-null team, and false with null on failure, on exception or for a null team.
        NIMClient.getService(TeamService.class).queryTeam(teamId).setCallback(new RequestCallback<Team>() {
            @Override
            public void onSuccess(Team team) {
                if (team != null && SessionConfig.isEnabled()) {
                    teams.put(teamId, team);
                }
                if (callback != null) {
                    callback.onResult(team != null, team);
                }
            }

            @Override
            public void onFailed(int code) {
                if (callback != null) {
                    callback.onResult(false, null);
                }
            }

            @Override
            public void onException(Throwable exception) {
                if (callback != null) {
                    callback.onResult(false, null);
                }
            }
        });
    }

    /** The member's nickname in the team; null when it has none. */
    public String getMemberNickname(String teamId, String account) {
        // Queried on each call; the result is not kept here.
        TeamMember member = NIMClient.getService(TeamService.class).queryTeamMemberBlock(teamId, account);
        return member == null ? null : member.getTeamNick();
    }

    public String getTeamMemberNick(String teamId, String account) {
        return getMemberNickname(teamId, account);
    }

    public void addTeamListener(TeamStatusListener listener) {
        // Ignores null and any listener already registered, so each one is held once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeTeamListener(TeamStatusListener listener) {
        listeners.remove(listener);
    }

    public void clear() {
        teams.clear();
    }

    public interface TeamStatusListener {
        void onTeamListLoaded(List<Team> teamList);

        void onTeamUpdated(Team team);
    }
}
