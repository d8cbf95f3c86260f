/*
 * Shows the people the current user follows, lets them search by name and pick some, then invites
 * the picked people into the group given by the intent's GroupId. loadMembers fetches the list
 * through GroupInviteRequest.getAttentionList, and parseMembers copies it into allMembers and the
 * list adapter. Typing filters allMembers into filteredMembers. Tapping a row toggles the entity's
 * isSelected flag and its place in selectedMembers. Message 5 on the handler then redraws the
 * selected-member strip and the confirm count. The confirm button joins the picks into an id list
 * and sends it through inviteMembers. initViews must create the handler and listeners before
 * initData starts the first load.
 */
package com.dortavel.group.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.GroupInviteRequest;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.DensityUtils;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.group.adapter.MembersAdapter;
import com.dortavel.group.adapter.SelectedMembersAdapter;
import com.dortavel.group.entity.AllAtentionEntity;
import com.dortavel.group.entity.AttentionList;
import com.dortavel.net.ApiSubscriber;
import com.dortavel.util.NetworkUtils;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserManager;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.HeightBasedGridView;
import com.dortavel.widget.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 邀请新成员
 */
public class GroupInviteMembersActivity extends BaseActivity {

    private ImageButton backButton;
    private FontTextView titleView;
    private LinearLayout searchLayout;
    private LinearLayout inputLayout;
    private FontTextView cancelView;
    private EditText textInput;
    private PullToRefreshListView memberListView;
    private RelativeLayout selectedMembersLayout;
    private HorizontalScrollView imageScrollView; // 图标滚动容器
    private Button inviteButton;
    private HeightBasedGridView imageGrid; // 图标显示grid

    /**
     * Bound at different times to allMembers or filteredMembers, depending on whether a search
     * term is present.
     */
    private MembersAdapter memberAdapter;
    private SelectedMembersAdapter selectedAdapter;
    /**
     * Serialises UI updates by message code: 1 stops the refresh spinner, 2 also re-enables
     * pull-to-refresh, 5 redraws the selection strip and button.
     */
    private Handler handler;

    private ArrayList<AllAtentionEntity> allMembers = new ArrayList<>(); // 全部关注的人
    private ArrayList<AllAtentionEntity> selectedMembers = new ArrayList<>(); // 已选择的成员
    private ArrayList<AllAtentionEntity> filteredMembers = new ArrayList<>(); // 过滤后的成员

    protected InputMethodManager inputMethodManager; // 输入法管理器

    private int groupId; // 群ID

    private final int maxSelectCount = 3;

    private View emptyView;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.imgbtn_back: // 返回键
                    inputMethodManager.hideSoftInputFromWindow(textInput.getWindowToken(),0);
                    finish();
                    break;

                case R.id.llyt_search: // 搜索区域点击
                    // Entering search mode clears the old matches and empties the input; that
                    // setText fires afterTextChanged, which rebinds the full list while the field
                    // is empty.
                    filteredMembers.clear();
                    searchLayout.setVisibility(View.GONE);
                    inputLayout.setVisibility(View.VISIBLE);
                    cancelView.setVisibility(View.VISIBLE);
                    textInput.requestFocus();
                    textInput.setText("");

                    // 让软件盘弹出
                    inputMethodManager.showSoftInput(textInput, 2);
                    break;

                case R.id.tv_cancel: // 取消
                    // Leaving search restores the full list, and message 5 keeps the selection
                    // strip in step with any picks made while filtering.
                    filteredMembers.clear();
                    searchLayout.setVisibility(View.VISIBLE);
                    inputLayout.setVisibility(View.GONE);
                    cancelView.setVisibility(View.GONE);
                    textInput.setText("");
                    inputMethodManager.hideSoftInputFromWindow(textInput.getWindowToken(), 0);

                    memberAdapter.setData(allMembers);
                    handler.sendEmptyMessage(5);
                    break;

                case R.id.btn_invite: // 确定
                    // Does nothing when nothing is picked, so no empty invitation is sent.
                    if (selectedMembers == null || selectedMembers.size() == 0) {
                        return;
                    }

                    // Each pick becomes "id|type" and picks are joined by commas in selection
                    // order; ids 11 and 12 with types 1 and 2 give "11|1,12|2".
                    String groupIds = "";
                    for (int i = 0; i < selectedMembers.size(); i++) {
                        if (i == 0) {
                            groupIds = selectedMembers.get(i).GroupUserId + "|" + selectedMembers.get(i).GroupUserType;
                        } else {
                            groupIds += "," + selectedMembers.get(i).GroupUserId + "|" + selectedMembers.get(i).GroupUserType;
                        }
                    }

