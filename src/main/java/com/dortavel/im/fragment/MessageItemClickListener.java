package com.dortavel.im.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.dortavel.service.AppContext;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.PushPrefs;

class MessageItemClickListener implements AdapterView.OnItemClickListener {

    final MessageFragmentV3 fragment;

    MessageItemClickListener(MessageFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        int headerLayoutCount = fragment.listView.getHeaderViewsCount();
        if (fragment.adapter == null || position < headerLayoutCount) {
            return;
        }

        //减去列表头数量
        int adjPosition = position - headerLayoutCount;

        RecentContact recent = fragment.adapter.getContact(adjPosition);
        if (recent == null) {
            return;
        }

        if (recent.getSessionType() == SessionTypeEnum.Team) {
            Team team = NIMClient.getService(TeamService.class).queryTeamBlock(recent.getContactId());

            if (team == null) {
                fragment.searchTeam2(recent.getContactId());
            } else {
                fragment.openTeamChat(team);
            }
        } else if (recent.getSessionType() == SessionTypeEnum.P2P) {
            switch (recent.getContactId()) {
                case "dd_local_temp_7":
                    ActivityNavigator.startDongMsg(fragment.getActivity(), 1);
                    PushPrefs.setPushEnabled(fragment.getActivity(), recent.getContactId(), false, 0);
                    break;
                case "dd_local_temp_11":
                    ActivityNavigator.startDongMsg(fragment.getActivity(), 2);
                    PushPrefs.setPushEnabled(fragment.getActivity(), recent.getContactId(), false, 0);
                    break;
                case "dd_local_temp_8":
                    String chadangUrl = AppContext.ChaDangUrl;
                    if (!TextUtils.isEmpty(chadangUrl))
                        ActivityNavigator.startBrowser(fragment.getActivity(), chadangUrl);
                    PushPrefs.setPushEnabled(fragment.getActivity(), recent.getContactId(), false, 0);
                    break;
                case "dd_local_temp_14":
                    ActivityNavigator.startSystemMsg(fragment.getActivity());
                    PushPrefs.setPushEnabled(fragment.getActivity(), recent.getContactId(), false, 0);
                    break;
                case "jz_system":
                    ActivityNavigator.startGroupSystemMsg(fragment.getActivity());
                    break;
                case "jz_action":
                    ActivityNavigator.startGroupActionDynamicNotice(fragment.getActivity(), "jz_action");
                    break;
                case "jz_active":
                    ActivityNavigator.startGroupActionDynamicNotice(fragment.getActivity(), "jz_active");
                    break;
                case "wenwen_notice":
                    ActivityNavigator.startWenPush(fragment.getActivity());
                    break;
                default:
                    fragment.openP2PChat(recent);
                    break;
            }

            if (recent.getUnreadCount() > 0)
                NIMClient.getService(MsgService.class).clearUnreadCount(recent.getContactId(), recent.getSessionType());
        }

        if (fragment.unreadContacts.contains(recent)) {
            fragment.unreadContacts.remove(recent);
            fragment.loadingFlag = true;
        }

        fragment.adapter.notifyDataSetChanged();
    }
}
