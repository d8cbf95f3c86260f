/*
 * Lists recent conversations as share targets, with multi-select and a name filter. initData asks
 * the NetEase IM SDK for recent contacts, and loadRecentContacts turns them into entries. Contacts
 * matching fixed ids or system accounts are skipped. Teams are added at once and get their names
 * later. One-to-one contacts come either from cached user info or after an asynchronous fetch.
 * Selections appear in a horizontal strip and feed shareSelected, which opens a ShareDialog. The
 * activity is registered on EventBus from onCreate to onDestroy, and a ShareOver event removes the
 * cached share file for type 15 and finishes the screen.
 */
package com.dortavel.im.ui;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.ChatFriendEntity;
import com.dortavel.entity.ShareOver;
import com.dortavel.im.customNotificationEntity.UserNimInfoEntity;
import com.dortavel.im.module.ChatFriendAdapter;
import com.dortavel.im.module.SelectMemberAdapter;
import com.dortavel.im.init.SystemAccounts;
import com.dortavel.im.widget.ShareDialog;
import com.dortavel.nimim.login.ImSession;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.HeightBasedGridView;
import com.dortavel.widget.LoadingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 邻友圈选择聊天列表窗口
 */
public class ChooseRecentChatActivity extends BaseActivity {

    /**
     * 标题
     */
    private FontTextView titleView;

    /**
     * 分享按钮
     */
    private Button shareButton;

    /**
     * 加载页面
     */
    private LoadingView emptyView;

    /**
     * 列表
     */
    ListView listView;

    /**
     * 键盘管理
     */
    InputMethodManager inputMethodManager;

    /**
     * 是否有数据
     */
    private boolean hasData;

    /**
     * 当前页面
     */
    ChooseRecentChatActivity activity = this;
    /**
     * 我的好友列表
     */
    com.dortavel.im.module.ChatFriendAdapter adapter;
    /**
     * 所有联系人
     */
    List<ChatFriendEntity> allFriends = new ArrayList<>();
    /**
     * 已选择的对象
     */
    LinkedList<ChatFriendEntity> selectedFriends = new LinkedList<>();
    /**
     * 图片展示适配器
     */
    private com.dortavel.im.module.SelectMemberAdapter selectedAdapter;
    /**
     * 搜索框
     */
    EditText searchEdit;
    /**
     * 搜索点击布局
     */
    LinearLayout searchClickLayout;
    /**
     * 新建聊天入口
     */
    private RelativeLayout newChatLayout;
    /**
     * 分享json串
     */
    String shareJson;
    /**
     * 分享类型
     */
    int shareType;
    /**
     * 所有选择对象窗口
     */
    private RelativeLayout selectedLayout;
    /**
     * Grid inside selectedScrollView with one cell per selected contact; refreshSelectedView sets
     * its column count and width.
     */
    private HeightBasedGridView selectedGridView;
    /**
     * Scrolled to its right end after each selection refresh.
     */
    private HorizontalScrollView selectedScrollView;
    /**
     * 账户id
     */
    private List<String> accountIds = new ArrayList<>();
    /**
     * 搜索框关键词功能
     */
    protected TextWatcher textWatcher = new ChooseRecentChatTextWatcher(this);

    /**
     * 过滤过的联系人
     */
    private List<ChatFriendEntity> filteredFriends = new ArrayList<>();
    /**
     * 列表点击事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new ChooseRecentChatItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_share_friendlist);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);//键盘管理

        // Registered here and unregistered in onDestroy; finishShare is the subscriber method.
        EventBus.getDefault().register(this);

        // initViews must run first because initSearchHeader adds its header to listView, and the
        // header is added before initData sets the adapter, which older ListView versions require.
        initViews();
        initSearchHeader();
        initData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the keyboard whenever the screen leaves the foreground, not only on destroy.
        inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0); //强制隐藏键盘
    }

    /**
     * 点击事件监听器
     */
    private View.OnClickListener clickListener = new ChooseRecentChatClickListener(this);