                    inviteMembers(groupIds);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_members);

        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The keyboard is also hidden in onPause; this covers the case where the screen is
        // destroyed directly.
        inputMethodManager.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
    }

    private void initViews() {

        emptyView = findViewById(R.id.llyt_empty);
        backButton = (ImageButton) findViewById(R.id.imgbtn_back);
        titleView = (FontTextView) findViewById(R.id.tv_title);
        searchLayout = (LinearLayout) findViewById(R.id.llyt_search);
        inputLayout = (LinearLayout) findViewById(R.id.llyt_input);
        cancelView = (FontTextView) findViewById(R.id.tv_cancel);
        textInput = (EditText) findViewById(R.id.et_text);
        memberListView = (PullToRefreshListView) findViewById(R.id.lv_user_list);
        selectedMembersLayout = (RelativeLayout) findViewById(R.id.rlyt_sel_members);
        inviteButton = (Button) findViewById(R.id.btn_invite);
        imageGrid = (HeightBasedGridView) findViewById(R.id.gv_imgs);
        imageScrollView = (HorizontalScrollView) findViewById(R.id.hsv_image);

        backButton.setOnClickListener(clickListener);
        searchLayout.setOnClickListener(clickListener);
        inputLayout.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);
        inviteButton.setOnClickListener(clickListener);
        // At first pull-to-refresh is off and load-more is on; the first response or error
        // switches refresh on and load-more off.
        memberListView.setPullRefreshEnable(false);
        memberListView.setPullLoadEnable(true);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        memberListView.setmListViewListener(new PullToRefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {

                // A pull refresh reloads with autoLoad false; load-more does nothing.
                loadMembers(false,false);
            }

            @Override
            public void onLoadMore() {

            }
        });

        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Reads the field itself rather than s, trimmed, so leading or trailing spaces do
                // not affect matching.
                String str = textInput.getText().toString().trim();
                if (TextUtils.isEmpty(str)) {
                    memberAdapter.setData(allMembers);
                } else {
                    // filteredMembers is reused, so clearing it first keeps earlier matches from
                    // piling up; matching is a case-sensitive substring test, so "Li" matches "Li
                    // Wei" but not "li".
                    filteredMembers.clear();
                    for (AllAtentionEntity entity : allMembers) {
                        if (entity.FriendName.contains(str)) {
                            filteredMembers.add(entity);
                        }
                    }
                    memberAdapter.setData(filteredMembers);
                }
            }
        });

        memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Subtracts one because the list counts one row ahead of the adapter's first item.
                // Null entries, entries with a non-positive FriendId and people already in the
                // group cannot be picked.
                AllAtentionEntity entity = (AllAtentionEntity) memberAdapter.getItem(position - 1);
                if (entity == null || entity.FriendId <= 0 || entity.IsJoinedGroup) {
                    return;
                }

                // Selection is stored on the entity, so the same person shows as picked in both
                // the full and filtered lists, which hold the same entities.
                if (entity.isSelected) {
                    entity.isSelected = false;
                    if (selectedMembers != null) {
                        selectedMembers.remove(entity);
                    }
                } else {
                    entity.isSelected = true;
                    // The contains check keeps selectedMembers free of duplicates.
                    if (!selectedMembers.contains(entity)) {
                        selectedMembers.add(entity);
                    } else {
                        ToastUtil.show(GroupInviteMembersActivity.this, "已选中该用户");
                    }
                }

                memberAdapter.notifyDataSetChanged();
                // Message 5 resizes the strip and updates the confirm label after every toggle.
                handler.sendEmptyMessage(5);
            }
        });


        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    case 1: // 停止刷新
                        memberListView.stopRefresh();
                        break;

                    case 2:
                        memberListView.setPullRefreshEnable(true);
                        memberListView.stopRefresh();
                        break;

                    case 5:
                        // With picks, the label becomes the confirm text followed by the count in
                        // brackets, e.g. two picks give the label plus "(2)".
                        if (selectedMembers.size() > 0) {
                            selectedMembersLayout.setVisibility(View.VISIBLE);
                            inviteButton.setText(getText(R.string.sure) + "(" + selectedMembers.size() + ")");
                        } else {
                            selectedMembersLayout.setVisibility(View.GONE);
                        }

                        // 设置grid的宽度 .
                        int girdWidth = DensityUtils.dip2px(GroupInviteMembersActivity.this, 50.0F) * selectedMembers.size();
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(girdWidth,50);
                        imageGrid.setLayoutParams(params);
                        // Scrolls to the end so the newest pick stays visible.
                        imageScrollView.fullScroll(View.FOCUS_RIGHT); // scrollview将会滚动到最右边 .
                        selectedAdapter.setData(selectedMembers);
                        break;
                }
            }
        };
    }

    private void inviteMembers(String groupIds) {

        // The dialog stays up until a response or error arrives and closes it.
        createLoadingDialog(this, "正在加载...");
        String userName = UserManager.getInstance(this).getUserName();
        // The invitation text is built from the current user's name.
        String message = "我是" + userName + ",邀请您加入群";
        GroupInviteRequest.inviteMembers(groupId, message, groupIds, new ApiSubscriber() {
            @Override
            public void onNext(String response) {
                handleResponse((String) response);
            }

            public void handleResponse(String response) {

                if (NetworkUtils.isActivityFinished(GroupInviteMembersActivity.this)) {
                    return;
                }
                cancleLoadingDialog();
                Gson gson = new Gson();
                // The reply is parsed only for its status code and message.
                Type type = new TypeToken<JsonResponse<Object,Object>>() {}.getType();
                JsonResponse<Object, Object> json = gson.fromJson(response, type);
                if (json.StatsCode == 200) {
                    ToastUtil.show(GroupInviteMembersActivity.this, "邀请成功");
                    finish();
                } else {
                    ToastUtil.show(GroupInviteMembersActivity.this, json.Message);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (NetworkUtils.isActivityFinished(GroupInviteMembersActivity.this)) {
                    return;
                }
                // On failure the dialog closes without a toast, and the current picks stay in
                // place.
                cancleLoadingDialog();
            }
        });
    }

    private void initData() {
        // A missing extra leaves the id at 0.
        groupId = getIntent().getIntExtra("GroupId", 0);
        titleView.setText("邀请新成员");
        memberAdapter = new MembersAdapter(this);
        memberListView.setAdapter(memberAdapter);

        // Built with selectedMembers; message 5 later passes the same list again through setData.
        selectedAdapter = new SelectedMembersAdapter(this, selectedMembers);
        imageGrid.setAdapter(selectedAdapter);

        // The first load passes true for both clear and autoLoad.
        loadMembers(true,true);
    }

    private void loadMembers(boolean clear, boolean autoLoad) {

        GroupInviteRequest.getAttentionList(groupId, autoLoad, new ApiSubscriber() {
            @Override
            public void onNext(String response) {
                handleResponse((String) response);
            }

            public void handleResponse(String response) {

                if (NetworkUtils.isActivityFinished(GroupInviteMembersActivity.this)) {
                    return;
                }
                // Refresh/load-more states are switched before parsing, so they change even when
                // the reply is a failure code.
                memberListView.setPullRefreshEnable(true);
                memberListView.setPullLoadEnable(false);
                parseMembers(response);
            }

            @Override
            public void onError(Throwable e) {

                if (NetworkUtils.isActivityFinished(GroupInviteMembersActivity.this)) {
                    return;
                }

                memberListView.setPullRefreshEnable(true);
                memberListView.setPullLoadEnable(false);
                // Message 2 re-enables pull-to-refresh and stops the spinner after a network
                // failure.
                handler.sendEmptyMessage(2);
                NetworkUtil.showNetworkError(GroupInviteMembersActivity.this);
            }
        });
    }

    /**
     * 解析成员数据
     * @param response JSON数据
     * @return 0-加载失败或无数据，1-加载成功
     */
    private int parseMembers(String response) {

        Gson gson = new Gson();
        Type type = new TypeToken<JsonResponse<AttentionList,String>>() {}.getType();
        JsonResponse<AttentionList, String> json = gson.fromJson(response, type);
        int code = 1;

        // A non-200 code shows the server message, stops the refresh spinner and returns 0 without
        // touching the current list.
        if (json.StatsCode != 200) {
            ToastUtil.show(this, json.Message);
            handler.sendEmptyMessage(2);
            code = 0;
            return code;
        }

        // An empty or missing FriendList returns 0 and keeps whatever allMembers already held.
        if (json.Data.FriendList == null || json.Data.FriendList.size() == 0) {
            code = 0;
        } else {
            // allMembers is refilled in place, so the search filter later reads the new contents.
            allMembers.clear();
            allMembers.addAll(json.Data.FriendList);
            memberAdapter.setData(allMembers,selectedMembers); // 列表中有已选中了的数据，恢复选中
        }

        // The empty view is attached on every parsed success reply, including the empty-list case.
        // Message 1 then stops the refresh spinner.
        memberListView.setEmptyView(emptyView);
        handler.sendEmptyMessage(1);

        return code;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground, not only when it closes.
        inputMethodManager.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
    }
}
