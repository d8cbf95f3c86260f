package com.dortavel.dongcircle.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dortavel.api.ApiClient;
import com.dortavel.base.BaseActivity;
import com.dortavel.dongcircle.entity.DongMsgNotiEntity;
import com.dortavel.dongcircle.module.DongMsgNotiAdapter;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 咚圈提醒
 */
public class DongMsgNotificationActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private ImageButton backButton;

    PullToRefreshListView listView;//咚圈提醒
    DongMsgNotiAdapter adapter;
    List<DongMsgNotiEntity> notiList;

    RequestListener requestListener = new NotiRequestListener(this);
    PullToRefreshListView.RefreshListener refreshListener = new NotiRefreshListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new NotiItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dongmsg_notification);
        initViews();
        loadData();
    }

    private void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.lv_message_notification);
        // Only pull-to-refresh is enabled, because the list is a fixed set of rows with no further
        // pages.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setmListViewListener(refreshListener);
        listView.setOnItemClickListener(itemClickListener);

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("咚圈提醒");
        backButton = (ImageButton) findViewById(R.id.imgbtn_back);
        backButton.setOnClickListener(this);
    }


    /**
     * The adapter must be attached before initData, because initData hands its rows to the
     * adapter.
     */
    private void loadData() {
        adapter = new DongMsgNotiAdapter(this);
        listView.setAdapter(adapter);
        initData();
        // The three placeholder rows are shown before this request returns. The result goes to
        // NotiRequestListener.
        ApiClient.request(this, 848, null, requestListener, false);
    }

    /**
     * Seeds the fixed rows in display order: comment (1), like (2), fans (3). Each starts with
     * zero unread, so the list is never empty while loading.
     */
    private void initData() {
        notiList = new ArrayList<>();


        DongMsgNotiEntity dongMsgNotiEntity = new DongMsgNotiEntity();
        dongMsgNotiEntity.Statictype = 1;
        dongMsgNotiEntity.Name = "评论";
        dongMsgNotiEntity.UnReadCount = 0;
        notiList.add(dongMsgNotiEntity);

        DongMsgNotiEntity dongMsgNotiEntity1 = new DongMsgNotiEntity();
        dongMsgNotiEntity1.Statictype = 2;
        dongMsgNotiEntity1.Name = "赞";
        dongMsgNotiEntity1.UnReadCount = 0;
        notiList.add(dongMsgNotiEntity1);

        DongMsgNotiEntity dongMsgNotiEntity3 = new DongMsgNotiEntity();
        dongMsgNotiEntity3.Statictype = 3;
        dongMsgNotiEntity3.Name = "粉丝";
        dongMsgNotiEntity3.UnReadCount = 0;
        notiList.add(dongMsgNotiEntity3);


        adapter.setData(notiList);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }
}
