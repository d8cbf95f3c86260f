/*
 * Lists a group's members, minus the logged-in user, with a keyword filter over them. onCreate
 * finds the views and inflates a header holding the all-members row and member count. It then
 * reads the group id from the intent and requests the member list. parseMembers turns the reply
 * into allMembers and hands that list to the adapter. filterMembers narrows allMembers into
 * filteredMembers and gives that list to the adapter instead. Clicks, text changes, item clicks
 * and handler messages go to separate helper classes built with this activity.
 */
package com.dortavel.im.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.api.GroupUserApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.group.JsonGroupMemberEntity;
import com.dortavel.entity.group.JsonGroupMemberListEntity;
import com.dortavel.module.group.GroupMemberListAdapter;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * At某人列表
 */
public class ChatAtListActivity extends BaseActivity {
    /**
     * 标题
     */
    private FontTextView titleView;
    /**
     * 返回按钮
     */
    ImageButton backButton;
    /**
     * 搜索布局
     */
    private LinearLayout searchLayout;
    /**
     * 产生搜索效果布局
     */
    LinearLayout searchInputLayout;
    /**
     * 搜索点击布局
     */
    LinearLayout searchClickLayout;
    /**
     * 搜索框
     */
    EditText searchEdit;
    /**
     * 搜索取消
     */
    TextView searchCancelView;
    /**
     * 成员列表控件
     */
    PullToRefreshListView memberListView;
    /**
     * 全部数据布局
     */
    LinearLayout allUserLayout;
    /**
     * 群成员人数
     */
    TextView teamNumView;
    /**
     * 成员列表适配器
     */
    GroupMemberListAdapter memberAdapter;
    /**
     * 键盘管理工具类
     */
    InputMethodManager inputMethodManager;
    /**
     * 加载View（空视图）
     */
    private View emptyView;
    /**
     * 群组ID
     */
    private int groupId;
    /**
     * ListView头部视图
     */
    View headerView = null;
    /**
     * 当前用户的角色类型
     */
    public int roleType;
    /**
     * 所有成员数据
     */
    ArrayList<JsonGroupMemberEntity> allMembers = new ArrayList<>();
    /**
     * 过滤后的成员
     */
    ArrayList<JsonGroupMemberEntity> filteredMembers = new ArrayList<>();
    /**
     * 成员是否已加载完毕
     */
    boolean membersLoaded = false;
    /**
     * 消息处理器
     */
    private Handler handler = new ChatAtListHandler(this);
    /**
     * 点击事件监听器
     */
    private View.OnClickListener clickListener = new ChatAtListClickListener(this);
    /**
     * 搜索框监听器
     */
    private TextWatcher textWatcher = new ChatAtListTextWatcher(this);

