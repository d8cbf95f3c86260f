/*
 * Shows the user's collected circle posts as a paged pull-to-refresh list and lets the user remove
 * one. Pages of 20 are fetched by request 87 keyed on PageIndex, and loadType tells the reply
 * handler whether to replace the list (1) or append to it (2). Removal goes through a confirm
 * dialog that sends request 78. A successful removal, or a broadcast from the details screen, runs
 * RefushAfterDel, which drops the item, trims the list to whole pages and refetches. The parse
 * step posts messages to a Handler that toggles load-more and shows the collection count.
 */
package com.dortavel.dongdongbroker;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.base.BaseActivity;
import com.dortavel.entity.DongDongCircleEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.JsonToken;
import com.dortavel.api.ApiClient;
import com.dortavel.module.DongCircleAdapter;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserPhotoLoader;
import com.dortavel.widget.CustomDialog;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CollectionDongCircleActivity extends BaseActivity {


    private static final String TAG = "CollectionDongCircleActivity(咚圈收藏)";
    /**
     * Backing list for the adapter. It is replaced, not only mutated, on a full reload and when
     * trimmed after a removal, so every change is handed to the adapter again through setData.
     */
    List<DongDongCircleEntity> listDongDongCircle;
    DongCircleAdapter dongCircleAdapter;

    private LinearLayout llyt_empty;
    PullToRefreshListView lv_collection_list;

    private static final int PAGESIZE = 20;
    /**
     * Zero-based page to request next. onRefresh resets it to 0, onLoadMore increments it before
     * the request, and RefushAfterDel sets it to the page that follows the items it keeps.
     */
    int PageIndex = 0;
    /**
     * Shared between the confirm dialog, the broadcast receiver and RefushAfterDel. Whichever of
     * refresh(990) or a broadcast wrote last decides which item a later confirm or removal acts
     * on.
     */
    int CircleId;
    int IsAdd;

    private FontTextView tv_title;
    private ImageButton imgbtn_back;
    FontTextView tv_collection_num;
    public UserPhotoLoader mUserPhotoUtil;// 用户头像
    public CustomDialog customDefaultDialog;
    /**
     * Set when a list request is sent and read when its reply is parsed. A second request sent
     * before the first reply arrives overwrites it.
     */
    private int loadType;

    private RefreshReceiver refreshReceiver;//刷新列表，单条数据的变化

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_list);

        initUI();
        // Registered here and unregistered in onDestroy, so the list stays in sync for as long as
        // the activity exists, even while it is not in front.
        refreshReceiver = new RefreshReceiver();
        IntentFilter ff = new IntentFilter("action_dong_circle_details");
        registerReceiver(refreshReceiver, ff);
    }


    private void initUI() {
        imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
        tv_title = (FontTextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.my_collect));
        imgbtn_back.setOnClickListener(clickListener);
        tv_collection_num = (FontTextView) findViewById(R.id.tv_collection_num);
        llyt_empty = (LinearLayout) findViewById(R.id.llyt_empty);
        lv_collection_list = (PullToRefreshListView) findViewById(R.id.lv_collection_list);
        listDongDongCircle = new ArrayList<>();
        mUserPhotoUtil = new UserPhotoLoader(this, mGetUserPhotoListener);
        dongCircleAdapter = new DongCircleAdapter(this, listDongDongCircle, mUserPhotoUtil);

        lv_collection_list.setAdapter(dongCircleAdapter);

        //listview的点击事件
        lv_collection_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DongDongCircleEntity de = new DongDongCircleEntity();
                // The click position is shifted down by one before indexing the adapter, so row 1
                // maps to adapter item 0.
                de = (DongDongCircleEntity) dongCircleAdapter.getItem(position - 1);
                Gson g = new Gson();
                // The whole entity is passed as a JSON string extra, with CircleId sent as 0 and
                // isGetDetails as false.
                String json = g.toJson(de);
                Intent detailIntent = new Intent(CollectionDongCircleActivity.this, DongCircleDetailsActivity.class);
                detailIntent.putExtra("dongCircleDetails", json);
                detailIntent.putExtra("CircleId", 0);
                detailIntent.putExtra("isGetDetails", false);
                detailIntent.putExtra("isShowKeyboard", false);
                startActivity(detailIntent);
            }
        });
        lv_collection_list.setmListViewListener(new PullToRefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                PageIndex = 0;
                getMyCollectionList(1);
            }

            @Override
            public void onLoadMore() {
                PageIndex = PageIndex + 1;
                getMyCollectionList(2);
            }
        });


        // The first load runs at page 0 with type 1, so its result replaces the empty list.
        getMyCollectionList(1);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }

    /***
     * 获取咚咚圈列表数据
     */
    final void getMyCollectionList(int type) {
        // The reply arrives asynchronously, so the load type is stored here and checked in
        // parseMyCollectionDongCircle.
        loadType = type;
        HashMap<String, Object> mParams = new HashMap<>();
        mParams.put("PageIndex", PageIndex);
        mParams.put("PageSize", PAGESIZE);
        // The task id 87 comes back in the listener callbacks, which dispatch on it.
        ApiClient.request(this, 87, mParams, listener, false);
    }

    /***
     * 解析我的收藏列表数据
     */
    final void parseMyCollectionDongCircle(String jsonData) {
        Log.v("ZZP", "个人咚咚圈数据 jsonData : " + jsonData);
        JsonResponse<List<DongDongCircleEntity>, String> jsons = new Gson().fromJson(jsonData, new TypeToken<JsonResponse<List<DongDongCircleEntity>, String>>() {
        }.getType());
        // The list changes only on status 200. Any other status shows the server message and stops
        // the loading indicator.
        if (jsons.StatsCode == 200) {
            if (jsons.Data != null) {
                // A type-1 reply also decides between the empty view and the list. A type-2 reply
                // leaves visibility as it is.
                if (loadType == 1) {
                    if (jsons.Data.size() == 0) {
                        llyt_empty.setVisibility(View.VISIBLE);
                        lv_collection_list.setVisibility(View.GONE);
                    } else {
                        llyt_empty.setVisibility(View.GONE);
                        lv_collection_list.setVisibility(View.VISIBLE);
                    }
                    listDongDongCircle = jsons.Data;
                } else if (loadType == 2) {
                    listDongDongCircle.addAll(jsons.Data);
                }

                // Photos are requested only for the entries just received. Their callback resets
                // the adapter data so the rows redraw.
                mUserPhotoUtil.loadUserPhotos(jsons.Data);
                dongCircleAdapter.setData(listDongDongCircle);
                mHandler.sendEmptyMessage(1);
                // The count is shown only after a page-0 load and is read from the first item's
                // MyCollectCount. An empty page sends 0, which hides the label.
                if (PageIndex == 0) {
                    Message msg = new Message();
                    msg.what = 2;
                    if (jsons.Data.size() > 0)
                        msg.arg1 = jsons.Data.get(0).MyCollectCount;
                    else
                        msg.arg1 = 0;
                    mHandler.sendMessage(msg);
                }

            } else {
                // A null Data field is treated as the end of the list: load-more is turned off.
                lv_collection_list.stopLoading();
                lv_collection_list.setPullLoadEnable(false);
            }
        } else {
            ToastUtil.show(this, jsons.Message);
            lv_collection_list.stopLoading();
        }
    }

    RequestListener listener = new RequestListener() {
        @Override
        public void onException(BaseException e, int taskID) {
            Log.e(TAG + "_onException", e.getMessage());
            // A failed list request stops loading and disables load-more. A failed removal only
            // closes the loading dialog.
            switch (taskID) {
                case 87:
                    lv_collection_list.stopLoading();
                    lv_collection_list.setPullLoadEnable(false);
                    break;
                case 78:
                    cancleLoadingDialog();
                    break;
            }
        }

        @Override
        public void onCancel() {
            Log.e(TAG + "_onCancel", "onCancel");
            cancleLoadingDialog();
            lv_collection_list.stopLoading();
            lv_collection_list.setPullLoadEnable(false);
        }

        @Override
        public void onComplete(String jsonData, int taskID) {
            Log.e(TAG + "_onComplete", jsonData);
            // The pull indicator is stopped for every completed task, removals included.
            lv_collection_list.stopLoading();
            switch (taskID) {
                case 87:
                    parseMyCollectionDongCircle(jsonData);
                    break;
                case 78:
                    cancleLoadingDialog();
                    JsonToken token = new Gson().fromJson(jsonData, new TypeToken<JsonToken>() {
                    }.getType());
                    if (token.StatsCode == 200) {
                        // Only IsAdd 0 is acted on after success. Any other value completes
                        // without a message or list change.
                        if (IsAdd == 0) {//删除收藏
                            RefushAfterDel();
                            ToastUtil.show(CollectionDongCircleActivity.this, "取消成功");
                        }
                    } else {
                        ToastUtil.show(CollectionDongCircleActivity.this, token.Message);
                    }
                    break;
            }
        }

        @Override
        public void onCache(String jsonData, int taskID) {
            Log.e(TAG + "onCache", jsonData);
            cancleLoadingDialog();
        }

    };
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
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // 可能还存在更多信息
                    if (listDongDongCircle.size() < (PageIndex + 1) * PAGESIZE) {
                        lv_collection_list.setPullLoadEnable(false);
                    } else {
                        lv_collection_list.setPullLoadEnable(true);
                    }
                    lv_collection_list.stopLoading();
                    break;
                case 2:

                    if (msg.arg1 > 0) {
                        tv_collection_num.setText("已收藏" + msg.arg1 + "条咚咚圈内容");
                        tv_collection_num.setVisibility(View.VISIBLE);
                    } else {
                        tv_collection_num.setVisibility(View.GONE);
                    }
                    break;
            }
        }

    };


    /**
     * 获取会员头像回调
     */
    private UserPhotoLoader.UserPhotoListener mGetUserPhotoListener = new UserPhotoLoader.UserPhotoListener() {

        @Override
        public void OnGetUserPhotoNoResult() {
        }

        @Override
        public void OnGetUserPhoto(int curRequestId) {
            // Passing the same list again lets the adapter redraw rows whose photos have just
            // arrived.
            dongCircleAdapter.setData(listDongDongCircle);

        }
    };

    @Override
    public void refresh(Object... params) {
        // params[0] must parse as an int; a non-numeric value throws NumberFormatException. For
        // code 990, params[1] holds the circle id and params[2] holds IsAdd. Other codes are
        // ignored.
        switch (Integer.parseInt(params[0].toString())) {
            //删除收藏
            case 990:
                CircleId = Integer.parseInt(params[1].toString());
                IsAdd = Integer.parseInt(params[2].toString());
                if (IsAdd == 0) {//删除收藏
                    initAlertDialog("确定要取消该条收藏？");
                    customDefaultDialog.show();
                }
                break;
        }

    }

    /***
     * 自定义删除空间dialog
     * @param title
     */
    private void initAlertDialog(String title) {
        // A new dialog is built on each call and assigned to customDefaultDialog, and its two
        // buttons share one listener.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(title)
                .setPositiveButton(getString(R.string.sure), mCustomDefaultDialogClickListener)
                .setNegativeButton(getString(R.string.cancel), mCustomDefaultDialogClickListener);
        customDefaultDialog = builder.create();

        TextView tvTitle = (TextView) customDefaultDialog.findViewById(R.id.message);
        tvTitle.setVisibility(View.GONE);
    }

    private DialogInterface.OnClickListener mCustomDefaultDialogClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            // BUTTON2 sends request 78 with the stored CircleId and IsAdd while a loading dialog
            // is shown. Its reply is handled in onComplete under case 78. BUTTON1 only dismisses
            // the dialog.
            if (which == Dialog.BUTTON2) {//确定
                dialog.dismiss();
                createLoadingDialog(CollectionDongCircleActivity.this, "加载中...");
                HashMap<String, Object> params = new HashMap<>();
                params.put("CircleId", CircleId);
                params.put("IsAdd", IsAdd);
                ApiClient.request(CollectionDongCircleActivity.this, 78, params, listener, false);
            } else if (which == Dialog.BUTTON1) {//取消
                dialog.dismiss();
            }
        }
    };

    public void RefushAfterDel() {
        // Only the first entry whose CircleId matches is removed. If none matches, the list, the
        // page index and the server are all left untouched.
        boolean CanDo = false;
        for (Iterator<DongDongCircleEntity> iterator = listDongDongCircle.iterator(); iterator.hasNext(); ) {
            DongDongCircleEntity homeDataDO = iterator.next();
            if (homeDataDO.CircleId == CircleId) {
                iterator.remove();
                CanDo = true;
                break;
            }
        }
        if (CanDo == true) {
            // Integer division sizes the kept list in whole pages of 20. For example, 25 items
            // left after removal gives 24 / 20 = 1, so the first 20 are kept and page 1 is
            // fetched and appended. 0 to 20 items left gives 0; with 0 items left, (0 -
            // 1) / 20 is also 0, since Java division truncates toward zero.
            int c = (listDongDongCircle.size() - 1) / 20;
            // The next fetch asks for page c, so an appended page starts right after the kept
            // items.
            PageIndex = c;
            if (c == 0) {
                // When no full page is kept, the list is emptied and page 0 reloads with type 1,
                // which also refreshes the empty view and the count.
                listDongDongCircle.clear();
                getMyCollectionList(1);
            } else {
                // The list becomes the first c*20 items, and the fetched page c is then appended
                // to it.
                listDongDongCircle = listDongDongCircle.subList(0, c * 20);
                getMyCollectionList(2);
            }
        }

    }

    //广播接收器，收藏和评论数变化等同步数据
    class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both a deleted post and a post that is no longer collected are removed from this
            // list. A missing CircleId extra reads as 0 and overwrites the shared field.
            if (intent.getAction().equals("action_dong_circle_details")) {
                Log.i(TAG, "刷新我的咚圈");
                boolean IsDelete = intent.getBooleanExtra("IsDelete", false);
                int CommentCount = intent.getIntExtra("CommentCount", 0);
                int CollectCount = intent.getIntExtra("CollectCount", 0);
                CircleId = intent.getIntExtra("CircleId", 0);
                boolean IsCollect = intent.getBooleanExtra("IsCollect", false);
                if (IsDelete) {//删除（列表中取出删除项）
                    RefushAfterDel();
                } else if (IsCollect == false) {
                    RefushAfterDel();
                } else {//收藏评论数刷新
                    // Otherwise the counts and the collect flag of the matching entries are
                    // updated in place, and the adapter is told to redraw after each match.
                    for (int i = 0; i < listDongDongCircle.size(); i++) {
                        if (listDongDongCircle.get(i).CircleId == CircleId) {
                            listDongDongCircle.get(i).CollectCount = CollectCount;
                            listDongDongCircle.get(i).CommentCount = CommentCount;
                            listDongDongCircle.get(i).IsCollect = IsCollect;
                            dongCircleAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }

    }
}
