/*
 * Paged list of notice messages whose title and query depend on the AccIdType Intent extra (1, 2
 * or 4, default 1). It starts with the loading view visible and the list hidden, then requests
 * page 0 through ChatApi. Replies go to DongMsgCallback and load-more events go to
 * DongMsgLoadMoreListener, and both receive this activity. Pull-to-refresh is disabled, so only
 * loading further pages is wired.
 */
package com.dortavel.im.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dortavel.api.ChatApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.net.StringObserver;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.Chat_Message;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;

public class DongMsgActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton imgbtnBack;
    private TextView tvTitle;
    private ImageButton imgbtnInfo;

    XRecyclerView xrlvDongMsg;
    com.dortavel.im.module.ChatMessageAdapter msgAdapter;
    private int accIdType;
    boolean isLoading = false;
    LoadingView loadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dongcircle_msg);
        initViews();
        initData();
    }

    private void initViews() {
        imgbtnBack = (ImageButton) findViewById(R.id.imgbtn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        imgbtnInfo = (ImageButton) findViewById(R.id.imgbtn_info);
        xrlvDongMsg = (XRecyclerView) findViewById(R.id.xrlv_dong_msg);
        xrlvDongMsg.setPullRefreshEnabled(false);
        loadView = (LoadingView) findViewById(R.id.load_view);
        loadView.setState(32);
        loadView.setVisibility(View.VISIBLE);
        xrlvDongMsg.setVisibility(View.GONE);
        // The info button is hidden and gets no listener. Only the back button handles clicks.
        imgbtnInfo.setVisibility(View.GONE);

        imgbtnBack.setOnClickListener(this);
    }

    private void initData() {
        // Any value other than 1, 2 or 4 leaves the title from the layout. The same value is sent
        // with every page request.
        accIdType = getIntent().getIntExtra("AccIdType", 1);
        if (accIdType == 1) {
            tvTitle.setText(getString(R.string.title_activity_dong_msg));
        } else if (accIdType == 2) {
            tvTitle.setText(getString(R.string.title_activity_activity_center));
        } else if (accIdType == 4) {
            tvTitle.setText("安居信息提醒");
        }
        msgAdapter = new com.dortavel.im.module.ChatMessageAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        xrlvDongMsg.setLayoutManager(linearLayoutManager);
        xrlvDongMsg.setLoadingListener(refreshListener);
        xrlvDongMsg.setAdapter(msgAdapter);
        // pageIndex belongs to this instance. It is reset to 0 every time this screen
        // opens.
        pageIndex = 0;
        requestPage(0);
    }

    final void requestPage(final int pageIndex) {
        // Pages hold 20 messages. The parameter hides the field, so this call does not
        // change it.
        ChatApi.getDongList(20, pageIndex, accIdType, requestCallback);
    }

    int pageIndex;

    private XRecyclerView.LoadingListener refreshListener = new DongMsgLoadMoreListener(this);

    ArrayList<Chat_Message> messageList = new ArrayList<>();
    /**
     * Built when the activity is constructed and shared by every page request. onDestroy cancels
     * it.
     */
    private StringObserver requestCallback = new DongMsgCallback(this);

    @Override
    public void onClick(View view) {
        if (view == imgbtnBack) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestCallback.cancel();
    }

}
