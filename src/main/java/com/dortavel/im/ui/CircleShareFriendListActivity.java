/*
 * Lists recent conversations as share targets. initData asks the IM SDK for recent contacts.
 * handleRecentContacts drops system and temporary entries and turns each peer into a FriendEntity,
 * using cached user info or an asynchronous fetch. It also adds teams unless the share type is 4
 * or 5. pendingFetches counts the user fetches still outstanding, and showResults runs once it
 * reaches zero: it fills the adapter and search filter and posts the collected UID|SourceType keys
 * to API 619. Team names are queried too but are not counted, so they can arrive after the list is
 * shown.
 */
package com.dortavel.im.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.FriendEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.api.ApiClient;
import com.dortavel.network.RequestVoListener;
import com.dortavel.nimim.login.AppContextHolder;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CircleShareFriendListActivity extends CircleShareActivity {

    private FontTextView titleView;
    private RelativeLayout createChatLayout;
    FriendEntity currentFriend;
    /**
     * Reused for every fetchUserInfo call; it is cleared and refilled with a single contact id
     * each time.
     */
    private List<String> userIds = new ArrayList<>();
    /**
     * Comma-terminated UID|SourceType pairs such as 12|3,45|1, built as peers qualify; showResults
     * trims the last comma before sending them.
     */
    public String friendKeys = "";
    /**
     * Set once any team or qualifying peer is added; it decides between showing the list and
     * showing the empty view.
     */
    private boolean hasResults = false;
    /**
     * Number of fetchUserInfo calls whose callbacks have not yet run.
     */
    private int pendingFetches = 0;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            FriendEntity entry = (FriendEntity) parent.getItemAtPosition(position);
            Intent result = new Intent();
            result.putExtra("userEntity", entry);
            setResult(RESULT_OK, result);
            finish();
        }
    };

    private RequestCallbackWrapper<List<RecentContact>> recentContactsCallback = new RequestCallbackWrapper<List<RecentContact>>() {

        @Override
        public void onResult(int code, List<RecentContact> recents, Throwable e) {
            // recents参数即为最近联系人列表（最近会话列表）
            if (code != ResponseCode.RES_SUCCESS || recents == null) {
                return;
            }
            handleRecentContacts(recents);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_share_friendlist);
        // Order matters: initView runs the superclass setup that creates listView, initHeader adds
        // the search header to it, and initData starts the query that fills it.
        initView();
        initHeader();
        initData();
    }

    @Override
    protected void initHeader() {
        // The header holds the keyword box, the search trigger and the new-chat row, and all their
        // clicks go to the inherited clickListener.
        View header = getLayoutInflater().inflate(R.layout.include_header_circle_share_friendlist, null);
        keywordEdit = (EditText) header.findViewById(R.id.edt_keyword);
        searchLayout = (LinearLayout) header.findViewById(R.id.llyt_search_click);
        createChatLayout = (RelativeLayout) header.findViewById(R.id.rlly_creating_new_chat);
        keywordEdit.addTextChangedListener(textWatcher);
        searchLayout.setOnClickListener(clickListener);
        createChatLayout.setOnClickListener(clickListener);
        listView.addHeaderView(header);
    }

    @Override
    protected void initView() {
        Logger.v("ZZP", "子类 initView");
        super.initView();
        titleView = (FontTextView) findViewById(R.id.tv_title);
        backTextView.setText("");
        titleView.setText(getString(R.string.share_dong_chat));
        shareButton = (Button) findViewById(R.id.btn_share);
        shareButton.setOnClickListener(clickListener);
        emptyView = (LoadingView) findViewById(R.id.view_no_msg_data);
        // The empty view starts in state 19, the same state showResults uses when nothing
        // qualifies.
        emptyView.setState(19);
    }

    @Override
    protected void initData() {
        Logger.v("ZZP", "子类 initData");
        super.initData();
        // The adapter allows selection and shows group entries; both are set before the
        // asynchronous query can fill it.
        friendAdapter.setSelectable(true);
        friendAdapter.setShowGroups(true);
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(recentContactsCallback);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void handleRecentContacts(List<RecentContact> recentContacts){
        // friendList is replaced on each call, so a repeated query does not keep earlier entries
        // in it.
        friendList = new ArrayList<>();
        try {
            for (RecentContact mRecentContact : recentContacts) {

                Logger.v("ZZP", "--> mRecentContact : " + mRecentContact.getContactId());
                // Contacts from account dd0, or whose id contains dd_local_temp or jz_, are left
                // out of the list.
                if (mRecentContact.getFromAccount().equals("dd0")||mRecentContact.getContactId().contains("dd_local_temp")) {
                    continue;
                }
                if (mRecentContact.getContactId().contains("jz_")) {
                    continue;
                }
                boolean addTeam=true;
                FriendEntity entity = new FriendEntity();
                SessionTypeEnum sessionType = mRecentContact.getSessionType();
                switch (sessionType) {
                    case P2P:
                        // Every occurrence of dd is removed from peer ids, so dd123 gives UID 123.
                        entity.UID = mRecentContact.getContactId().replace("dd", "");
                        loadFriendInfo(entity, mRecentContact.getContactId());
                        break;
                    case Team:
                        // Share types 4 and 5 leave teams out; for other types the team is added
                        // and marks the list as non-empty.
                        if (shareType == 5 || shareType == 4) {
                           addTeam=false;
                        }
                       if(addTeam){
                           hasResults = true;
                           fetchTeamInfo(entity,mRecentContact);
                       }
                        break;
                }

            }
            // If every peer came from cached info, no fetch is pending and the list is shown right
            // away; otherwise the last onFetchDone shows it.
            if (pendingFetches == 0) {
                showResults();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onFetchDone() {
        // For example, two peers that need a fetch raise the count to 2; the first callback brings
        // it to 1, and the second brings it to 0 and shows the list. Every callback branch,
        // including failures, calls this once.
        pendingFetches--;
        if (pendingFetches == 0) {
            showResults();
        }
    }

    private void showResults() {
        if (hasResults) {
            emptyView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(friendKeys)) {
                // Drops the trailing comma, so 12|3,45|1, becomes 12|3,45|1.
                friendKeys = friendKeys.substring(0, friendKeys.length() - 1);
                submitUserInfo(friendKeys);
            }
            // The search filter, the sections and the adapter list all receive the same
            // friendList.
            searchFilter.setSearchData(friendList);
            friendAdapter.clear();
            friendAdapter.updateSections(friendList);
            friendAdapter.setList(friendList);
        } else {
            emptyView.setState(19);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void fetchTeamInfo(final FriendEntity entity, RecentContact mRecentContact){
        // Team UIDs are the team id prefixed with T, which keeps them apart from peer UIDs.
        entity.UID = "T" + mRecentContact.getContactId();
        // queryTeam answers asynchronously and is not counted in pendingFetches. Its callback sets
        // FriendName to the team name, or to an empty string on failure, after the entity is
        // already in the list.
        NIMClient.getService(TeamService.class).queryTeam(mRecentContact.getContactId()).setCallback(new RequestCallback<Team>() {
            @Override
            public void onSuccess(Team team) {
                Logger.i("ZZP", "---> teamName : " + team.getName());
                entity.FriendName = team.getName();
            }

            @Override
            public void onFailed(int i) {
                Logger.w("ZZP", "---> 查询群信息失败");
                entity.FriendName = "";
            }

            @Override
            public void onException(Throwable throwable) {
                Logger.w("ZZP", "---> 查询群信息错误");
                entity.FriendName = "";
            }
        });
        // Until the query answers, the entity shows the sender account of the last message as its
        // name.
        entity.FriendName = mRecentContact.getFromAccount();
        friendList.add(entity);
    }

    private void loadFriendInfo(final FriendEntity entity,String contactId){
        AppContextHolder appContextHolder = new AppContextHolder();
        // Cached info is used only when its extension parses to more than two numbers and the
        // third, the source type, is above zero; otherwise the info is fetched from the server.
        NimUserInfo userInfo = appContextHolder.getUserInfo(contactId);
        if (userInfo != null) {
            Logger.d("ZZP", "---> userInfo : " + userInfo.toString());
            if (AppContextHolder.parseExtension(userInfo.getExtension()).size() > 2 && AppContextHolder.parseExtension(userInfo.getExtension()).get(2) > 0) {
                fillFriendFromUserInfo(entity, userInfo);
                Logger.i("ZZP", "---> mFriendEntity : " + entity.toString());
                // Peers without a name are skipped, and only user types 1, 2, 3 and 7 are listed
                // and added to friendKeys.
                if (TextUtils.isEmpty(entity.FriendName)) {
                    return;
                }
                if (entity.FriendUserType == 1 || entity.FriendUserType == 2 || entity.FriendUserType == 3 || entity.FriendUserType == 7) {
                    hasResults = true;
                    friendList.add(entity);
                    friendKeys = friendKeys + entity.UID + "|" + entity.SourceType + ",";
                }
                return;
            }
        }
        userIds.clear();
        userIds.add(contactId);
        // The count is raised before the request starts, so onFetchDone cannot reach zero early.
        pendingFetches++;
        NIMClient.getService(UserService.class).fetchUserInfo(userIds).setCallback(new RequestCallback<List<NimUserInfo>>() {
            @Override
            public void onSuccess(List<NimUserInfo> nimUserInfoList) {
                // An empty reply still counts down, so the list is eventually shown.
                if (nimUserInfoList.size() == 0) {
                    onFetchDone();
                    return;
                }
                NimUserInfo userInfo = nimUserInfoList.get(0);
                fillFriendFromUserInfo(entity, userInfo);
                if (TextUtils.isEmpty(entity.FriendName)) {
                    onFetchDone();
                    return;
                }
                if (entity.FriendUserType == 1 || entity.FriendUserType == 2 || entity.FriendUserType == 3 || entity.FriendUserType == 7) {
                    hasResults = true;
                    friendList.add(entity);
                    friendKeys = friendKeys + entity.UID + "|" + entity.SourceType + ",";
                }
                onFetchDone();
            }

            @Override
            public void onFailed(int i) {
                Logger.w("ZZP", "---> 查询用户信息失败");
                onFetchDone();
            }

            @Override
            public void onException(Throwable throwable) {
                Logger.w("ZZP", "---> 查询用户信息错误");
                onFetchDone();
            }
        });


    }
    private void fillFriendFromUserInfo(FriendEntity entity, NimUserInfo userInfo) {
        // A null userInfo leaves the entity unchanged. Otherwise, if the extension parses to at
        // least three numbers, they fill FriendId, FriendUserType and SourceType in that order;
        // with fewer, those fields keep their values.
        if (userInfo != null) {
            entity.FriendName = userInfo.getName();
            List<Integer> infos = AppContextHolder.getInstance().parseExtension(userInfo.getExtension());
            if (infos.size() >= 3) {
                entity.FriendId = infos.get(0);
                entity.FriendUserType = infos.get(1);
                entity.SourceType = infos.get(2);
            }
        }
    }

    private void submitUserInfo(String keys) {
        final HashMap<String, Object> request = new HashMap<>();
        request.put("UserInfo", keys);
        // API 619 receives the keys; its success, timeout and parse-error callbacks do nothing.
        ApiClient.request(getApplicationContext(), 619, request, new RequestVoListener() {

            @Override
            public void onSuccess(String json) {

            }

            @Override
            public void onTimeout() {
            }

            @Override
            public void onParseErr() {
            }
        }, false);
    }


    //发送消息
    private void sendGroupShare(String id, int type) {
        final HashMap<String, Object> request = new HashMap<>();
        request.put("ReceiverUserUId", id);
        request.put("ReceiverGroupUserType", type);
        ApiClient.request(getApplicationContext(), 617, request, new RequestVoListener() {

            @Override
            public void onSuccess(String json) {
                Gson gson = new Gson();
                JsonResponse response = gson.fromJson(json,
                        new TypeToken<JsonResponse>() {
                        }.getType());
                if (response.StatsCode == 200) {
                } else {
                    NetworkErrorHandler.showError(CircleShareFriendListActivity.this);
                }

            }

            @Override
            public void onTimeout() {
                NetworkErrorHandler.showError(CircleShareFriendListActivity.this);
            }

            @Override
            public void onParseErr() {
                NetworkErrorHandler.showError(CircleShareFriendListActivity.this);
            }
        }, false);
    }

}