    /**
     * Order matters: initViews creates the views and listeners that initHeaderView and initData
     * use, and initData starts the member request whose reply writes to memberListView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_at_list);

        initViews();
        initHeaderView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the screen closes whenever no login token is stored,
        // including when returning to it later.
        if (!BrokerHelper.hasToken(ChatAtListActivity.this)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Relies on initViews having set inputMethodManager and searchEdit; flags 0 closes the
        // keyboard opened for the search box's window.
        inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0); //强制隐藏键盘
        if (textWatcher != null) searchEdit.removeTextChangedListener(textWatcher);
    }

    /**
     * 创建View
     */
    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.imgbtn_back);
        titleView = (FontTextView) findViewById(R.id.tv_title);
        searchLayout = (LinearLayout) findViewById(R.id.llyt_search);
        searchInputLayout = (LinearLayout) findViewById(R.id.llyt_search_input);
        searchClickLayout = (LinearLayout) findViewById(R.id.llyt_search_click);
        memberListView = (PullToRefreshListView) findViewById(R.id.lv_member_list);
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchCancelView = (TextView) findViewById(R.id.tv_search_cancel);
        emptyView = findViewById(R.id.llyt_empty);

        // The footer stays locked and paging stays off until parseMembers unlocks the footer after
        // a successful load; the whole member list comes in one reply.
        memberListView.setFooterLocked(true);
        memberListView.setLoadMoreEnabled(false);
        backButton.setOnClickListener(clickListener);
        searchClickLayout.setOnClickListener(clickListener);
        searchCancelView.setOnClickListener(clickListener);

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        searchEdit.addTextChangedListener(textWatcher);

        memberListView.setOnItemClickListener(new ChatAtListItemClickListener(this));
    }

    /**
     * 初始化头部View
     */
    private void initHeaderView() {
        // Inflated from the nimim module's resources with no parent, so the all-members row and
        // the member-count view are looked up on headerView rather than on the activity layout.
        headerView = LayoutInflater.from(this).inflate(com.dortavel.nimim.R.layout.view_at_list_header, null);
        allUserLayout = (LinearLayout) headerView.findViewById(com.dortavel.nimim.R.id.llyt_all_user);
        teamNumView = (TextView) headerView.findViewById(com.dortavel.nimim.R.id.tv_team_num);
        allUserLayout.setOnClickListener(clickListener);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        titleView.setText("群成员");
        // Without extras groupId stays 0, and a missing GroupId key also yields 0; the request
        // below is still sent.
        if (getIntent().getExtras() != null) groupId = getIntent().getExtras().getInt("GroupId");
        memberAdapter = new GroupMemberListAdapter(this);
        requestMembers();
    }

    /**
     * 请求群组成员列表
     */
    private void requestMembers() {
        // groupId must be set before this runs; the reply goes to a ChatAtListSubscriber built
        // with this activity.
        GroupUserApi.getGroupUserList(groupId, true, new ChatAtListSubscriber(this));
    }

    /**
     * 解析成员列表数据
     *
     * @param jsonStr 数据
     * @return 是否成功
     */
    final boolean parseMembers(String jsonStr) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // The TypeToken subclass supplies the generic type JsonResponse<JsonGroupMemberListEntity,
        // String> so Gson can fill Data and Message.
        JsonResponse<JsonGroupMemberListEntity, String> response = gson.fromJson(jsonStr, new ChatAtListMemberToken(this).getType());
        // Three outcomes: code 200 with a non-empty list loads it and returns true; code 200 with
        // an empty or null list returns false silently; a non-200 code or null Data shows the
        // server Message as a toast and returns false.
        if (response.StatsCode == 200 && response.Data != null) {
            if (response.Data.List != null && response.Data.List.size() != 0) {
                memberListView.setVisibility(View.VISIBLE);
                allMembers.clear();
                allMembers.addAll(response.Data.List);
                // Keeps the index of the last member whose UserId equals the logged-in user's; for
                // UserIds [5, 7, 9] and login 7, selfPos is 1 and the list becomes [5, 9]. Only
                // one entry is removed.
                int selfPos = -1;
                for (int i = 0, len = allMembers.size(); i < len; i++) {
                    if (allMembers.get(i).UserId == getLoginUser().getUserId()) selfPos = i;
                }
                if (selfPos >= 0) {
                    // selfPos is an int, so this removes by position, not by object.
                    allMembers.remove(selfPos);
                }
                // roleType is public and kept from the reply for use outside this method.
                roleType = response.Data.RoleType;//保存管理员
                // The empty view is attached only after a successful load, so it is not attached
                // while the first request is pending.
                memberListView.setEmptyView(emptyView);
                memberListView.setFooterLocked(false);
                // The adapter receives allMembers itself; the second argument is false here and in
                // filterMembers.
                memberAdapter.setMembers(allMembers, false);

                // Message 1 goes to ChatAtListHandler after the adapter has the data; true is
                // returned only on this path.
                handler.sendEmptyMessage(1);
                return true;
            } else {
                return false;
            }
        } else {
            ActivityNavigator.showToast(this, response.Message);
            return false;
        }
    }

    /**
     * 过滤搜索关键字得到过滤后的数据
     *
     * @param filterStr 关键字
     */
    final void filterMembers(String filterStr) {
        // filterStr is matched as literal text, so "a.b" does not match "axb". It is
        // matched against NickName and UserName separately, so nickname "Li" plus user name
        // "Ming" does not match "im".
        filteredMembers.clear();
        // With no members loaded the adapter is left untouched, so a search made before the reply
        // arrives changes nothing on screen.
        if (allMembers != null && allMembers.size() > 0) {
            try {
                for (int i = 0; i < allMembers.size(); i++) {
                    // Two case-insensitive patterns are compiled for each member; String.valueOf
                    // turns a null name into the text null rather than throwing.
                    if (Pattern.compile(Pattern.quote(filterStr), Pattern.CASE_INSENSITIVE)
                            .matcher(String.valueOf(allMembers.get(i).NickName)).find()
                            || Pattern.compile(Pattern.quote(filterStr), Pattern.CASE_INSENSITIVE)
                            .matcher(String.valueOf(allMembers.get(i).UserName)).find()) {
                        filteredMembers.add(allMembers.get(i));
                    }
                }
            } catch (Exception e) {
                // An exception stops the scan, and the members matched so far are still passed to
                // the adapter below.
                e.printStackTrace();
            }
            // An empty keyword matches every member, because a quoted empty pattern finds a match
            // at position 0.
            memberAdapter.setMembers(filteredMembers, false);
        }
    }
}
