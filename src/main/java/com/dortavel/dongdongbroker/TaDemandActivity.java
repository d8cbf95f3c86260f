/*
 * Shows another user's demands as a paged list for the "UserID" extra, 20 rows per page. InitUI
 * builds the list and adapter, reads the id through InitData, creates the handler and wires
 * pull-to-refresh. onCreate then loads the first page if the id is valid. Refresh resets to page 0
 * and replaces the list (load type 1); load-more moves to the next page and appends (load type 2).
 * The shared listener handles request 501 and posts message 1, which turns load-more on or off
 * depending on whether the last page came back full.
 */
package com.dortavel.dongdongbroker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.TaDemandEntity;
import com.dortavel.module.TaDemandAdapter;
import com.dortavel.api.ApiClient;
import com.dortavel.util.LogUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * TA的需求
 */
public class TaDemandActivity extends BaseActivity {
    private ImageView imgbtn_back;
    private FontTextView tv_title;
    PullToRefreshListView lv_tademand;
    /**
     * -1 means no id was passed; InitData overwrites it from the intent.
     */
    private int UserID = -1;
    List<TaDemandEntity> listTaDemand;
    TaDemandAdapter tademandAdpater;
    private final static String TAG = "TaDemandActivity";
    /**
     * Zero-based page number sent with every request and moved by the refresh and load-more
     * callbacks.
     */
    int PageIndex = 0;
    private static final int PAGESIZE = 20;//每页20条记录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tademand);

        // InitUI has already read UserID through InitData, so this check sees the intent value.
        InitUI();
        if (UserID != -1) {
            LoadOption(loadType);
        }
    }

    private void InitUI() {
        imgbtn_back = (ImageView) findViewById(R.id.imgbtn_back);
        tv_title = (FontTextView) findViewById(R.id.tv_title);
        lv_tademand = (PullToRefreshListView) findViewById(R.id.lv_tademand);
        listTaDemand = new ArrayList<>();
        tademandAdpater = new TaDemandAdapter(this, listTaDemand);
        lv_tademand.setAdapter(tademandAdpater);

        // 顶部back键监听
        imgbtn_back.setOnClickListener(clickListener);
        // 列表点击响应
        lv_tademand.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

            }
        });
        // 初始化加载数据
        InitData();
        // 上拉加载更多监听
        lv_tademand.setmListViewListener(new PullToRefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                PageIndex = 0;
                LoadOption(1);
            }
            @Override
            public void onLoadMore() {
                PageIndex++;
                LoadOption(2);
            }
        });
        // Created before onCreate starts the first load, so the listener always has a handler to
        // post to.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // Example: on page 1 with 35 rows, 35 < (1 + 1) × 20 = 40 marks the last
                        // page and disables load-more; with 40 rows it stays enabled.
                        if (listTaDemand.size() < (PageIndex + 1) * PAGESIZE) {
                            lv_tademand.setPullLoadEnable(false);
                        } else {
                            lv_tademand.setPullLoadEnable(true);
                        }
                        lv_tademand.stopLoading();
                        break;
                }
            }
        };
        if (UserID == -1) {
            ToastUtil.show(this, "UserID有误");
        }
    }

    private void InitData() {
        tv_title.setText(R.string.tademand);
        Intent intent = this.getIntent();
        UserID = intent.getIntExtra("UserID", -1);
    }

    Handler mHandler;
    /**
     * 1 replaces the list and 2 appends to it; the shared listener reads the value stored by the
     * latest LoadOption call.
     */
    int loadType = 1;

    final void LoadOption(int LoadType) {
        // Recorded so the response handler knows whether to replace or append.
        loadType = LoadType;
        HashMap<String, Object> param = new HashMap<>();
        param.put("UserId", UserID);
        param.put("PageIndex", PageIndex);
        param.put("PageSize", PAGESIZE);
        // Code 501 routes the response to the matching case in the listener.
        ApiClient.request(getApplicationContext(), 501, param, listener, true);

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgbtn_back: // back键
                    finish();
                    break;
            }
        }
    };

    private RequestListener listener = new RequestListener() {
        // 发送请求成功
        @Override
        public void onComplete(String response, int requestCode) {
            LogUtil.e(TAG + "_onComplete", response);
            Gson gson;
            switch (requestCode) {
                case 501: // 获取TA的需求信息
                    gson = new Gson();
                    Type type = new TypeToken<JsonResponse<List<TaDemandEntity>, String>>() {
                    }.getType();
                    JsonResponse<List<TaDemandEntity>, String> objresp = gson
                            .fromJson(response, type);
                    if (objresp.StatsCode == 200) {
                        if (objresp.Data != null) {
                            if (loadType == 1) {
                                // The list now points to the server's list, so later appends go
                                // into it, and setData hands the new reference to the adapter.
                                listTaDemand = objresp.Data;
                            } else if (loadType == 2) {
                                listTaDemand.addAll(objresp.Data);
                            }
                            tademandAdpater.setData(listTaDemand);
                            mHandler.sendEmptyMessage(1);
                        } else {
                            lv_tademand.stopLoading();
                            lv_tademand.setPullLoadEnable(false);
                        }
                    } else {
                        ToastUtil.show(TaDemandActivity.this, objresp.Message);
                        // Any code other than 200 shows the server message and closes the screen.
                        finish();
                    }
                    break;
            }
        }

        // 发送请求失败
        @Override
        public void onException(BaseException ex, int requestCode) {
            LogUtil.e(TAG + "_onException", ex.getMessage());
            // Undoes the increment from onLoadMore, so the next pull retries the same page; for
            // example, a failed page 2 falls back to 1 and the next load-more asks for 2 again.
            if (loadType == 2 && PageIndex > 0) {
                PageIndex--;
            }
            lv_tademand.stopLoading();
            NetworkErrorHandler.handleError(TaDemandActivity.this);
        }

        // 发送请求取消
        @Override
        public void onCancel() {
            LogUtil.e(TAG + "_onCancel", "onCancel");
        }

        @Override
        public void onCache(String response, int requestCode) {
        }

    };
}
