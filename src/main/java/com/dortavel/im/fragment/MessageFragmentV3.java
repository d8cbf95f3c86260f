package com.dortavel.im.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.dortavel.api.ChatApi;
import com.dortavel.base.BaseFragment;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.im.init.SystemAccounts;
import com.dortavel.im.module.RecentContactAdapter;
import com.dortavel.nimim.login.ImSession;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;
import com.dortavel.widget.LoadingDialog;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.PullToRefreshListView;
import com.dortavel.widget.SelectDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * The recent IM sessions of the messages tab. newInstance(0) lists the chats, newInstance(1) the
 * notices (system and local accounts); the plain constructor lists both. The observers and the
 * receiver are registered in onResume and removed in onPause.
 */
public class MessageFragmentV3 extends BaseFragment {

    public static final String INTENT_KEY_MESSAGE_TYPE_TAB = "message_type_tab";

    private static final String KEY_TYPE = "type";
    private static final int TYPE_CHAT = 0;
    private static final int TYPE_NOTICE = 1;

    /** Tells the host the number of unread messages. */
    public interface OnUnreadListener {
        void onUnread(int count);
    }

    public static MessageFragmentV3 newInstance(int type) {
        MessageFragmentV3 fragment = new MessageFragmentV3();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    private View rootView;
    private TextView emptyView;
    private LoadingView loadingView;
    private int type = -1;

    PullToRefreshListView listView;
    RecentContactAdapter adapter;
    List<RecentContact> recentContacts = new ArrayList<>();
    /** The sessions with unread messages, in list order, for jumping from one to the next. */
    List<RecentContact> unreadContacts = new ArrayList<>();
    int unreadTotal = -1;
    boolean loadingFlag = true;
    RecentContact selectedContact;
    /** The "jz_push" session, kept out of the list. */
    RecentContact clickedContact;
    String chatAccount;
    String chatContactName;
    LoadingDialog progressDialog;
    OnUnreadListener unreadListener;

    final String[] deleteMsgArrayBackup = {"置顶聊天", "删除聊天", "取消"};
    final String[] deleteMsgArray = {"置顶聊天", "删除聊天", "取消"};
    final String[] deleteMsgArrayTop = {"删除聊天", "取消"};
    String[] deleteMsgArrayAll = deleteMsgArray;
    SelectDialog topDeleteDialog;
    SelectDialog notopDeleteDialog;

    final MessageHandler uiHandler = new MessageHandler(this);
    private final Observer<List<RecentContact>> recentContactObserver = new TopRecentObserver(this);
    private final MessageFragmentReceiver receiver = new MessageFragmentReceiver(this);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the chat list's count goes to the host's tab strip (its 聊天 title).
        if (getParentFragment() instanceof OnUnreadListener && getArguments().getInt(KEY_TYPE, -1) == TYPE_CHAT) {
            unreadListener = (OnUnreadListener) getParentFragment();
        } else if (context instanceof OnUnreadListener) {
            unreadListener = (OnUnreadListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        unreadListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            type = getArguments().getInt(KEY_TYPE, -1);
        }
        rootView = inflater.inflate(R.layout.fragment_message, container, false);
        initViews(inflater);
        return rootView;
    }

    private void initViews(LayoutInflater inflater) {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_message);
        emptyView = (TextView) rootView.findViewById(R.id.tv_no_msg_data);
        loadingView = (LoadingView) rootView.findViewById(R.id.pro_view);
        loadingView.setOnButtonClickListener(new LoadingRetryListener(this));

        if (type != TYPE_NOTICE) {
            View header = inflater.inflate(R.layout.view_message_header, listView, false);
            View.OnClickListener tabListener = new MessageTabClickListener(this);
            header.findViewById(R.id.tv_find_group).setOnClickListener(tabListener);
            header.findViewById(R.id.tv_contacts).setOnClickListener(tabListener);
            listView.addHeaderView(header);
        }

        adapter = new RecentContactAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(false);
        listView.setRefreshListener(new MessageRefreshListener(this));
        listView.setOnItemClickListener(new MessageItemClickListener(this));
        listView.setOnItemLongClickListener(new MessageItemLongClickListener(this));
        listView.setOnScrollListener(new MessageScrollListener(this));

        int style = com.dortavel.common.R.style.notitle_dialog;
        topDeleteDialog = new SelectDialog(getActivity(), deleteMsgArray, style);
        topDeleteDialog.setOnItemSelectListener(new RecentContactMenuListener(this));
        notopDeleteDialog = new SelectDialog(getActivity(), deleteMsgArrayTop, style);
        notopDeleteDialog.setOnItemSelectListener(new RecentContactMenuListener(this));
        progressDialog = new LoadingDialog(getActivity(), style, "加载中...");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() == null) {
            return;
        }
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, true);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_jump_to_unread");
        filter.addAction("action_token");
        getActivity().registerReceiver(receiver, filter);

        // Without a saved token the list gives way to the sign-in prompt.
        if (BrokerHelper.hasSavedToken(getActivity())) {
            loadingView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            queryRecentContacts2();
        } else {
            listView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setState(38);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() == null) {
            return;
        }
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, false);
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHandler.removeCallbacksAndMessages(null);
    }

    /** Fetches the server's local-session messages; MessageAccidSubscriber stores them. */
    public void loadRecentContacts() {
        ChatApi.getLocalAccidList(new MessageAccidSubscriber(this));
    }

    public void queryRecentContacts2() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RecentContactsCallback(this));
    }

    /** Keeps the sessions this fragment lists: chats (type 0), notices (type 1) or all. */
    static List<RecentContact> filterContacts(MessageFragmentV3 fragment, List<RecentContact> contacts) {
        if (fragment.type != TYPE_CHAT && fragment.type != TYPE_NOTICE) {
            return contacts;
        }
        List<RecentContact> result = new ArrayList<>();
        for (RecentContact contact : contacts) {
            boolean notice = SystemAccounts.isSystemAccount(contact.getContactId())
                    || contact.getContactId().startsWith("dd_local_temp");
            if (notice == (fragment.type == TYPE_NOTICE)) {
                result.add(contact);
            }
        }
        return result;
    }

    /** Sorts (pinned first, then newest) and shows the sessions. */
    void refreshAdapter() {
        Collections.sort(recentContacts, new RecentContactComparator());
        adapter.setContacts(recentContacts);
    }

    void updateEmptyView() {
        emptyView.setVisibility(recentContacts == null || recentContacts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void showEmptyIfNeeded() {
        if (emptyView != null && adapter != null && adapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /** Rebuilds the unread sessions and tells the host their message count. */
    void countUnread() {
        int count = 0;
        unreadContacts.clear();
        if (recentContacts != null) {
            for (RecentContact contact : recentContacts) {
                if (contact.getUnreadCount() > 0) {
                    unreadContacts.add(contact);
                    count += contact.getUnreadCount();
                }
            }
        }
        if (unreadListener != null) {
            unreadListener.onUnread(count);
        }
    }

    /** Marks the sessions "jz_push" messages mention, a moment after the list is shown. */
    void refreshListDelayed() {
        uiHandler.postDelayed(new UnreadSyncRunnable(this), 500L);
    }

    void searchTeam2(String teamId) {
        NIMClient.getService(TeamService.class).searchTeam(teamId).setCallback(new TeamInfoCallback(this));
    }

    static void openTeamChat(MessageFragmentV3 fragment, Team team) {
        fragment.openTeamChat(team);
    }

    /** Opens the team chat; teams whose GroupStatus is below 1 do not open. */
    void openTeamChat(Team team) {
        if (!isAdded()) {
            return;
        }
        String extra = team.getExtServer();
        if (StringUtils.isEmpty(extra)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(extra);
            int groupId = object.getInt("GroupId");
            if (object.getInt("GroupStatus") >= 1) {
                ActivityNavigator.startGroupChat(getActivity(), team.getId(), team.getName(), groupId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ActivityNavigator.startGroupChat(getActivity(), team.getId(), team.getName(), 0);
        }
    }

    /** Opens the one-to-one chat once the peer's user info is known. */
    void openP2PChat(RecentContact contact) {
        chatAccount = contact.getContactId();
        NimUserInfo info = ImSession.getInstance().getUserInfo(chatAccount);
        if (info != null && info.getExtension() != null) {
            new MessageUserInfoCallback(this).applyUserInfo(info);
        } else {
            progressDialog.show();
            ImSession.fetchUserInfo(chatAccount, new MessageUserInfoCallback(this));
        }
    }

    /** uid, role and uidMark are the peer's UserId, UserType and SourceType. */
    void openChat(int uid, int role, int uidMark) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (!isAdded()) {
            return;
        }
        ActivityNavigator.startP2PChat(getActivity(), chatAccount, chatContactName);
    }
}
