/*
 * Shows a pull-to-refresh list of house sources in one of two modes, chosen by the "jsonData"
 * intent extra. When that extra is empty, the screen fetches pages from the server through
 * ApiClient, using request 804 or 2002 depending on demandType, and PageIndex drives the paging.
 * When the extra is not empty, its JSON is parsed once and the pull gestures only stop loading.
 * Every response passes through the shared RequestListener, which sends list responses to loadData
 * and knock responses to parseKnockDemandSource. A knock starts when refresh is called with action
 * 997, and a successful knock broadcasts "action_knockfinish" and closes the screen.
 */
package com.dortavel.dongdongbroker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.dortavel.base.BaseActivity;
import com.dortavel.api.ApiClient;
import com.dortavel.common.util.ImageUtil;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.KnockDemandSourceEntity;
import com.dortavel.entity.KnockSourceList;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.LogUtil;
import com.dortavel.module.HouseSourceAdapter;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.util.ArrayList;
import java.util.HashMap;

public class KnockSourceListActivity extends BaseActivity {

    private static final String TAG = "KnockSourceListActivity";

    private ImageButton imgbtn_back;
    private FontTextView tv_title;
    private FontTextView tv_action;
    private FontTextView tv_my_house_num;
    PullToRefreshListView lv_my_house_list;
    private HouseSourceAdapter mAdapter;

    /**
     * Zero-based page number sent to the server. A value of 0 also tells loadData to replace mData
     * rather than append to it, and the paging checks treat a full page as 10 items.
     */
    int PageIndex = 0;
    /**
     * Rows of every page loaded so far, and the same list is passed to the adapter.
     */
    ArrayList<KnockSourceList> mData = new ArrayList<KnockSourceList>();

    private int DemandID = 0;
    /**
     * Holds the "jsonData" extra once initData has run. Empty means server mode, and any other
     * value means the list arrived with the intent.
     */
    String json = "";
    private int demandType;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private ImageView imgv_header;
    private String HeadUrl = "";

    private Handler handler;