    /**
     * 初始化搜索框
     */
    protected void initSearchHeader() {
        // Inflated with no parent; the search box, search trigger, new-chat row and empty view all
        // live in this list header, so they scroll with the list.
        View header = getLayoutInflater().inflate(R.layout.include_header_circle_share_friendlist, null);
        searchEdit = (EditText) header.findViewById(R.id.edt_keyword);
        searchClickLayout = (LinearLayout) header.findViewById(R.id.llyt_search_click);
        newChatLayout = (RelativeLayout) header.findViewById(R.id.rlly_creating_new_chat);
        searchEdit.addTextChangedListener(textWatcher);
        searchClickLayout.setOnClickListener(clickListener);
        newChatLayout.setOnClickListener(clickListener);

        emptyView = (LoadingView) header.findViewById(R.id.view_no_msg_data);
        // State 19 is set again in loadRecentContacts when no data is found.
        emptyView.setState(19);
        listView.addHeaderView(header);
    }


    protected void initViews() {
        titleView = (FontTextView) findViewById(R.id.tv_title);
        TextView cancelBtn = (TextView) findViewById(R.id.tv_cancel);
        listView = (ListView) findViewById(R.id.lv_share_contacts);
        listView.setOnItemClickListener(itemClickListener);
        // The cancel control keeps its click listener but shows no text.
        cancelBtn.setText("");
        cancelBtn.setOnClickListener(clickListener);
        titleView.setText(getString(R.string.share_dong_chat));
        shareButton = (Button) findViewById(R.id.btn_share);
        shareButton.setOnClickListener(clickListener);
        selectedScrollView = (HorizontalScrollView) findViewById(R.id.hsv_image);
        selectedLayout = (RelativeLayout) findViewById(R.id.rlyt_sel_chat);
        selectedGridView = (HeightBasedGridView) findViewById(R.id.gv_imgs);
        // The strip adapter starts with the initial, empty selectedFriends list.
        selectedAdapter = new com.dortavel.im.module.SelectMemberAdapter<ChatFriendEntity>(activity, selectedFriends);
        selectedGridView.setAdapter(selectedAdapter);
    }

    /**
     * 按关键字（不区分大小写）过滤联系人
     *
     * @param pattern 关键字
     */
    void filterFriends(String pattern) {
        // An empty or null keyword restores the full list. Otherwise filteredFriends is cleared
        // and refilled with names that contain the keyword, ignoring case; for example li matches
        // Lisa and ALI.
        if (TextUtils.isEmpty(pattern)) {
            adapter.setFriends(allFriends);
        } else {
            filteredFriends.clear();
            for (ChatFriendEntity friend : allFriends) {
                if (friend.UserName.toUpperCase().contains(pattern.toUpperCase()))
                    filteredFriends.add(friend);
            }
            adapter.setFriends(filteredFriends);
        }

    }

    final void refreshSelectedView() {
        // selectedFriends is replaced by the adapter's current selection, which shareSelected then
        // reads.
        selectedFriends = adapter.getSelectedFriends();
        if (selectedFriends == null || selectedFriends.isEmpty()) {
            selectedLayout.setVisibility(View.GONE);
        } else {
            selectedLayout.setVisibility(View.VISIBLE);
            selectedGridView.setNumColumns(selectedFriends.size());
            // 50 dp per cell: 4 selected at density 3 gives 4 × 150 = 600 px of width; the height
            // 50 is raw pixels.
            int cellWidth = DensityUtil.dip2px(activity, 50);
            int totalWidth = cellWidth * selectedFriends.size();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(totalWidth, 50);
            selectedGridView.setLayoutParams(params);
            selectedScrollView.fullScroll(View.FOCUS_RIGHT);
            selectedAdapter.setItems(selectedFriends);
        }
    }

    /**
     * 发送分享
     */
    final void shareSelected() {
        // Returns silently when offline; with nothing selected it shows a toast.
        if (!NetworkUtil.isNetworkAvailable(activity)) return;
        if (selectedFriends.size() <= 0) {
            ActivityNavigator.showToast(activity, "请选择至少一个分享对象！");
            return;
        }
        ArrayList<String> valueIds = new ArrayList<>();
        ArrayList<UserNimInfoEntity> experts = new ArrayList<>();
        // Team entries contribute their T-prefixed NeteaseId; the session type passed below is P2P
        // for every entry.
        for (ChatFriendEntity selectFriend : selectedFriends) {
            valueIds.add(selectFriend.NeteaseId);
            UserNimInfoEntity user = new UserNimInfoEntity();
            user.UserId = selectFriend.UserId;
            experts.add(user);
        }
        showShareDialog(valueIds, SessionTypeEnum.P2P.getValue(), experts);
    }


