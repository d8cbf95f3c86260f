/*
 * Shows a paged list of new circle messages fetched with request code 69, sending the page index,
 * a page size of 20 and the IsRead extra from the launching intent. getMyCircleReply records in
 * loadType whether the call refreshes (1) or appends (2), and the shared listener callbacks read
 * that field to parse results or roll back the page. After parsing, a handler message decides
 * whether pull-to-load-more stays enabled. Tapping a row opens the circle details screen for that
 * message's CircleId.
 */
package com.dortavel.dongdongbroker;

import android.content.Intent;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.base.BaseActivity;
import com.dortavel.api.ApiClient;
import com.dortavel.entity.DongCircleNewMsgEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.util.UserPhotoLoader;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.util.ToastUtil;
import com.dortavel.module.DongCircleNewMsgAdapter;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 圈圈新消息列表
 *
 */
public class DongCircleNewMsgActivity extends BaseActivity {
    private static final String TAG = "DongCircleNewMsgActivity";
    private static final int PAGESIZE = 20;
    private ImageButton imgbtn_back;
    private FontTextView tv_title;
    PullToRefreshListView lv_dongcircle_newmsg;
    List<DongCircleNewMsgEntity> listNewMsgEntity;
    DongCircleNewMsgAdapter newMsgAdapter;
    /**
     * Zero-based page sent with each request. It is reset to 0 on refresh, advanced before a
     * load-more, and stepped back when that load fails or is cancelled.
     */
    int PageIndex = 0;
    /**
     * 1 means the next response replaces the list and 2 means it is appended. getMyCircleReply
     * sets it and the asynchronous callbacks read it later, so it reflects the most recent
     * request.
     */
    private int loadType = 1;

    private Handler mHandler;

