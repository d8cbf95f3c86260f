/*
 * Share target that lists the user's created and joined groups in a pull-to-refresh list for
 * choosing where to share. It builds on CircleShareActivity and fills its inherited fields:
 * jsonData and shareType from the intent, and the share adapter and selection. onCreate runs
 * initViews before initData, which attaches the adapters and starts the first load with true;
 * later pull-to-refresh reloads with false. A successful response hands both lists to the adapter.
 * refresh with key 999 copies the adapter's selection into the inherited fields and signals the
 * inherited handler.
 */
package com.dortavel.group.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.a.a.e;
import com.a.a.c.a_2;
import com.dortavel.api.GroupApi2;
import com.dortavel.net.ApiSubscriber;
import com.dortavel.util.NetworkUtils;
import com.dortavel.util.ToastUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.group.adapter.GroupListAdapter;
import com.dortavel.group.entity.GroupEntity;
import com.dortavel.group.entity.JsonMyGroupListEntity;
import com.dortavel.im.module.SearchListAdapter;
import com.dortavel.im.ui.CircleShareActivity;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.PullToRefreshListView;

/**
 * 分享：选择群聊
 */
public class ChooseGroupActivity extends CircleShareActivity {

    private FontTextView titleView;
    private FontTextView actionView;

    private PullToRefreshListView groupListView;
    private GroupListAdapter groupAdapter;
    private LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_group);
        // Adds this screen to the inherited activityList.
        activityList.add(this);

        initViews();
        initData();
    }

    private void initViews() {
        // Runs before selectedTextView and shareListView are used, since those inherited views are
        // used below.
        super.initShareViews();

        titleView = (FontTextView) findViewById(R.id.tv_title);
        actionView = (FontTextView) findViewById(R.id.tv_action);

        groupListView = (PullToRefreshListView) findViewById(R.id.lv_group_list);
        btnShareGroup = (Button) findViewById(R.id.btn_share_group);
        btnShareGroup.setOnClickListener(shareClickListener);

        selectedTextView.setText("");
        loadingView = (LoadingView) findViewById(R.id.lv_loading);
        loadingView.setState(18);

        // Only pull-down refresh is enabled, which is why onLoadMore is empty.
        groupListView.setPullLoadEnable(false);
        groupListView.setPullRefreshEnable(true);
        groupListView.setmListViewListener(new PullToRefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                loadGroups(false);
            }

            @Override
            public void onLoadMore() {

            }
        });

        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions are offset by one: position i maps to adapter group i - 1, and
                // position 0 is ignored.
                if (i >= 1) {
                    GroupEntity groupEntity = groupAdapter.getGroup(i - 1);
                    // Entries with GroupId -1 are skipped. Statuses -3, -2, -1 and 0 each show
                    // their own toast; other statuses do nothing in this listener.
                    if (groupEntity.GroupId != -1) {
                        if (groupEntity.GroupStatus == -3)
                            ToastUtil.show((Context) ChooseGroupActivity.this, (Object) "该群已解散");
                        else if (groupEntity.GroupStatus == -2)
                            ToastUtil.show((Context) ChooseGroupActivity.this, (Object) "该群已禁用");
                        else if (groupEntity.GroupStatus == -1)
                            ToastUtil.show((Context) ChooseGroupActivity.this, (Object) "该群已关闭");
                        else if (groupEntity.GroupStatus == 0)
                            ToastUtil.show((Context) ChooseGroupActivity.this, (Object) "群组正在审核中");
                        else if (groupEntity.GroupStatus < 1)
                            return;
                    }
                }
            }
        });
    }

    private void initData() {
        actionView.setVisibility(View.GONE);

        // Without extras, jsonData and shareType keep their inherited values.
        if (getIntent().getExtras() != null) {
            jsonData = getIntent().getStringExtra("JSON_DATA");
            shareType = getIntent().getIntExtra("SHARE_TYPE", 0);
        }

        titleView.setText("选择群聊");
        groupAdapter = new GroupListAdapter(this);
        groupAdapter.setChooseMode(true);
        groupListView.setAdapter(groupAdapter);
        shareAdapter = new SearchListAdapter<>(context, selectedItems);
        shareListView.setAdapter(shareAdapter);

        loadGroups(true);
    }


    /**
     * 初始化群组列表
     */
    private void loadGroups(boolean bLoading) {
        GroupApi2.getMyGroupList(new ApiSubscriber() {
            @Override
            public void onNext(String o) {
                handleGroupsResponse((String) o);
            }

            @Override
            public void onError(Throwable e) {
                // The refresh indicator is stopped on error as well as after a response.
                if (!NetworkUtils.isActivityInvalid(ChooseGroupActivity.this)) {
                    ToastUtil.show((Context) ChooseGroupActivity.this, (Object) e.getMessage());
                    groupListView.stopRefresh();
                }
            }
        }, bLoading);
    }

    private void handleGroupsResponse(String s) {
        if (NetworkUtils.isActivityInvalid(ChooseGroupActivity.this))
            return;

        JsonResponse<JsonMyGroupListEntity, String> myGroupResponse = new e().a(s, new a_2<JsonResponse<JsonMyGroupListEntity, String>>() {
        }.getType());
        // A 200 status is treated as carrying non-null Data with both lists present.
        if (myGroupResponse.StatsCode == 200) {
            // When both lists are empty, loadingView (mode 18, set in initViews) becomes the
            // list's empty view.
            if (myGroupResponse.Data.CreatedList.isEmpty() && myGroupResponse.Data.JoinedList.isEmpty()) {
                groupListView.setEmptyView(loadingView);
            }
            // Joined groups are passed first and created groups second.
            groupAdapter.setData(myGroupResponse.Data.JoinedList, myGroupResponse.Data.CreatedList);
        } else {
            ToastUtil.show((Context) ChooseGroupActivity.this, (Object) "加载失败");
        }
        // Runs after both success and failure so the pull-to-refresh header always closes.
        groupListView.stopRefresh();
    }

    @Override
    public void refresh(Object... param) {
        // param[0] must parse as an int, or a NumberFormatException is thrown; only key 999 is
        // acted on.
        int key = Integer.parseInt(param[0].toString());
        switch (key) {
            case 999:
                // Copies the adapter's selected ids and items into the inherited fields before
                // signalling the handler with message 6.
                selectedIds = groupAdapter.getSelectedIds();
                selectedItems = groupAdapter.getSelectedItems();
                handler.sendEmptyMessage(6);
                break;
        }
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgbtn_back:
                    finish();
                    break;
            }
        }
    };

}
