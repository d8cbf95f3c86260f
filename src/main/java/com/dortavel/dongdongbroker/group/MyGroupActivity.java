/*
 * Shows the user's created and joined group chats, with a list of recommended groups in their
 * place when the user has none, under a system-message row filled from the IM recent contacts. The
 * intent's "Type" extra sets what a tap on a group does: open the chat, close the screen, or send
 * a link card into that group. GroupApi callbacks feed two GroupChatAdapters: one for the user's
 * own groups and one for the recommended groups. The system row is filled by a synchronous query
 * in InitData and onResume, then kept current by an observer registered in onResume and removed in
 * onPause. A static flag in AppContext, or a result for request 38, makes the screen reload its
 * groups.
 */
package com.dortavel.dongdongbroker.group;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.dortavel.api.GroupApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.LogUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.group.GroupEntity;
import com.dortavel.entity.group.JsonMyGroupListEntity;
import com.dortavel.im.manager.RecentContactFormatter;
import com.dortavel.im.message.ArticleAttachment;
import com.dortavel.module.group.GroupChatAdapter;
import com.dortavel.net.StringObserver;
import com.dortavel.nimim.login.ImSession;
import com.dortavel.service.AppContext;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyGroupActivity extends BaseActivity {

    protected ProgressDialog myDialog = null;
    /**
     * Launch mode read from the "Type" extra, default 1. InitData uses it to pick the title and
     * whether "发现群" shows, and the group-list click handler branches on it.
     */
    int Type = 1;
    /**
     * Title, url, content and imgUrl keep "" unless InitData reads them from the intent; shareLink
     * copies them into the article card, and getStringExtra leaves null where an extra is absent.
     */
    private String Title = "";
    private int commentId;
    private int projectId;
    private String url = "";
    private String content = "";
    private String imgUrl = "";
    // widget
    private FontTextView tv_title, tv_action;
    private ImageButton imgbtn_back;
    LinearLayout llyt_system_message;
    FontTextView tv_system_message;
    FontTextView tv_system_message_num;
    PullToRefreshListView lv_group_list;
    GroupChatAdapter myAdapter;

    private View llyt_hot_groups;
    PullToRefreshListView plv_hot_groups;
    GroupChatAdapter myAdapterReommend;
    /**
     * Holds the list last given to myAdapterReommend; the hot-list click handler indexes this
     * field directly, so it must change together with the adapter's data.
     */
    ArrayList<GroupEntity> hotGroups = new ArrayList<GroupEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_group);
        // Cleared before the first load because InitData fetches the list anyway; only a flag set
        // later, while this screen is in the back stack, makes onResume reload.
        AppContext.isRefreshMyGroupList = false;
        InitUI();
        InitData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getSystemMsg();
        // Paired with the unregister in onPause, so the observer touches these views only while
        // the screen is in the foreground.
        RegistListrener(true);
        if (AppContext.isRefreshMyGroupList) {
            AppContext.isRefreshMyGroupList = false;
            getData(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        RegistListrener(false);
    }

    private void InitUI() {
        tv_title = (FontTextView) findViewById(R.id.tv_title);
        tv_action = (FontTextView) findViewById(R.id.tv_action);
        imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
        llyt_system_message = (LinearLayout) findViewById(R.id.llyt_system_message);
        tv_system_message = (FontTextView) findViewById(R.id.tv_system_message);
        tv_system_message_num = (FontTextView) findViewById(R.id.tv_system_message_num);
        lv_group_list = (PullToRefreshListView) findViewById(R.id.lv_group_list);

        // The inflated view becomes a header above the recommended groups; pull refresh on this
        // list stays off until the first recommended response turns it on.
        llyt_hot_groups = LayoutInflater.from(this).inflate(R.layout.view_no_join_group, null);
        plv_hot_groups = (PullToRefreshListView) findViewById(R.id.plv_hot_groups);
        plv_hot_groups.setHeaderEnabled(false);
        plv_hot_groups.setLoadMoreEnabled(false);
        plv_hot_groups.addHeaderView(llyt_hot_groups);
        myAdapterReommend = new GroupChatAdapter(this);
        plv_hot_groups.setAdapter(myAdapterReommend);
        plv_hot_groups.setRefreshListener(new PullToRefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                getData(false);
            }

            @Override
            public void onLoadMore() {
            }
        });
        plv_hot_groups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code treats the first two positions of this list as non-group rows, so
                // position 2 maps to hotGroups[0] and position 5 to hotGroups[3].
                if (position < 2) {
                    return;
                }

                GroupEntity entity = hotGroups.get(position - 2);
                // Status 1 opens the chat at once; any other status opens the page for joining the
                // group.
                if (entity.GroupStatus == 1) {
                    ActivityNavigator.startGroupChat(MyGroupActivity.this, entity.TribeId, entity.GroupName, entity.GroupId);
                } else {
                    ActivityNavigator.startAddGroupDynamic(MyGroupActivity.this, entity.GroupId);
                }
            }
        });


        // 返回
        imgbtn_back.setOnClickListener(clickListener);
        tv_action.setOnClickListener(clickListener);

        lv_group_list.setLoadMoreEnabled(false);
        lv_group_list.setHeaderEnabled(true);
        lv_group_list.setRefreshListener(new PullToRefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                getData(false);
            }

            @Override
            public void onLoadMore() {

            }
        });

        lv_group_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the list's header row, so position 1 maps to adapter item 0.
                if (position < 1) {
                    return;
                }

                GroupEntity item = (GroupEntity) myAdapter.getItem(position - 1);

                // Rows with GroupId -1 ignore taps; for the rest, statuses -3, -2, -1 and 0 each
                // show their own toast and stop.
                if (item.GroupId == -1) {
                    return;
                }
                if (item.GroupStatus == -3) {
                    ActivityNavigator.showToast(MyGroupActivity.this, "该群已解散");
                    return;
                }
                if (item.GroupStatus == -2) {
                    ActivityNavigator.showToast(MyGroupActivity.this, "该群已禁用");
                    return;
                }
                if (item.GroupStatus == -1) {
                    ActivityNavigator.showToast(MyGroupActivity.this, "该群已关闭");
                    return;
                }
                if (item.GroupStatus == 0) {
                    ActivityNavigator.showToast(MyGroupActivity.this, "创建审核中");
                    return;
                }

                // Catches any other status below 1, for example -4, with no message, so only
                // status 1 or higher reaches the mode switch.
                if (item.GroupStatus < 1) {
                    return;
                }

                // In mode 4 the row only closes this screen, and in mode 3 it shares the link into the
                // group, instead of opening the group chat.
                if (Type == 4) {
                    MyGroupActivity.this.finish();
                } else if (Type == 3) {
                    shareLink(item);
                } else {
                    ActivityNavigator.startGroupChat(MyGroupActivity.this, item.TribeId, item.GroupName, item.GroupId);
                }
            }
        });

        // 系统消息
        llyt_system_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.startGroupSystemMsg(MyGroupActivity.this);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void InitData() {
        tv_action.setVisibility(View.VISIBLE);
        tv_action.setText("发现群");
        // With no extras Type stays 1, so the "发现群" action stays visible and the my-groups title
        // is used.
        if (getIntent().getExtras() != null) {
            Type = getIntent().getExtras().getInt("Type", 1);
            // Modes 2 and 4 hide the action and keep the comment id, project id and title; mode 3
            // keeps the four link fields that shareLink sends.
            if (Type == 2 || Type == 4) {
                tv_action.setVisibility(View.GONE);
                commentId = getIntent().getIntExtra("commentId", 0);
                projectId = getIntent().getIntExtra("projectId", 0);
                Title = getIntent().getStringExtra("title");
            }
            if (Type == 3) {
                tv_action.setVisibility(View.GONE);
                url = getIntent().getStringExtra("url");
                Title = getIntent().getStringExtra("title");
                content = getIntent().getStringExtra("content");
                imgUrl = getIntent().getStringExtra("imgUrl");
            }
        }
        // Only mode 1 gets the my-groups title; modes 2, 3 and 4 get the select-group title.
        if (Type == 1) {
            tv_title.setText(getText(R.string.title_group));
        } else {
            tv_title.setText(getText(R.string.sel_group));
        }

        myAdapter = new GroupChatAdapter(this);
        lv_group_list.setAdapter(myAdapter);

        // onResume runs right after onCreate and calls getSystemMsg again, so on first start the
        // system row is filled twice.
        getData(false);
        getSystemMsg();
    }

    private void shareComment(GroupEntity entity) {
    }

    private void shareLink(GroupEntity entity) {

        ArticleAttachment attachment = new ArticleAttachment();
        attachment.setLinkUrl(url);
        attachment.setContent(content);
        attachment.setTitle(Title);
        attachment.setImgUrl(imgUrl);
        attachment.setSourceName("示例应用");
        // Builds a custom message for the team session whose id is the group's TribeId, with the
        // link card filled from the fields InitData read.
        final IMMessage message = MessageBuilder.createCustomMessage(entity.TribeId, SessionTypeEnum.Team, attachment);
        message.setPushContent("发来了一条超链接");
        HashMap<String, Object> map = new HashMap<>();
        // These remote-extension values travel with the message to receivers: showTime 0 and the
        // session type currently held by ImSession; the push payload below carries the numeric
        // value of the Team session type.
        map.put("showTime", 0);
        map.put("sourceType", ImSession.getInstance().getSessionType());
        message.setRemoteExtension(map);
        //推送类型
        HashMap<String, Object> pushPayload = new HashMap<>();
        pushPayload.put("sessionType", message.getSessionType().getValue());
        message.setPushPayload(pushPayload);

        // Success shows a toast and closes the screen; failure or an exception only shows a toast,
        // leaving the screen open so the user can retry or pick another group.
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                LogUtils.logVerbose("sendMessage", "onSuccess");
                ActivityNavigator.showToast(MyGroupActivity.this, "分享成功");
                MyGroupActivity.this.finish();
            }

            @Override
            public void onFailed(int i) {
                LogUtils.logVerbose("sendMessage", "onFailed:" + i);
                ActivityNavigator.showToast(MyGroupActivity.this, "分享失败");
            }

            @Override
            public void onException(Throwable throwable) {
                LogUtils.logVerbose("sendMessage", "onException:" + throwable.toString());
                ActivityNavigator.showToast(MyGroupActivity.this, throwable.toString());
            }
        });
    }

    /**
     * 获取我的群聊数据
     */
    final void getData(boolean isShowDialog) {

        GroupApi.getMyGroupList(new StringObserver() {
            @Override
            public void onNext(String s) {
                // Responses that arrive after the activity is finishing or gone are dropped before
                // any view is touched.
                if (LifecycleUtils.isActivityInvalid(MyGroupActivity.this)){
                    return;
                }
                JsonResponse<JsonMyGroupListEntity, String> json = new Gson().fromJson(s, new TypeToken<JsonResponse<JsonMyGroupListEntity, String>>() {
                }.getType());
                if (json.StatsCode == 200) {
                    // When both lists are empty, the recommended request starts and this code goes
                    // on at once: the adapter still gets the two empty lists, and the empty view
                    // then shows plv_hot_groups, filled when that second response arrives.
                    if (json.Data.CreatedList.isEmpty() && json.Data.JoinedList.isEmpty()) {
                        // 处理默认推荐群,刷新
                        getRecommandGroupList();
                    }
                    // Joined groups are passed first and created groups second; the adapter
                    // decides how the two are merged into rows.
                    myAdapter.setCreatedAndJoinedGroups(json.Data.JoinedList, json.Data.CreatedList);
                    lv_group_list.finishRefresh();
                    // Set on every successful load, so the hot-group list shows whenever the
                    // own-group adapter is empty.
                    lv_group_list.setEmptyView(plv_hot_groups);
                } else {
                    ActivityNavigator.showToast(MyGroupActivity.this, json.Message);
                    lv_group_list.finishRefresh();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (LifecycleUtils.isActivityInvalid(MyGroupActivity.this)){
                    return;
                }
                ActivityNavigator.showToast(MyGroupActivity.this, e.getMessage());
                lv_group_list.finishRefresh();
            }
        }, isShowDialog);
    }

    /**
     * 获取列表推荐群聊列表数据
     */
    final void getRecommandGroupList() {
        GroupApi.getRecommendedGroupList(new StringObserver() {
            @Override
            public void onNext(String s) {
                if (LifecycleUtils.isActivityInvalid(MyGroupActivity.this)){
                    return;
                }
                LogUtils.logVerbose("json", s);
                JsonResponse<ArrayList<GroupEntity>, String> json = new Gson().fromJson(s, new TypeToken<JsonResponse<ArrayList<GroupEntity>, String>>() {
                }.getType());
                if (json.StatsCode == 200) {
                    // The field is given the parsed list itself, so the click handler and the
                    // adapter index the same groups.
                    hotGroups = json.Data;
                    myAdapterReommend.setGroups(hotGroups);
                } else {
                    ActivityNavigator.showToast(MyGroupActivity.this, json.Message);
                }
                // Runs after any response, good or bad; a pull on the hot list then calls getData,
                // which asks for recommendations again only while both own lists are still empty.
                plv_hot_groups.setHeaderEnabled(true);
                plv_hot_groups.finishRefresh();
            }

            @Override
            public void onError(Throwable e) {
                if (LifecycleUtils.isActivityInvalid(MyGroupActivity.this)){
                    return;
                }
                plv_hot_groups.setHeaderEnabled(true);
                plv_hot_groups.finishRefresh();
            }
        });
    }

    private void getSystemMsg() {
        // Synchronous query on the calling thread; a null result and an empty list both end with
        // the placeholder text and no badge.
        List<RecentContact> recentContacts = NIMClient.getService(MsgService.class).queryRecentContactsBlock();

        if (null == recentContacts) {
            tv_system_message.setText("暂无系统消息");
            tv_system_message_num.setVisibility(View.GONE);
            return;
        }

        int count = recentContacts.size();
        if (count == 0) {
            tv_system_message.setText("暂无系统消息");
            tv_system_message_num.setVisibility(View.GONE);
            return;
        }
        RecentContact mSystemRecentContact = null;
        for (int i = 0; i < count; i++) {
            // Matches the system conversation by contact id; the loop does not stop at the first
            // hit, so the last matching entry wins.
            if (recentContacts.get(i).getContactId().equals("jz_system")) {
                mSystemRecentContact = recentContacts.get(i);
            }
        }
        if (mSystemRecentContact == null) {
            tv_system_message.setText("暂无系统消息");
            tv_system_message_num.setVisibility(View.GONE);
            return;
        }
        int unreadCount = mSystemRecentContact.getUnreadCount();
        String recentDateMsg = RecentContactFormatter.getRecentSummary(this, mSystemRecentContact);
        tv_system_message.setText(recentDateMsg);
        // Example: 3 unread gives a visible badge "3" and the highlighted background; 0 unread
        // hides the badge and uses the no-data background.
        if (unreadCount > 0) {
            tv_system_message_num.setVisibility(View.VISIBLE);
            tv_system_message_num.setText(unreadCount + "");
            llyt_system_message.setBackgroundColor(getResources().getColor(R.color.bg_my_group_system_message));

        } else {
            tv_system_message_num.setVisibility(View.GONE);
            llyt_system_message.setBackgroundColor(getResources().getColor(R.color.bg_my_group_system_message_nodata));
        }
    }

    /**
     * 点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgbtn_back:
                    MyGroupActivity.this.finish();

                    break;
                case R.id.tv_action:
                    // Opens the search screen with the title "发现群" and the code 7.
                    ActivityNavigator.startSearchAd(MyGroupActivity.this, "发现群", 7);
                    break;
            }
        }
    };

    private Handler mHandler = new Handler();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 38 with RESULT_OK reloads the group list; every other result is ignored.
        if (requestCode == 38 && resultCode == RESULT_OK) {
            getData(false);
        }
    }

    /**
     * true adds the observer to the SDK and false removes it.
     */
    private void RegistListrener(boolean register) {
        // the same observer instance is needed so that unregistering removes it
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, register);
    }

    private final Observer<List<RecentContact>> recentContactObserver = new Observer<List<RecentContact>>() {

        @Override
        public void onEvent(List<RecentContact> recentContacts) {

            // Only the contacts in this event are scanned. The summary text, badge and background
            // change only when the system contact is among them.
            int count = recentContacts.size();
            // Each event carries only the contacts that changed, not the full recent list, hence
            // the early return below when the system contact is absent.
            RecentContact mSystemRecentContact = null;
            for (int i = 0; i < count; i++) {
                if (recentContacts.get(i).getContactId().equals("jz_system")) {
                    mSystemRecentContact = recentContacts.get(i);
                }
            }
            if (mSystemRecentContact == null) {
                return;
            }
            int unreadCount = 0;
            String recentDateMsg = "";
            if (mSystemRecentContact != null) {
                unreadCount = mSystemRecentContact.getUnreadCount();
                recentDateMsg = RecentContactFormatter.getRecentSummary(MyGroupActivity.this, mSystemRecentContact);
                tv_system_message.setText(recentDateMsg);
            }
            // Same badge and background rules as getSystemMsg, so both paths leave the row looking
            // the same for the same unread count.
            if (unreadCount > 0) {
                tv_system_message_num.setVisibility(View.VISIBLE);
                tv_system_message_num.setText(unreadCount + "");
                llyt_system_message.setBackgroundColor(getResources().getColor(R.color.bg_my_group_system_message));
            } else {
                tv_system_message_num.setVisibility(View.GONE);
                llyt_system_message.setBackgroundColor(getResources().getColor(R.color.bg_my_group_system_message_nodata));
            }
        }
    };
}
