/*
 * Lists a group's notices in a pull-to-refresh list paged by pageIndex, loading page 0 on create,
 * on refresh, and after a RESULT_OK for request code 37. loadNotices sends GroupId and PageIndex
 * to GroupApi. Its callback replaces noticeList on page 0 or appends to it on later pages, and
 * marks the first notice. It then posts message 10001 on success or 10002 on failure to the
 * handler. The handler re-enables pulling, decides whether another page can load, and stops the
 * loading indicator. Admin users named in the intent see a send-notice action, and a long press
 * copies a notice's content to the clipboard.
 */
package com.dortavel.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.a.a.c.a_2;
import com.a.a.e;
import com.dortavel.api.GroupApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.net.StringObserver;
import com.dortavel.util.StringUtil;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.util.SessionHelper;
import com.dortavel.util.UIHelper;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.group.adapter.GroupNoticeAdapter;
import com.dortavel.group.entity.JsonGroupNoticeEntity;
import com.dortavel.group.entity.JsonGroupNoticeListEntity;
import com.dortavel.service.AppContext;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 群公告
 */
public class GroupNoticeActivity extends BaseActivity {
    //region SUBVIEW & VARIABLE
    private ImageButton backButton;
    private  FontTextView titleView;

    private PullToRefreshListView noticeListView;
    private Handler handler;
    private GroupNoticeAdapter noticeAdapter;
    /**发公告控件*/
    private FontTextView actionButton;

    private View emptyView;
    /**
     * Zero-based page number, raised before a load-more request and lowered again by message 10002
     * when that request fails.
     */
    private int pageIndex = 0;
    /**
     * Starts at 20 and is replaced by the server's PageSize on each successful reply, before the
     * handler uses it.
     */
    private int pageSize = 20;
    private boolean isAdminUser;
    /**
     * Handed to the adapter in initData; the callback mutates this list in place and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<JsonGroupNoticeEntity> noticeList = new ArrayList<JsonGroupNoticeEntity>();
    /**群Id*/
    private int groupId;
    //endregion SUBVIEW & VARIABLE

