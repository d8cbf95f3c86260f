/*
 * Shows a paged, pull-to-refresh list of houses recommended for one demand, fetched with request
 * code 503 using the demand id, a page index and a page size of 20. onCreate builds the image
 * loader, wires the views and then asks for page 0. Each response goes through the listener to
 * CacheOption, which replaces or extends listRecommendHouse according to loadType and posts
 * message 1 to mHandler, which sets the load-more state. PageIndex and loadType are shared by the
 * refresh callbacks, the request builder and the response handlers, and a failed or cancelled
 * load-more steps PageIndex back.
 */
package com.dortavel.dongdongbroker;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dortavel.api.ApiClient;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.ImageUtil;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.RecommendHouseEntity;
import com.dortavel.module.RecommendHouseAdapter;
import com.dortavel.util.LogUtil;
import com.dortavel.util.StringUtil;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendHouseActivity extends BaseActivity {
    private final static String TAG = "RecommendHouseActivity";
    private ImageView imgbtn_back;
    private FontTextView tv_title;
    PullToRefreshListView lv_recommend_house;
    List<RecommendHouseEntity> listRecommendHouse;
    private FontTextView tv_recomendhouse_title;
    private ImageView tv_userface;
    private DisplayImageOptions headerOptions;
    private ImageLoader imageLoader;
    private Handler mHandler;
    private static final int PAGESIZE = 20;
    /**
     * Zero-based page number, so page n covers items n*20 to n*20+19 of the combined list.
     */
    int PageIndex = 0;
    private RecommendHouseAdapter recommendhouseAdapter;
    private int DemandID;
    private int RecommendedSourceCount;
    private String UserFace;
    /**
     * 1 replaces the list (first load or refresh) and 2 appends to it (load more); LoadOption
     * stores it so the response and failure handlers can tell which kind of load they are
     * finishing.
     */
    private int loadType = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommendhouse);
        // Must run before InitUI, because InitData calls imageLoader.displayImage with
        // headerOptions and would otherwise dereference a null loader.
        initImageLoader();
        InitUI();
        // By this point InitUI has created mHandler, which CacheOption needs when the response
        // arrives.
        LoadOption(loadType);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.imgbtn_back:
                    finish();
                    break;
            }

        }
    };

    private void InitUI() {
        imgbtn_back = (ImageView) findViewById(R.id.imgbtn_back);
        tv_title = (FontTextView) findViewById(R.id.tv_title);
        lv_recommend_house = (PullToRefreshListView) findViewById(R.id.lv_recommend_house);
        tv_recomendhouse_title = (FontTextView) findViewById(R.id.tv_recomendhouse_title);
        tv_userface = (ImageView) findViewById(R.id.tv_userface);
        listRecommendHouse = new ArrayList<RecommendHouseEntity>();
        recommendhouseAdapter = new RecommendHouseAdapter(this, listRecommendHouse);
        lv_recommend_house.setAdapter(recommendhouseAdapter);
        lv_recommend_house.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of listRecommendHouse indexes, so position 0 is
                // ignored and position 1 opens item 0; rows without a SourceUrl open nothing.
                if (position >= 1 &&listRecommendHouse.size() != 0 &&  !StringUtil.isEmpty(listRecommendHouse.get(position - 1).SourceUrl)) {
                    ActivityNavigator.startHouseDetails(RecommendHouseActivity.this, listRecommendHouse.get(position - 1).SourceUrl, listRecommendHouse.get(position - 1).ID, listRecommendHouse.get(position - 1).ProjectName, 0, 0);
                }
            }
        });
        imgbtn_back.setOnClickListener(clickListener);
        InitData();
    }
    private void InitData(){
        tv_title.setText(R.string.recommend_house);
        // Falls back to -1 when the extra is absent, and that value is still sent as DemandId.
        DemandID=getIntent().getIntExtra("DemandID",-1);
        RecommendedSourceCount=getIntent().getIntExtra("RecommendedSourceCount",0);
        UserFace=getIntent().getStringExtra("UserFace");
        // The count in the title comes from the intent, not from the number of items loaded.
        tv_recomendhouse_title.setText(String.format(getString(R.string.recommend_house_title),RecommendedSourceCount));
        imageLoader.displayImage(UserFace, tv_userface, headerOptions,new ImageLoadingListener() {
            @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Only a loaded bitmap is rounded; on failure or an empty URI the default head
            // drawable from headerOptions stays.
            if (loadedImage != null) {
                Bitmap bfred = ImageUtil.roundBitmap(loadedImage);
                ((ImageView) view).setImageBitmap(bfred);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    });
    lv_recommend_house.setmListViewListener(new PullToRefreshListView.RefreshListener() {
        @Override
        public void onRefresh() {
            // A refresh restarts at page 0, and loadType 1 makes the response replace the whole
            // list.
            PageIndex = 0;
            LoadOption(1);
        }

        @Override
        public void onLoadMore() {
           // Asks for another page only when every page so far was full: with PageIndex 0 and 20
           // items, 20 >= 20 so page 1 is requested; with 15 items nothing happens.
           if (listRecommendHouse.size () >= (PageIndex + 1) * PAGESIZE) {
                PageIndex++;
                LoadOption(2);
           }
        }
    });
    mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Fewer items than full pages means the last page has arrived: with PageIndex
                    // 1, 35 items is under 40 and disables load-more, while 40 items keeps it
                    // enabled.
                    if (listRecommendHouse.size () < (PageIndex + 1) * PAGESIZE) {
                        lv_recommend_house.setPullLoadEnable(false);
                    } else {
                        lv_recommend_house.setPullLoadEnable(true);
                    }
                    lv_recommend_house.stopLoading();
                    break;
            }
        }
    };
}
    /**
     * PageIndex is read when the request is built, so callers change it before calling.
     */
    final void LoadOption(int loadType) {
        this.loadType = loadType;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("DemandId", DemandID);
        params.put("PageIndex", PageIndex);
        params.put("PageSize", PAGESIZE);
        // The same code 503 selects the branch in onComplete and onException.
        ApiClient.request(getApplicationContext(), 503, params, listener, true);
    }

    private RequestListener listener = new RequestListener() {
        @Override
        public void onCache(String jsonCached, int what) {
        }

        @Override
        public void onComplete(String json, int what){
            LogUtil.e(TAG + "_onComplete", json);
            switch (what) {
                case 503:
                    CacheOption(json);
                    break;
            }
        }

        @Override
        public void onException(BaseException e, int what) {
            LogUtil.e(TAG + "_onException", e.getMessage());
            switch (what) {
                case 503:
                    lv_recommend_house.stopLoading();
                    // Undoes the increment made in onLoadMore so the next pull retries the same
                    // page; the guard keeps the index from going below 0.
                    if (loadType == 2 && PageIndex > 0) PageIndex--;
                    break;
            }
           NetworkErrorHandler.handle(RecommendHouseActivity.this);
        }

        @Override
        public void onCancel() {
            LogUtil.e("RecommendHouseActivity_onCancel", "onCancel");
            lv_recommend_house.stopLoading();
            // Same rollback as a failed request, so a cancelled load-more does not skip a page.
            if (loadType == 2 && PageIndex > 0) PageIndex--;
        }
    };

    final void CacheOption(String json) {
        JsonResponse<List<RecommendHouseEntity>, String> result = new Gson().fromJson(json,
                new TypeToken<JsonResponse<List<RecommendHouseEntity>, String>>() {
                }.getType());
        if (result.StatsCode == 200) {
            if (result.Data != null) {
                if (loadType == 1) {
                    // The field now points at the list Gson created, not the one the adapter was
                    // built with, so setList below is needed to show it.
                    listRecommendHouse = result.Data;

                } else if (loadType == 2) {
                    // Appends the new page to the current list, which after a refresh is the list
                    // Gson created.
                    listRecommendHouse.addAll(result.Data);
                }
                recommendhouseAdapter.setList(listRecommendHouse);
                // Runs after the list size changes, so the handler compares the new size with the
                // page count.
                mHandler.sendEmptyMessage(1);
            }
          else {
                 // A 200 response without data is treated as the end, so load-more is turned off.
                 lv_recommend_house.stopLoading();
              lv_recommend_house.setPullLoadEnable(false);
            }
        }
        else {
            // Any status other than 200 shows the server message and closes the screen, including
            // during a load-more.
            lv_recommend_house.stopLoading();
            ToastUtil.show(this, result.Message);
            finish();
        }

    }

    void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        // The same default head drawable is used while loading, for an empty URI and on failure;
        // images are cached in memory only and decoded as RGB_565.
        headerOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_user_man_head)
                .showImageForEmptyUri(R.drawable.ic_user_man_head)
                .showImageOnFail(R.drawable.ic_user_man_head)
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