    public UserPhotoLoader mUserPhotoUtil;//获取用户头像

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dongcircle_newmsg);
        InitUI();
        getMyCircleReply(1);
    }

    public void InitUI() {
        tv_title = (FontTextView) findViewById(R.id.tv_title);
        imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
        lv_dongcircle_newmsg = (PullToRefreshListView) findViewById(R.id.lv_dongcircle_newmsg);
        listNewMsgEntity = new ArrayList<DongCircleNewMsgEntity>();
        //获取头像
        mUserPhotoUtil = new UserPhotoLoader(DongCircleNewMsgActivity.this, mGetUserPhotoListener);
        newMsgAdapter = new DongCircleNewMsgAdapter(DongCircleNewMsgActivity.this, listNewMsgEntity, mUserPhotoUtil);
        lv_dongcircle_newmsg.setAdapter(newMsgAdapter);

        tv_title.setText(getString(R.string.dongcircle_newmsg));
        imgbtn_back.setOnClickListener(clickListener);
        lv_dongcircle_newmsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps while nothing is loaded. The row position is offset by one to reach
                // the adapter's index.
                if (listNewMsgEntity.size() > 0) {
                    DongCircleNewMsgEntity entity = (DongCircleNewMsgEntity) newMsgAdapter.getItem(position - 1);
                    Intent detailIntent = new Intent(DongCircleNewMsgActivity.this, DongCircleDetailsActivity.class);
                    detailIntent.putExtra("dongCircleDetails", "");
                    detailIntent.putExtra("CircleId", entity.CircleId);
                    detailIntent.putExtra("isGetDetails", true);
                    detailIntent.putExtra("isShowKeyboard", false);
                    startActivity(detailIntent);
                    // Closes this screen after opening details only when IsRead is 0 or absent
                    // from the launching intent.
                    if (getIntent().getIntExtra("IsRead", 0) == 0)
                        finish();
                }
            }
        });
        lv_dongcircle_newmsg.setmListViewListener(new PullToRefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                PageIndex = 0;
                getMyCircleReply(1);
            }

            @Override
            public void onLoadMore() {
                // Asks for another page only when the current pages are full. With PageIndex 0 and
                // 15 items, 15 < 20, so nothing loads. With 20 items, PageIndex becomes 1 and page
                // 1 is requested.
                if (listNewMsgEntity.size() < (PageIndex + 1) * PAGESIZE)
                    return;
                PageIndex++;
                getMyCircleReply(2);
            }
        });

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // Keeps load-more enabled only if the last page came back full. For
                        // example, 40 items at PageIndex 1 gives 40 < 40 false, so loading stays
                        // on.
                        if (listNewMsgEntity.size() < (PageIndex + 1) * PAGESIZE)
                            lv_dongcircle_newmsg.setPullLoadEnable(false);
                        else
                            lv_dongcircle_newmsg.setPullLoadEnable(true);
                        lv_dongcircle_newmsg.stopLoading();
                        break;
                }
            }
        };
    }

    public void getMyCircleReply(int LoadType) {
        this.loadType = LoadType;
        HashMap<String, Object> map = new HashMap<>();
        map.put("PageIndex", PageIndex);
        map.put("PageSize", PAGESIZE);
        map.put("IsRead", getIntent().getIntExtra("IsRead", 0));
        ApiClient.request(DongCircleNewMsgActivity.this, 69, map, listener, false);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgbtn_back:
                    finish();
                    break;
            }
        }
    };

    private RequestListener listener = new RequestListener() {
        @Override
        public void onException(BaseException e, int RequestCode) {
            Logger.debug(TAG + "_onException", e.getMessage());
            switch (RequestCode) {
                case 69:
                    // Undoes the PageIndex++ from onLoadMore so a retry requests the same page
                    // again. The > 0 check keeps the index from going negative.
                    if (loadType == 2 && PageIndex > 0)
                        PageIndex--;
                    lv_dongcircle_newmsg.stopLoading();
                    break;
            }
            NetworkErrorHandler.handleError(DongCircleNewMsgActivity.this);
        }

        @Override
        public void onCancel() {
            Logger.debug(TAG + "_" + "onCancel", "onCancel");
            if (loadType == 2 && PageIndex > 0)
                PageIndex--;
            lv_dongcircle_newmsg.stopLoading();
        }

        @Override
        public void onComplete(String response, int RequestCode) {
            Logger.debug(TAG + "_" + "onComplete", response);
            // Stops the spinner before parsing, so it is hidden even when the response carries an
            // error status.
            lv_dongcircle_newmsg.stopLoading();
            switch (RequestCode) {
                case 69:
                    parseMyCircleReply(response);
                    break;
            }
        }

        @Override
        public void onCache(String response, int RequestCode) {
            Logger.debug(TAG + "onCache", response);
        }
    };

    public void parseMyCircleReply(String response) {
        Gson gson = new Gson();
        Type type = new TypeToken<JsonResponse<List<DongCircleNewMsgEntity>, String>>() {
        }.getType();
        JsonResponse<List<DongCircleNewMsgEntity>, String> jsonResponse = gson.fromJson(response, type);
        if (jsonResponse.StatsCode == 200) {
            if (jsonResponse.Data != null) {
                // Photo loading starts before the list is replaced. Each photo that arrives
                // triggers OnGetUserPhoto, which pushes the list to the adapter again.
                mUserPhotoUtil.loadUserPhotos(jsonResponse.Data);

                // A refresh swaps in the response list itself, so later appends add to that new
                // list, which the adapter receives through setData.
                if (loadType == 1)
                    listNewMsgEntity = jsonResponse.Data;
                else if (loadType == 2)
                    listNewMsgEntity.addAll(jsonResponse.Data);
                newMsgAdapter.setData(listNewMsgEntity);
                mHandler.sendEmptyMessage(1);
            } else {
                // A successful status without data ends loading and disables load-more.
                lv_dongcircle_newmsg.stopLoading();
                lv_dongcircle_newmsg.setPullLoadEnable(false);
            }
        } else {
            ToastUtil.showToast(this, jsonResponse.Message);
            lv_dongcircle_newmsg.stopLoading();
            lv_dongcircle_newmsg.setPullLoadEnable(false);
        }
    }


    //显示用户头像
    private UserPhotoLoader.UserPhotoListener mGetUserPhotoListener = new UserPhotoLoader.UserPhotoListener() {

        @Override
        public void OnGetUserPhoto(int userid) {
            // Re-sets the same list so the adapter redraws its rows with the newly fetched photo.
            newMsgAdapter.setData(listNewMsgEntity);
        }

        @Override
        public void OnGetUserPhotoNoResult() {
        }
    };
}
