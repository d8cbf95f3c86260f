/*
 * Shows a paged list of groups filtered by the group type passed in the launching intent, and lets
 * the user open a group or start creating one. onCreate binds the views and listeners, then reads
 * the intent extras and requests page 0. Refresh and load-more set PageIndex before calling
 * getData. Each successful response replaces or extends mData, hands it to the adapter, and posts
 * a message to handler, which re-enables the header and decides whether another page may be
 * loaded. A failed page request moves PageIndex back one step, so the next load-more asks for the
 * same page again.
 */
package com.dortavel.dongdongbroker.group;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.GroupApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.LogUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.group.JsonGroupsEntity;
import com.dortavel.entity.group.JsonGroupsHotListEntity;
import com.dortavel.entity.group.JsonUserCreateGroupInfoEntity;
import com.dortavel.module.group.HotGroupAdapter;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

@Deprecated
public class GroupsTypeSearchActivity extends BaseActivity {

    private static final int HANDLER_SEARCH = 10;
    private static final int TIME = 1000;
    /**
     * Read from the "GroupType" extra, defaulting to 0, and sent as a filter with every page
     * request.
     */
    private int GroupType;
    private String GroupTypeName;
    private ImageButton imgbtn_back;
    private FontTextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups_type_search);
        InitUI();
        InitData();
    }

    @Override
    protected void onDestroy() {
        // The dialog opened by createGroup may still be showing when the activity is destroyed;
        // dismissing it here stops it outliving its window.
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }
        super.onDestroy();
    }


    /**
     * Rows shown by the list. Page 0 replaces this reference with the server's list and later
     * pages append to it, so the adapter is handed the current reference after every change.
     */
    ArrayList<JsonGroupsEntity> mData = new ArrayList<>();
    /**
     * Overwritten with the server's PageSize after each successful response; handler uses it to
     * judge whether a further page exists.
     */
    int PageSize = 20;              //分页返回数量
    /**
     * Zero-based page number read by getData when it builds the request parameters.
     */
    int PageIndex = 0;
    private int Sort = 0;
    private String Keyword = "";

    PullToRefreshListView lv_groups_search;
    View llyt_no_group;
    HotGroupAdapter mAdapter;

    final void createGroup(){

        myDialog = ProgressDialog.show(this, "", "请稍候", true);
        myDialog.setCancelable(true);
        myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });

        GroupApi.getUserCreateGroupInfo(new StringObserver(){
            @Override
            public void onNext(String s) {
                // The response can arrive after the activity has finished; returning early keeps
                // the callback away from its views and dialog.
                if (LifecycleUtils.isActivityInvalid(GroupsTypeSearchActivity.this)){
                    return;
                }
                if (myDialog.isShowing()) {
                    myDialog.dismiss();
                }
                LogUtils.logVerbose("onComplete", s);
                Gson gson = new Gson();
                JsonResponse<JsonUserCreateGroupInfoEntity, String> jr = gson.fromJson(
                        s,
                        new TypeToken<JsonResponse<JsonUserCreateGroupInfoEntity, String>>() {}.getType());
                // The create screen opens only on status 200 with non-null Data; any other
                // response shows the server's Message instead.
                if(jr.StatsCode == 200 && jr.Data != null){
                    ActivityNavigator.startCreateGroup(
                            GroupsTypeSearchActivity.this,
                            jr.Data.CreateGroupGrade,
                            jr.Data.GroupMemberLimit);
                }else{
                    ActivityNavigator.showToast(GroupsTypeSearchActivity.this,jr.Message);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (LifecycleUtils.isActivityInvalid(GroupsTypeSearchActivity.this)){
                    return;
                }
                if (myDialog.isShowing()) {
                    myDialog.dismiss();
                }
                ActivityNavigator.showToast(GroupsTypeSearchActivity.this,e.getMessage());
            }
        });

    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_create_group:
                    createGroup();
                    break;
            }
        }
    };

    private void InitUI() {
        tv_title = (FontTextView) findViewById(R.id.tv_title);
        imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
        lv_groups_search = (PullToRefreshListView) findViewById(R.id.lv_groups_search);
        llyt_no_group = findViewById(R.id.llyt_no_group);

        ((Button) findViewById(R.id.btn_create_group)).setOnClickListener(onClickListener);

        lv_groups_search.setLoadMoreEnabled(true);
        // The header stays off until the first response, when handler turns it back on, so
        // pull-to-refresh cannot start during the initial load.
        lv_groups_search.setHeaderEnabled(false);

        imgbtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_groups_search.setRefreshListener(new PullToRefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 0 makes the next response replace mData rather than append to
                // it.
                PageIndex = 0;
                getData(false);
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request because getData reads PageIndex when it builds
                // its parameters; the failure paths decrement it again.
                PageIndex++;
                getData(false);
            }
        });


        lv_groups_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // List positions are one ahead of mData and position 0 is ignored, so position 3
                // maps to mData.get(2).
                if (i < 1)
                    return;
                // 点击后跳转的Activity
                JsonGroupsEntity entity = mData.get(i - 1);
                // JoinStatus 1 opens the group chat; any other value opens the group's detail
                // page.
                if (entity.JoinStatus == 1) {
                    ActivityNavigator.startGroupChat(GroupsTypeSearchActivity.this,
                            entity.TribeId, entity.GroupName, entity.GroupId);
                } else {
                    ActivityNavigator.startGroupDetail(GroupsTypeSearchActivity.this, entity.GroupId);
                }
            }
        });


        // Created with no Looper argument, so it binds to the looper of the thread running InitUI,
        // and the network callbacks reach the list through messages 1 and 2.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:          //更新数据完成
                        lv_groups_search.setHeaderEnabled(true);
                        // Load-more stays on only if every page so far came back full: with
                        // PageSize 20 and PageIndex 1, 40 or more rows keep it enabled, while 35
                        // rows turn it off.
                        if (mData != null && mData.size()>= PageSize * (PageIndex + 1)) {
                            lv_groups_search.setLoadMoreEnabled(true);
                        }else{
                            lv_groups_search.setLoadMoreEnabled(false);
                        }
                        lv_groups_search.finishRefresh();
                        break;
                    case 2:     //  请求失败
                        lv_groups_search.setHeaderEnabled(true);
                        lv_groups_search.finishRefresh();
                        // After a failure load-more is enabled again, so the user can retry the
                        // page that was rolled back.
                        lv_groups_search.setLoadMoreEnabled(true);
                        break;
                }
            }
        };
    }

    Handler handler;

    private void InitData() {

        // Without extras GroupType stays 0 and the title keeps its layout text.
        if (getIntent().getExtras() != null) {
            GroupType = getIntent().getExtras().getInt("GroupType", 0);
            GroupTypeName = getIntent().getExtras().getString("GroupTypeName");
            tv_title.setText(GroupTypeName);
        }

        mAdapter = new HotGroupAdapter(this, mData);
        lv_groups_search.setAdapter(mAdapter);

        getData(true);
    }


    /**
     * Builds the request from Keyword, PageIndex, Sort and GroupType, then merges the response
     * into mData before posting message 1 on success or message 2 on failure.
     */
    final void getData(boolean isInit) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Keyword", Keyword);
        params.put("PageIndex", PageIndex);
        params.put("Sort", Sort);
        params.put("GroupType", GroupType);
        GroupApi.getGroupList(new StringObserver(){
            @Override
            public void onNext(String s) {
                if (LifecycleUtils.isActivityInvalid(GroupsTypeSearchActivity.this)){
                    return;
                }
                LogUtils.logVerbose("GroupsTypeSearchActivity", "onComplete:" + s);
                Gson gson = new Gson();
                JsonResponse<JsonGroupsHotListEntity, String> jr = gson.fromJson(
                        s,
                        new TypeToken<JsonResponse<JsonGroupsHotListEntity, String>>() {}.getType());
                if (jr.StatsCode == 200) {
                    lv_groups_search.setVisibility(View.VISIBLE);
                    PageSize = jr.Data.PageSize;
                    // Page 0 takes the server's list as the new mData, which drops every row
                    // loaded earlier.
                    if (PageIndex == 0) {
                        mData = jr.Data.List;
                    } else {
                        // An empty later page is treated as the end of the list: load-more is
                        // turned off and the method returns without posting message 1.
                        if (jr.Data.List != null && !jr.Data.List.isEmpty()) {
                            mData.addAll(jr.Data.List);
                        } else {
                            lv_groups_search.setLoadMoreEnabled(false);
                            return;
                        }
                    }
                    mAdapter.setGroups(mData);
                    mAdapter.notifyDataSetChanged();
                    // The empty view is attached only after a successful response, so the no-group
                    // layout cannot appear before any data has arrived.
                    lv_groups_search.setEmptyView(llyt_no_group);
                } else {
                    ActivityNavigator.showToast(GroupsTypeSearchActivity.this, jr.Message);
                    handler.sendEmptyMessage(2);
                    // Moves back from the failed page so that the next load-more requests it
                    // again; page 0 is left unchanged.
                    if (PageIndex != 0) {
                        PageIndex--;
                        return;
                    }
                    return;
                }
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onError(Throwable e) {
                if (LifecycleUtils.isActivityInvalid(GroupsTypeSearchActivity.this)){
                    return;
                }
                // The same rollback applies to transport errors, and the guard keeps PageIndex
                // from going below 0.
                if (PageIndex > 0) {
                    PageIndex--;
                }
                handler.sendEmptyMessage(2);
            }
        },params);

    }

    /**
     * Null until the first createGroup call, which assigns it; it is dismissed by that call's
     * callbacks or by onDestroy.
     */
    protected ProgressDialog myDialog = null;

}
