/*
 * Group chat screen built on ChatFragment. newInstance stores account, session type and group id
 * in the arguments; onCreate reads them back and asks NIM for the signed-in user's team member
 * record. Avatar taps open a profile through ActivityNavigator, fetching user info from NIM first
 * when no local extension exists, and the paths that check user type skip types 5, 6 and 9.
 * Link-card attachments of message type 1 are deleted from local history and hidden unless
 * bypassFilter is set. After a text with mentions is sent, the mentioned ids go to GroupChatApi,
 * and binding a message records its sender's source type in accountFlags.
 */
package com.dortavel.im.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.dortavel.api.GroupChatApi;
import com.dortavel.common.util.ToastUtils;
import com.dortavel.im.message.LinkCardMessage;
import com.dortavel.nimim.common.base.SessionKeys;
import com.dortavel.nimim.login.ImSession;
import com.dortavel.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 群聊对话页
 */
public class GroupChatFragment extends ChatFragment {

    /**
     * 群号
     */
    private int groupId;

    /**
     * The group id is stored under "GroupId", the same key onCreate reads.
     */
    public static GroupChatFragment newInstance(String account, int groupId, SessionTypeEnum sessionType) {
        GroupChatFragment fragment = new GroupChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SessionKeys.keyAccount, account);
        bundle.putSerializable(SessionKeys.keySessionType, sessionType);
        bundle.putInt("GroupId", groupId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments it only shows a toast and returns before reading any fields or
        // querying membership.
        if (getArguments() == null) {
            ToastUtils.show(getActivity(), "无此用户");
            return;
        }
        account = getArguments().getString(SessionKeys.keyAccount);
        sessionType = (SessionTypeEnum) getArguments().getSerializable(SessionKeys.keySessionType);
        groupId = getArguments().getInt("GroupId");
        // The member record for the signed-in user in this session goes to GroupMemberCallback.
        NIMClient.getService(TeamService.class).queryTeamMember(account, ImSession.getInstance().getAccount()).setCallback(new GroupMemberCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The card option of the extra panel is hidden again on each resume.
        extraPanel.setCardVisibility(View.GONE);
    }

    /**
     * 本地没有用户扩展资料时，先从服务器获取用户资料
     */
    @Override
    public void onMemberAvatarClick(final boolean isTarget, final String account) {
        NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(account);
        boolean ready = false;
        // Local info counts only when it carries an extension string, since handleUserExtension
        // reads everything from it.
        if (userInfo != null && userInfo.getExtension() != null) {
            ready = true;
        }
        if (!ready) {
            // The shared list is cleared so the fetch asks for this one account only.
            queryAccounts.clear();
            queryAccounts.add(account);
            NIMClient.getService(UserService.class).fetchUserInfo(queryAccounts).setCallback(new GroupUserInfoCallback(this, account));
        } else {
            handleUserExtension(account, userInfo);
        }
    }

    /**
     * Reads UserId, UserType and SourceType from the JSON extension with optInt, so a missing key
     * gives 0 and a SourceType of 0 falls to the default branch. Example: UserType 5 with
     * SourceType 2 returns without navigating, while the same user with SourceType 0 opens the
     * profile for UserId. Malformed JSON is caught and shown as a toast.
     */
    void handleUserExtension(String account, NimUserInfo userInfo) {
        try {
            String extensionStr = userInfo.getExtension();
            if (extensionStr != null) {
                JSONObject jsonObject = new JSONObject(extensionStr);
                int targetUserId = jsonObject.optInt("UserId");
                int accountUserType = jsonObject.optInt("UserType");
                int sourceType = jsonObject.optInt("SourceType");
                switch (sourceType) {
                    case 2:
                        if (accountUserType == 5 || accountUserType == 6 || accountUserType == 9)
                            return;
                        ActivityNavigator.launchWithHelper(getActivity(), targetUserId);
                        break;
                    case 3:
                        if (accountUserType == 5 || accountUserType == 6 || accountUserType == 9)
                            return;
                        ActivityNavigator.launchWithHelper(getActivity(), targetUserId);
                        break;
                    default:
                        TeamMember teamMember = NIMClient.getService(TeamService.class).queryTeamMemberBlock(this.account, account);
                        String name = teamMember != null ? teamMember.getTeamNick() : null;
                        if (TextUtils.isEmpty(name)) {
                            name = userInfo.getName();
                        }
                        ActivityNavigator.launchWithHelper(getActivity(), targetUserId);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(getActivity(), "无此用户");
        }
    }

    @Override
    public void onAvatarClick(boolean isMyMessage) {
        super.onAvatarClick(isMyMessage);
        List<Integer> infos = new ArrayList<>();
        if (isMyMessage) {
            infos = ImSession.getInstance().parseUserExtension(account);
        } else {
            String mAccount = ImSession.getInstance().getAccount();
            infos = ImSession.getInstance().parseUserExtension(mAccount);
        }
        // Expects at least three values: user id, user type, source type; fewer means nothing
        // opens.
        if (infos.size() < 3)
            return;
        int targetUserId = infos.get(0);
        int accountUserType = infos.get(1);
        int sourceType = infos.get(2);
        if (accountUserType == 5 || accountUserType == 6 || accountUserType == 9) {
            return;
        }
        ActivityNavigator.launchWithHelper(getActivity(), targetUserId);
    }

    @Override
    protected void onMessageSent(IMMessage message) {
        super.onMessageSent(message);
        int atCount = extraPanel.mentionList.size();
        // Only text messages with at least one mention report to the server, which also guarantees
        // the string below is non-empty.
        if (message != null && message.getMsgType() == MsgTypeEnum.text && atCount > 0) {
            String atIds = "";
            for (int i = 0; i < atCount; i++) {
                atIds += extraPanel.mentionList.get(i) + ",";

            }
            // Drops the trailing comma: mentions [11, 22] build "11,22," and end up as "11,22".
            atIds = atIds.substring(0, atIds.length() - 1);
            HashMap<String, Object> map = new HashMap<>();
            map.put("AtUserIds", atIds);
            map.put("GroupId", groupId);
            GroupChatApi.atUser(map, new GroupChatSubscriber(this));
        }

    }

    /**
     * 为 true 时不过滤消息
     */
    boolean bypassFilter = false;

    /** Whether the signed-in user manages this team (GroupMemberCallback sets it). */
    boolean isAdmin;

    @Override
    public boolean acceptMessage(IMMessage data) {
        // With bypassFilter set every message goes straight to the parent's check.
        if (bypassFilter)
            return super.acceptMessage(data);
        if (data.getAttachment() instanceof LinkCardMessage) {
            LinkCardMessage message = (LinkCardMessage) data.getAttachment();
            // 类型为 1 的卡片消息从本地记录中删除，不显示
            if (message.getMessageType() == 1) {
                // The card is removed from local history as well as rejected, so it will not load
                // again later.
                NIMClient.getService(MsgService.class).deleteChattingHistory(data);
                return false;
            }
        }
        return super.acceptMessage(data);
    }

    private ArrayList<IMMessage> filteredMessages = new ArrayList<>();

    /**
     * 移除未通过过滤的消息
     */
    @Override
    public void onMessagesLoaded(List<IMMessage> data) {
        // The parent sees the full list first; the rejected messages are then removed from the
        // same list.
        super.onMessagesLoaded(data);
        if (bypassFilter)
            return;

        // Rejected messages are collected first because removing from data while iterating it
        // would throw ConcurrentModificationException; acceptMessage here also deletes type-1
        // cards from history.
        for (IMMessage message : data) {
            if (!acceptMessage(message))
                filteredMessages.add(message);
        }

        for (IMMessage message : filteredMessages) {
            data.remove(message);
        }
        // Cleared so the shared list is empty for the next load.
        filteredMessages.clear();

    }

    /**
     * Maps a sender account to its source type as a string, filled in bindMessage.
     */
    public HashMap<String, String> accountFlags = new HashMap<>();

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        ActivityNavigator.startAllFans(getActivity(), groupId, 1001);
    }

    private List<String> queryAccounts = new ArrayList<>();

    @Override
    public boolean bindMessage(IMMessage message, String error) {
        List<Integer> infos = new ArrayList<>();
        String account = message.getFromAccount();
        infos = ImSession.getInstance().parseUserExtension(account);
        // The source type is the third value, so at least three values are needed; otherwise no
        // flag is recorded and binding proceeds.
        if (infos != null && infos.size() > 2) {
            accountFlags.put(account, String.valueOf(infos.get(2)));
        }
        return super.bindMessage(message, error);
    }
}