    private final int ALERADY_KNOCKSOURCE = 0x00, MY_HOUSE_SOURCE = 0x01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knock_source_list);
        imageLoader = ImageLoader.getInstance();
        // The default head image is shown while loading, for an empty URI and on failure. Images
        // are cached in memory only and decoded as RGB_565.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_user_man_head).showImageForEmptyUri(R.drawable.ic_user_man_head).showImageOnFail(R.drawable.ic_user_man_head).cacheInMemory(true).cacheOnDisk(false).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        initUI();
    }

    void initUI() {
        imgbtn_back = (ImageButton) this.findViewById(R.id.imgbtn_back);
        tv_title = (FontTextView) this.findViewById(R.id.tv_title);
        tv_action = (FontTextView) this.findViewById(R.id.tv_action);

        tv_my_house_num = (FontTextView) this.findViewById(R.id.tv_my_house_num);

        lv_my_house_list = (PullToRefreshListView) this.findViewById(R.id.lv_my_house_list);

        imgv_header = (ImageView) this.findViewById(R.id.imgv_header);

        imgbtn_back.setOnClickListener(clickListener);
        tv_action.setOnClickListener(clickListener);

        // Built on the UI thread, so message 1, posted by loadData after a successful page, is
        // handled there after the current call returns.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // A short page means there is no more data. With PageIndex 1 and 17 rows,
                        // 17 < 20 turns load-more off, while exactly 20 rows leaves it on.
                        if (mData.size() < (PageIndex + 1) * 10) {
                            lv_my_house_list.setPullLoadEnable(false);
                        } else {
                            lv_my_house_list.setPullLoadEnable(true);
                        }

                        lv_my_house_list.stopLoading();
                        break;
                }
            }
        };

        lv_my_house_list.setmListViewListener(new PullToRefreshListView.RefreshListener() {

            @Override
            public void onRefresh() {
                // Resetting to 0 makes the next loadData clear mData before adding the first page.
                PageIndex = 0;
                if (json.equals("")) {
                    getData(1);
                } else {
                    // In intent-JSON mode there is nothing to fetch, so the spinner is stopped and
                    // load-more is switched off.
                    lv_my_house_list.stopLoading();
                    lv_my_house_list.setPullLoadEnable(false);
                }
            }

            @Override
            public void onLoadMore() {

                // Load-more only runs when the last page was full; otherwise this branch makes no
                // call and stopLoading is not called here.
                if (mData.size() >= (PageIndex + 1) * 10) {
                    if (json.equals("")) {
                        // Incremented before the request so that loadData, seeing PageIndex above
                        // 0, appends the response instead of replacing the list.
                        PageIndex++;
                        getData(2);
                    } else {
                        lv_my_house_list.stopLoading();
                        lv_my_house_list.setPullLoadEnable(false);
                    }
                }
            }
        });
        initData();
    }

    void initData() {

        json = getIntent().getStringExtra("jsonData");
        DemandID = getIntent().getIntExtra("DemandId", 0);
        demandType = getIntent().getIntExtra("demandType", 0);
        HeadUrl = getIntent().getStringExtra("HeadUrl");
        getHeadIcon(HeadUrl, imgv_header);
        // The adapter's third argument is 0 in server mode and 1 in intent-JSON mode, and
        // demandType is passed to it in both cases. Both adapters share mData.
        if (json.equals("")) {
            mAdapter = new HouseSourceAdapter(KnockSourceListActivity.this, mData, 0, demandType);
            lv_my_house_list.setAdapter(mAdapter);
        } else {
            mAdapter = new HouseSourceAdapter(KnockSourceListActivity.this, mData, 1, demandType);
            lv_my_house_list.setAdapter(mAdapter);
        }

        if (!json.equals("")) {
            tv_title.setText("我的房源");
            // Parsed synchronously while PageIndex is still 0, so the supplied list fills mData in
            // one step.
            loadData(json);
        } else {
            tv_title.setText("已敲门的房源");
            getData(1);
        }

    }

    private void getHeadIcon(String url, final ImageView header) {
        // When the URL is null, no load is started and the view keeps whatever image the layout
        // gives it.
        if (url != null && url != "") {
            imageLoader.displayImage(url, header, options, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                    ((ImageView) view).setImageResource(R.drawable.ic_user_man_head);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    Bitmap r_bitmap = null;
                    if (bitmap != null) {
                        // A loaded head image is shown rounded through ImageUtil.roundBitmap,
                        // while a failed load falls back to the default drawable.
                        r_bitmap = ImageUtil.roundBitmap(bitmap);
                        ((ImageView) view).setImageBitmap(r_bitmap);
                    }
                }

            }, new com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String s, View view, int current, int total) {

                }
            });
        }
    }

    /**
     * Tag 1, used for the first load and for refresh, passes false as the last ApiClient argument;
     * any other tag, such as load-more's 2, passes true. Every call sends DemandID and the current
     * PageIndex.
     */
    void getData(int tag) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("DemandId", DemandID);
        params.put("PageIndex", PageIndex);
        boolean ischenge = true;
        if (tag == 1) {
            ischenge = false;
        }
        // demandType 0 uses request 804 and any other value uses 2002. The listener handles both
        // ids in the same way.
        if (demandType == 0) {
            ApiClient.request(getApplicationContext(), 804, params, listener, ischenge);
        } else {
            ApiClient.request(getApplicationContext(), 2002, params, listener, ischenge);
        }
    }

    final void loadData(String json) {
        LogUtil.e(TAG + "_onComplete", json);
        Gson gson = new Gson();
        JsonResponse<ArrayList<KnockSourceList>, String> response = gson.fromJson(json, new TypeToken<JsonResponse<ArrayList<KnockSourceList>, String>>() {
        }.getType());

        // On a status other than 200, the spinner stops and the server Message is toasted, and the
        // load-more setting is left as it was.
        if (response.StatsCode == 200) {
            if (response.Data != null) {
                // Page 0 replaces the whole list; a later page is appended to it.
                if (PageIndex == 0) {
                    mData.clear();
                }
                mData.addAll(response.Data);

                mAdapter.setData(mData);
                mAdapter.notifyDataSetChanged();

                if (this.json.equals("")) {
                    tv_my_house_num.setText("已敲门的房源" + mData.size() + "套");
                } else {
                    // In intent-JSON mode the count label changes wording from 20 rows upward. For
                    // example, 19 rows gives the first form and 20 rows gives the "first N" form.
                    if (mData.size() < 20) {
                        tv_my_house_num.setText("我的" + mData.size() + "套房源");
                    } else {
                        tv_my_house_num.setText("我的前" + mData.size() + "套房源");
                    }
                }
                handler.sendEmptyMessage(1);

            } else {
                // A 200 response without Data ends paging: the spinner stops and load-more is
                // disabled.
                lv_my_house_list.stopLoading();
                lv_my_house_list.setPullLoadEnable(false);
            }
        } else {
            lv_my_house_list.stopLoading();
            ToastUtil.showToast(KnockSourceListActivity.this, response.Message);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Only the back button acts here; tv_action is wired to this listener but has no case,
            // so its clicks do nothing.
            switch (v.getId()) {
                case R.id.imgbtn_back:
                    finish();
                    break;
            }

        }
    };

    @Override
    public void refresh(Object... param) {
        // param[0] is the action code and param[1] is the adapter position. Both are parsed from
        // their string forms, so a non-numeric value throws NumberFormatException.
        int action = Integer.parseInt(param[0].toString());
        int position = Integer.parseInt(param[1].toString());
        switch (action) {
            case 997:
                // Action 997 is a knock: param[2] is the message text, and the row's Id together
                // with this screen's DemandID identify the pair sent.
                String KnockText = param[2].toString();
                int SourceID = ((KnockSourceList) mAdapter.getItem(position)).Id;
                GetKnockDemandSource(SourceID, DemandID, KnockText);
                break;
        }

    }

    private void GetKnockDemandSource(int SourceID, int DemandId, String KnockText) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("SourceId", SourceID);
        params.put("DemandId", DemandId);
        params.put("KnockText", KnockText);
        boolean isNeedCookie = false;
        // demandType 0 sends request 803 and any other value sends 2003, always with false as the
        // last ApiClient argument.
        if (demandType == 0) {
            ApiClient.request(getApplicationContext(), 803, params, listener, isNeedCookie);
        } else {
            ApiClient.request(getApplicationContext(), 2003, params, listener, isNeedCookie);
        }
    }

    final void parseKnockDemandSource(String json) {
        Gson gson = new Gson();
        JsonResponse<KnockDemandSourceEntity, String> response = gson.fromJson(json, new TypeToken<JsonResponse<KnockDemandSourceEntity, String>>() {
        }.getType());
        if (response.StatsCode == 200) {
            // On success, CatchTips and demandType go to receivers of "action_knockfinish" and the
            // activity then closes. On failure the screen stays open and shows the server message.
            Intent intent=new Intent();
            intent.setAction("action_knockfinish");
            intent.putExtra("CatchTips",response.Data.CatchTips);
            intent.putExtra("demandType",demandType);
            sendBroadcast(intent);
            finish();
        } else {
            ToastUtil.showToast(KnockSourceListActivity.this, response.Message);
        }

    }

    private RequestListener listener = new RequestListener() {

        // A failure of any request, whether list or knock, stops the list spinner and passes user
        // feedback to NetworkErrorHandler.
        @Override
        public void onException(BaseException e, int requestId) {
            LogUtil.e(TAG + "_onException", e.getMessage());
            lv_my_house_list.stopLoading();
            NetworkErrorHandler.handleError(KnockSourceListActivity.this);
        }

        @Override
        public void onCancel() {
            LogUtil.e(TAG + "_onCancel", "onCancel");
        }

        @Override
        public void onComplete(String json, int requestId) {
            LogUtil.e(TAG + "_onComplete", json);
            // These ids must match the ones sent by getData and GetKnockDemandSource; any other id
            // is ignored.
            switch (requestId) {
                case 804:
                case 2002: {
                    loadData(json);
                }
                break;
                case 803:
                case 2003: {
                    parseKnockDemandSource(json);
                }
                break;
            }
        }

        @Override
        public void onCache(String json, int requestId) {
            LogUtil.e(TAG + "_cache", json);
        }
    };

}