    /**
     * 初始化数据
     */
    protected void initData() {
        // Both values are later used by ShareDialog and by copyShareJson.
        shareJson = getIntent().getStringExtra("JSON_DATA");
        shareType = getIntent().getIntExtra("SHARE_TYPE", 0);
        adapter = new com.dortavel.im.module.ChatFriendAdapter(activity);
        adapter.setSelectionMode(true);
        listView.setAdapter(adapter);
        // The query is asynchronous; its result is handled by recentContactsCallback.
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(recentContactsCallback);
    }

    /**
     * im返回好友会话列表成功回调
     */
    private RequestCallback<List<RecentContact>> recentContactsCallback = new ChooseRecentChatRecentCallback(this);

    /**
     * 加载会话列表
     *
     * @param recentContacts 当前会话列表
     */
    void loadRecentContacts(List<RecentContact> recentContacts) {
        // Each call replaces allFriends with a new list, so earlier entries are dropped; the async
        // callbacks started below add to this new list.
        allFriends = new ArrayList<>();
        // An exception from one contact skips only that contact.
        try {
            for (RecentContact contact : recentContacts) {
                try {
                //过滤官方消息
                if (contact.getFromAccount().equals("dd0") || contact.getContactId().contains("dd_local_temp"))
                    continue;
                // Besides the fixed account and id checks above, SystemAccounts decides further
                // exclusions by contact id.
                if (SystemAccounts.isSystemAccount(contact.getContactId())) continue;
                ChatFriendEntity temp = new ChatFriendEntity();
                // Only P2P and Team sessions produce entries; for any other session type temp is
                // discarded.
                switch (contact.getSessionType()) {
                    case P2P:
                        // 点对点消息
                        temp.NeteaseId = contact.getContactId();
                        loadUserContact(temp, contact.getContactId());
                        break;
                    case Team:
                        // Team contacts set hasData at once, before their team name is known.
                        hasData = true;
                        loadTeamContact(temp, contact);
                        break;
                }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // hasData is set by teams, by cached P2P contacts and by contacts added in the
            // fetchUserInfo callback. setFriends is called in both branches.
            if (hasData){
                emptyView.setVisibility(View.GONE);
                adapter.setFriends(allFriends);
            }
            else {
                emptyView.setState(19);
                emptyView.setVisibility(View.VISIBLE);
                adapter.setFriends(allFriends);
            }

        } catch (Exception e) {
            // A null recentContacts throws on iteration and lands here, leaving the adapter
            // unchanged.
            e.printStackTrace();
        }
    }


    /**
     * 团队以网易云id进行区分
     *
     * @param temp    对象
     * @param contact 会话id
     */
    private void loadTeamContact(final ChatFriendEntity temp, RecentContact contact) {
        // The T prefix keeps team ids apart from user ids in NeteaseId.
        temp.NeteaseId = "T" + contact.getContactId();
        temp.isGroup = true;
        NIMClient.getService(TeamService.class).queryTeam(contact.getContactId())
                .setCallback(new RequestCallback<Team>() {
                    @Override
                    public void onSuccess(Team team) {
                        // Replaces the placeholder name and the face, then refreshes the list;
                        // failures leave the placeholder in place.
                        temp.UserName = team.getName();
                        temp.UserFace = team.getIcon();
                        adapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable throwable) {
                    }
                });
        // Placeholder name from the contact's from-account; the entry is added without waiting for
        // queryTeam.
        temp.UserName = contact.getFromAccount();
        allFriends.add(temp);
    }

    /**
     * 填充用户信息
     *
     * @param temp     UserName,UserId
     * @param userInfo UserName,json
     */
    void fillUserInfo(ChatFriendEntity temp, NimUserInfo userInfo) {
        // A null userInfo leaves temp unchanged.
        if (userInfo != null) {
            temp.UserName = userInfo.getName();
            List<Integer> ids = ImSession.getInstance().
                    parseUserJson(userInfo.getExtension());
            // The extension parses to integers whose first two are UserId and UserType; for
            // example [1024, 2] gives UserId 1024 and UserType 2. With fewer than two values only
            // the name is set.
            if (ids.size() >= 2) {
                temp.UserId = ids.get(0);
                temp.UserType = ids.get(1);
            }
        }
    }

    /**
     * 加载用户联系人
     *
     * @param temp      对象
     * @param contactId 会话id
     */
    private void loadUserContact(final ChatFriendEntity temp, String contactId) {
        // Cached info is used only when the parsed extension has a third value above 0.
        NimUserInfo userInfo = com.dortavel.nimim.login.ImSession.getInstance().getUserInfo(contactId);
        if (userInfo != null) {
            temp.UserFace = userInfo.getAvatar();
            List<Integer> userInfos = ImSession.parseUserJson(userInfo.getExtension());
            if (userInfos.size() > 2 && userInfos.get(2) > 0) {
                fillUserInfo(temp, userInfo);
                // Kept when the name is set and UserType is 1, 2, 3 or 7, or when the third value
                // is exactly 1; [1024, 5, 1] is kept, [1024, 5, 2] is dropped. Either way the
                // method returns without fetching.
                if (!TextUtils.isEmpty(temp.UserName) && (temp.UserType == 1 || temp.UserType == 2 || temp.UserType == 3 || temp.UserType == 7 || userInfos.get(2) == 1)) {
                    hasData = true;
                    allFriends.add(temp);
                }
                return;
            }
        }
        // Reached when no cached info exists or index 2 is missing or 0 or less; the shared accountIds list
        // is cleared and refilled on each call.
        accountIds.clear();
        accountIds.add(contactId);
        NIMClient.getService(UserService.class).fetchUserInfo(accountIds)
                .setCallback(new RequestCallback<List<NimUserInfo>>() {
                    @Override
                    public void onSuccess(List<NimUserInfo> nimUserInfos) {
                        // Each returned info overwrites temp's fields, so the last one wins.
                        for (NimUserInfo nimUserInfo : nimUserInfos) {
                            fillUserInfo(temp, nimUserInfo);
                        }
                        // This path checks only the name, not UserType. The entry arrives after
                        // loadRecentContacts has already given allFriends to the adapter, so
                        // emptyView is hidden and the list refreshed here.
                        if (!TextUtils.isEmpty(temp.UserName)) {
                            hasData = true;
                            emptyView.setVisibility(View.GONE);
                            allFriends.add(temp);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable throwable) {
                    }
                });
    }

    private void showShareDialog(ArrayList<String> valueIds, int chatType, ArrayList<UserNimInfoEntity> expertIdList) {
        ShareDialog dialog = new ShareDialog(activity, shareJson, shareType, valueIds, chatType, dialogCallback, expertIdList);

        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Width is the screen width less 82 dp, applied after show().
        params.width = screenWidth - DensityUtil.dip2px(activity, 82);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Callback passed to every ShareDialog built in showShareDialog.
     */
    public ShareDialog.ShareDialogCallback dialogCallback = new ChooseRecentChatSwitchListener(this);

    /**
     * Built on first use by createShareDialog and reused afterwards.
     */
    AlertDialog shareDialog;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    final void showAlreadyShareDialog() {
        // isDestroyed needs API 17, hence the TargetApi annotation; a destroyed activity gets no
        // dialog.
        if (activity.isDestroyed()) {
            return;
        }
        if (shareDialog == null) {
            createShareDialog();
        }

        shareDialog.show();
        WindowManager.LayoutParams params = shareDialog.getWindow().getAttributes();
        params.width = screenWidth - DensityUtil.dip2px(activity, 82);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        shareDialog.getWindow().setAttributes(params);

        // Message 3 reaches ChooseRecentChatHandler two seconds after the dialog is shown.
        handler.sendEmptyMessageDelayed(3, 2000);
    }

    private Handler handler = new ChooseRecentChatHandler(this);

    /**
     * Delivered by EventBus only while registered; it removes the type-15 cached file before
     * closing the screen.
     */
    @Subscribe
    public void finishShare(ShareOver event) {
        copyShareJson();
        finish();
    }

    private void createShareDialog() {
        View layout = LayoutInflater.from(activity).inflate(R.layout.view_already_share_dialog, null, false);
        shareDialog = new AlertDialog.Builder(this)
                .setTitle(null)
                .setView(layout)
                .create();
    }

    /**
     * 退出页面
     */
    final void copyShareJson() {
        //删除缓存图片
        if (shareType == 15 && !TextUtils.isEmpty(shareJson))
            FileUtils.deleteFile(shareJson);
    }
}