    //region BASE METHOD--onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_notice);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!SessionHelper.isSessionValid(this)){
            finish();
        }
    }
    //endregion BASE METHOD--onCreate

    //region CREATE METHOD--initViews
    private void initViews(){
        backButton = (ImageButton)findViewById(R.id.imgbtn_back);
        titleView = (FontTextView)findViewById(R.id.tv_title);
        actionButton=(FontTextView)findViewById(R.id.tv_action);
        noticeListView = (PullToRefreshListView)findViewById(R.id.lv_group_notice_list);
        emptyView = findViewById(R.id.llyt_empty);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startSendGroupNotice(GroupNoticeActivity.this, groupId);
            }
        });

        noticeListView.setmListViewListener(new PullToRefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes the callback clear the list instead of appending.
                pageIndex=0;
                loadNotices(false);
            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                loadNotices(false);
            }
        });
        noticeListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the list header
                if(noticeList.size()>0&&position>=1){
                     // Subtracting one skips the header row, so list position 1 maps to the first
                     // notice.
                     JsonGroupNoticeEntity noticeEntity = noticeAdapter.getNotice(position-1);
                    // Notices with empty content are not copied; the long press is still consumed
                    // by returning true.
                    if(!StringUtil.isEmpty(noticeEntity.Content)){
                        StringUtils.copyToClipboard(GroupNoticeActivity.this,noticeEntity.Content);
                    }
                }
                return true;
            }
        });

        // Created in initViews on the activity's thread, so handleMessage runs on that thread's
        // looper.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 10001:
                        noticeListView.setPullRefreshEnable(true);
                        //判断是否加载更多
                        if (noticeList.size() < pageSize * (pageIndex + 1)) {
                            noticeListView.setPullLoadEnable(false);
                        }else{
                            noticeListView.setPullLoadEnable(true);
                        }
                        noticeListView.stopLoading();
                        break;
                    case 10002:
                        // Rolling back the page means the next load-more asks for the same page
                        // again; at page 0 nothing is lowered.
                        if (pageIndex > 0) {
                            pageIndex--;
                        }
                        noticeListView.setPullRefreshEnable(true);
                        noticeListView.stopLoading();
                        break;
                    default:
                        break;
                }
            }
        };
    }
    //endregion CREATE METHOD--initViews

    //region CREATE METHOD--initData
    private void initData(){
        titleView.setText("群公告");

        // Without extras, groupId stays 0 and isAdminUser false, so the action button keeps its
        // layout visibility.
        if(getIntent().getExtras()!=null){
            groupId = getIntent().getExtras().getInt("GroupId");
            isAdminUser = getIntent().getExtras().getBoolean("isAdminUser");

            if(isAdminUser){
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("发公告");
            }

        }
        // The adapter also receives isAdminUser, fixed at creation.
        noticeAdapter = new GroupNoticeAdapter(this,noticeList,isAdminUser);
        noticeListView.setAdapter(noticeAdapter);
        // First load, with pageIndex still 0.
        loadNotices(true);
    }
    //endregion CREATE METHOD--initData

    //region METHOD--loadNotices
    private void loadNotices(final boolean isOnCreate){
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("GroupId",groupId);
        param.put("PageIndex", pageIndex);
        GroupApi.getGroupNoticeList(new StringObserver() {
            @Override
            public void onNext(String response) {
                String str = (String)response;
                parseResponse(str);

            }

            public void parseResponse(String res) {


                if(!LifecycleUtils.isActivityInvalid(GroupNoticeActivity.this)){
                    JsonResponse<JsonGroupNoticeListEntity,String> jsonResponseEntity = new e().a(res, new a_2<JsonResponse<JsonGroupNoticeListEntity,String>>() {}.getType());
                    // Success needs both StatsCode 200 and a non-null Data; anything else posts
                    // 10002 and shows the server's Message.
                    if(jsonResponseEntity.StatsCode==200&&jsonResponseEntity.Data!=null){
                        pageSize = jsonResponseEntity.Data.PageSize;
                        // Page 0 replaces the list, so only a fresh first page gets the isFirst
                        // mark on its first entry.
                        if(pageIndex==0){
                            noticeList.clear();
                            noticeList.addAll(jsonResponseEntity.Data.List);
                            //给第一条公告加上标识
                            if(!noticeList.isEmpty()&&noticeList.get(0)!=null){
                                noticeList.get(0).isFirst=true;
                            }
                        }else{
                            noticeList.addAll(jsonResponseEntity.Data.List);
                        }
                        noticeAdapter.notifyDataSetChanged();
                        handler.sendEmptyMessage(10001);
                    }else{
                        handler.sendEmptyMessage(10002);
                        UIHelper.showToast(GroupNoticeActivity.this, jsonResponseEntity.Message);
                    }
                    // Set after every reply that reaches a live activity, whether or not it
                    // succeeded; the error path does not set it.
                    noticeListView.setEmptyView(emptyView);
                }

            }

            @Override
            public void onError(Throwable e) {
                if(!LifecycleUtils.isActivityInvalid(GroupNoticeActivity.this)){
                    handler.sendEmptyMessage(10002);
                    // Transport errors post the same rollback message and show a network-check
                    // string from the nimim resources.
                    UIHelper.showToast(GroupNoticeActivity.this, getResources().getString(com.dortavel.nimim.R.string.check_your_network_connection));
                }
            }
        }, param);
    }
    //endregion METHOD--loadNotices

    //region METHOD--onActivityResult
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 37:
                // A RESULT_OK for request code 37 raises the shared detail-list refresh flag and
                // reloads from the first page.
                if(resultCode==RESULT_OK){
                    // Raises the shared AppContext.isRefreshGroupDetailList flag before reloading.
                    AppContext.isRefreshGroupDetailList = true;
                    pageIndex = 0;
                    loadNotices(false);
                }
                break;
        }
    }
    //endregion onActivityResult

    //region METHOD--onDestroy
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    //endregion onDestroy

    //region METHOD--refresh(Object... param)
    @Override
    public void refresh(Object... param) {
        super.refresh(param);
        // Reads param[0] as an int; a call with no arguments or with non-numeric text throws
        // before the switch.
        int key = Integer.parseInt(param[0].toString());
        switch (key) {
        }
    }
    //endregion refresh
}
