/*
 * Shows the user's circle messages, unread or read according to the intent extra "IsRead" (default
 * 0). onCreate reads that flag before initViews, because initViews uses it to turn off
 * pull-to-refresh for unread messages. It then requests the first page (904) and clears
 * AppContext.needRefreshMessages. onMessagesLoaded replaces or appends msgList according to
 * loadMode, starts photo loading, re-attaches the "view more" footer for unread messages and sends
 * message 1 to handler. onResume reloads the first page when the shared flag has been set again.
 */
package com.dortavel.dongcircle.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.a.a.g;
import com.dortavel.api.ApiClient;
import com.dortavel.base.BaseActivity;
import com.dortavel.dongcircle.module.NewMsgAdapter;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.DongCircleNewMsgEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.service.AppContext;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserPhotoLoader;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 消息界面
 * 
 */
public class DongCircleNewMsgActivity extends BaseActivity {
    // View提示
    private ImageButton backButton;
    private FontTextView titleView;
    private FontTextView viewMoreView;
    PullToRefreshListView listView;
    // Adapter数据
    List<DongCircleNewMsgEntity> msgList;
    NewMsgAdapter msgAdapter;
    // 页脚
    View footView;
    // Handler
    Handler handler;
    // Const
    int pageIndex = 0;
    /**
     * 1 replaces msgList and 2 appends to it; loadMessages stores it for the response handler.
     */
    private int loadMode = 1;
    // 0：未读 1：已读
    public int readFlag;
    // Listener
    private View.OnClickListener clickListener = new MsgClickListener(this);
    private RequestListener requestListener = new MsgRequestListener(this);
    private UserPhotoLoader.UserPhotoListener pagingListener = new MsgPagingListener(this);
    public UserPhotoLoader dataHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dongcircle_newmsg);
        // Must be read before initViews, which checks it.
        readFlag = getIntent().getIntExtra("IsRead", 0);
        initViews();
        loadMessages(1);
        // Cleared after the first request so the onResume that follows onCreate does not load the
        // same page again.
        AppContext.needRefreshMessages = false;
    }

    public void initViews() {
        // 页脚加载
        footView = LayoutInflater.from(this).inflate(R.layout.include_dongcircle_newmsg_foot, null);
        viewMoreView = (FontTextView) footView.findViewById(R.id.tv_view_more_msg);
        titleView = (FontTextView) findViewById(R.id.tv_title);
        backButton = (ImageButton) findViewById(R.id.imgbtn_back);
        listView = (PullToRefreshListView) findViewById(R.id.lv_dongcircle_newmsg);
        msgList = new ArrayList<DongCircleNewMsgEntity>();
        dataHelper = new UserPhotoLoader(this, pagingListener);
        // Adapter
        msgAdapter = new NewMsgAdapter(DongCircleNewMsgActivity.this, msgList, dataHelper);
        listView.setAdapter(msgAdapter);

        // Texts
        titleView.setText("消息");
        // listener--clicks
        backButton.setOnClickListener(clickListener);
        viewMoreView.setOnClickListener(clickListener);
        // ListView Listeners
        listView.setOnItemClickListener(new MsgItemClickListener(this));
        listView.setmListViewListener(new MsgListViewListener(this));

        handler = new MsgHandler(this);
        // The unread list has no pull-to-refresh.
        if (readFlag == 0) {
            listView.setPullRefreshEnable(false);
        }

    }

    /**
     * 加载消息列表数据
     * 
     * @param loadMode
     */
    public void loadMessages(int loadMode) {
        this.loadMode = loadMode;
        // 904:获取个人消息列表
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Params: PageIndex PageSize IsRead
        params.put("PageIndex", pageIndex);
        // The page size is fixed at 20 here.
        params.put("PageSize", 20);
        params.put("IsRead", readFlag);
        ApiClient.request(DongCircleNewMsgActivity.this, 904, params, requestListener,
                false);
    }

    /**
     * 加载消息列表数据 OnResponses
     * 
     * @param jsonResult
     */
    public void onMessagesLoaded(String jsonResult) {
        MsgResponseType messagesType = new MsgResponseType(DongCircleNewMsgActivity.this);
        JsonResponse jsonResponse = (JsonResponse) new g().a(jsonResult, messagesType.getType());
        if (jsonResponse.StatsCode == 200) {
            // 成功获取数据
            if (jsonResponse.Data != null) {
                // Photos are requested only for the page just received.
                dataHelper.loadUserPhotos((List) jsonResponse.Data);
                if (loadMode == 1) {
                    // 替换原消息列表
                    msgList = (List) jsonResponse.Data;
                }
                else if (loadMode == 2) {
                    msgList.addAll((Collection) jsonResponse.Data);
                }
                // 新消息列表
                if (readFlag == 0) {
                    // Removing the footer before adding it keeps a single footer across repeated
                    // loads.
                    listView.removeFooterView(footView);
                    listView.addFooterView(footView);
                }
                // 设置数据适配器
                msgAdapter.setData(msgList);
                handler.sendEmptyMessage(1);
            }
            // 数据为空
            else {
                // A success with null Data stops the spinner and turns off loading more, ending
                // the list.
                listView.stopLoading();
                listView.setPullLoadEnable(false);
            }
        } else {
            // 获取数据失败
            ToastUtil.show(DongCircleNewMsgActivity.this, jsonResponse.Message);
            listView.stopLoading();
            listView.setPullLoadEnable(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so one request to refresh triggers only one
        // reload.
        if (AppContext.needRefreshMessages) {
            AppContext.needRefreshMessages = false;
            loadMessages(1);
        }
    }

}
