package com.dortavel.im.fragment;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.model.Team;
import com.dortavel.util.ActivityNavigator;

/**
 * TeamInfoCallback - 群组信息读取回调事件
 */
class TeamInfoCallback implements RequestCallback {
    // 当前的Fragment实例对象
    final MessageFragmentV3 fragment;

    TeamInfoCallback(MessageFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        Team team = (Team) result;
        handleTeam(team);
    }

    public void handleTeam(Team team) {
        MessageFragmentV3.openTeamChat(this.fragment, team);
    }

    @Override
    public void onFailed(int code) {
        if (!this.fragment.isAdded()) return;

        if (code == 804) {
            ActivityNavigator.showToast(this.fragment.getActivity(), "您已被踢出该群");
        } else {
            ActivityNavigator.showToast(this.fragment.getActivity(), "该群已解散");
        }
    }

    @Override
    public void onException(Throwable throwable) {
        // ignore
    }
}
