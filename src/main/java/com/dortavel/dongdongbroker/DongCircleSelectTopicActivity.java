/*
 * Lets the user pick a topic for a circle post and returns its TopicId and Title as the activity
 * result. Topics come in pages of 20 from request code 115. A refresh or cached response replaces
 * mData, a load-more appends to it, and a handler message then sets whether further pages may
 * load. Up to three recently picked topics are kept in mTopData: they are read from cache type 16
 * at start, passed to the adapter with the page data, and saved back when a new topic is chosen. A
 * fresh first page is also stored under cache type 17.
 */
package com.dortavel.dongdongbroker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.dao.CacheManager;
import com.dortavel.bean.CacheEntry;
import com.dortavel.base.BaseActivity;
import com.dortavel.api.ApiClient;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.PostTopicSearchEntity;
import com.dortavel.common.util.Logger;
import com.dortavel.util.ToastUtil;
import com.dortavel.module.DongCircleTopicAdapter;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 选择话题页面
 *
 */
public class DongCircleSelectTopicActivity extends BaseActivity {
    /**
     * Holds the server topics across all loaded pages. Its size decides whether load-more stays
     * enabled.
     */
    ArrayList<PostTopicSearchEntity> mData = new ArrayList<PostTopicSearchEntity>();
    DongCircleTopicAdapter mAdapter;
    private ImageButton imgbtn_back;
    private FontTextView tv_title;
    private LinearLayout llyt_empty;
    /**
     * Recently picked topics, newest first, capped at three by addDatabase. initData replaces it
     * with the cached JSON when an entry exists.
     */
    private LinkedList<PostTopicSearchEntity> mTopData = new LinkedList<PostTopicSearchEntity>();

    PullToRefreshListView lv_topic;
    Handler handler;
    int pageIndex = 0;
    private final int PAGESIZE = 20;

    private final int HANDLER_GETDATA_SUCCESS = 1;

    private boolean isLoadData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dongcircle_select_topic);

        initUI();
    }

    private void initUI() {
        lv_topic = (PullToRefreshListView) findViewById(R.id.lv_topic);
        // 添加header
        View headerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_topic_second_hand_house, null);
        lv_topic.addHeaderView(headerView);
        imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
        tv_title = (FontTextView) findViewById(R.id.tv_title);
        llyt_empty = (LinearLayout) findViewById(R.id.llyt_empty);
        imgbtn_back.setOnClickListener(clickListener);
        handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case HANDLER_GETDATA_SUCCESS:
                        // Enables load-more only when every requested page was full. At pageIndex
                        // 0, 20 topics gives 20 < 20 false, so more can load, while 12 topics
                        // disables it.
                        if (mData.size() < (pageIndex + 1) * PAGESIZE)
                            lv_topic.setPullLoadEnable(false);
                        else
                            lv_topic.setPullLoadEnable(true);
                        lv_topic.stopLoading();
                        break;
                }
            };
        };
        lv_topic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // Position 0 and the row just after the last adapter item are not topics. Position
                // 1 is the added header view, which opens the second-hand house topic screen, and
                // adapter rows start at position 2.
                if (position == 0 || position - 2 == mAdapter.getCount()) {
                    return;
                } else if (position == 1) {
                    startActivityForResult(new Intent(DongCircleSelectTopicActivity.this, SecondHandHouseTopicActivity.class), REQUESTCODE);
                } else {
                    PostTopicSearchEntity entity = mAdapter.getTopic(position - 2);
                    if (entity != null && entity.TopicId != -1) {// TopicId 为 -1 的项不可选
                        // Saves the choice to the recent list before returning it, because
                        // setResult finishes the screen.
                        addDatabase(entity);
                        setResult(entity);
                    }
                }
            }
        });
        lv_topic.setmListViewListener(new PullToRefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                getData(1, true);
            }

            @Override
            public void onLoadMore() {
                // Advances the page before the request. The exception callback steps it back for
                // type 2.
                pageIndex++;
                getData(2, true);
            }
        });
        initData();
    }

    private void initData() {
        tv_title.setText("选择话题");
        mAdapter = new DongCircleTopicAdapter(DongCircleSelectTopicActivity.this);
        lv_topic.setAdapter(mAdapter);
        CacheManager database = new CacheManager(getApplicationContext());
        // Loads this user's recent-topic list saved under cache type 16. With no entry, mTopData
        // stays empty.
        CacheEntry entry = database.query(16, user.getUserId());
        database.close();
        if (entry != null) {
            String value = entry.getContent();
            Gson gson = new Gson();
            Type type = new TypeToken<LinkedList<PostTopicSearchEntity>>() {
            }.getType();
            mTopData = gson.fromJson(value, type);
        }
        // The first load passes false for the cache flag, while refresh and load-more pass true.
        getData(1, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards only a successful pick from the sub-screen. Its intent becomes this screen's
        // result unchanged, and the screen closes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE:
                    setResult(RESULT_OK, data);
                    finish();
                    break;
            }
        }
    }

    private void setResult(PostTopicSearchEntity entity) {
        Intent data = new Intent();
        data.putExtra("TopicId", entity.TopicId);
        data.putExtra("Title", entity.Title);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Adds a topic to the front of the recent list unless one with the same TopicId and Title is
     * already there, dropping the oldest when three are held: [A,B,C] plus D gives [D,A,B]. An
     * existing match leaves both the order and the stored copy unchanged.
     */
    final void addDatabase(PostTopicSearchEntity entity) {
        // 存储到数据库
        boolean isExist = false;
        for (int i = 0; i < mTopData.size(); i++) {
            if (entity.TopicId == mTopData.get(i).TopicId && entity.Title.equals(mTopData.get(i).Title)) {
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            if (mTopData.size() < 3) {
                mTopData.addFirst(entity);
            } else {
                mTopData.removeLast();
                mTopData.addFirst(entity);
            }
            Gson gson = new Gson();
            String value = null;
            CacheManager database = new CacheManager(getApplicationContext());
            // Inserts a cache entry for this user on the first save and updates it afterwards,
            // storing the whole list as JSON.
            CacheEntry entry = database.query(16, user.getUserId());
            value = gson.toJson(mTopData);
            if (entry == null) {
                entry = new CacheEntry();
                entry.setUserId(user.getUserId());
                entry.setType(16);
                entry.setContent(value);
                database.insert(entry);
            } else {
                entry.setUserId(user.getUserId());
                entry.setType(16);
                entry.setContent(value);
                database.update(entry);
            }
            database.close();
        }
    }

    final void getData(final int type, final boolean isEnableCache) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("PageIndex", pageIndex);
        map.put("PageSize", PAGESIZE);

        ApiClient.request(getApplicationContext(), 115, map, new RequestListener() {
            @Override
            public void onException(BaseException e, int requestCode) {
                Logger.debug("onException", e.toString());
                if (type == 2) {
                    pageIndex--;
                }
                lv_topic.stopLoading();
            }

            @Override
            public void onComplete(String response, int RequestCode) {
                Gson gson = new Gson();
                Type type2 = new TypeToken<JsonResponse<ArrayList<PostTopicSearchEntity>, String>>() {
                }.getType();
                JsonResponse<ArrayList<PostTopicSearchEntity>, String> jsonResonse = gson.fromJson(response, type2);
                if (jsonResonse.StatsCode == 200) {
                    // Only type 1 responses, the first page, replace the list and are written to
                    // cache type 17 for this user. Type 2 pages are appended and not stored.
                    if (type == 1) {
                        refreshData(jsonResonse.Data);
                        CacheManager database = new CacheManager(getApplicationContext());
                        CacheEntry entry = database.query(17, user.getUserId());
                        if (entry == null) {
                            entry = new CacheEntry();
                            entry.setContent(response);
                            entry.setType(17);
                            entry.setUserId(user.getUserId());
                            database.insert(entry);
                        } else {
                            entry.setContent(response);
                            database.update(entry);
                        }
                        database.close();
                    } else if (type == 2) {
                        LoadData(jsonResonse.Data);
                    }

                    // Sent for both types so the handler rechecks whether another page can load
                    // and stops the spinner.
                    handler.sendEmptyMessage(HANDLER_GETDATA_SUCCESS);
                } else {
                    // A non-200 status ends loading and disables load-more without touching the
                    // current list.
                    lv_topic.stopLoading();
                    lv_topic.setPullLoadEnable(false);
                }
            }

            @Override
            public void onCache(String response, int RequestCode) {
                // Cached responses are parsed like fresh ones but always replace the list, and
                // nothing is written to the cache.
                Gson gson = new Gson();
                Type type2 = new TypeToken<JsonResponse<ArrayList<PostTopicSearchEntity>, String>>() {
                }.getType();
                JsonResponse<ArrayList<PostTopicSearchEntity>, String> jsonResonse = gson.fromJson(response, type2);
                if (jsonResonse.StatsCode == 200) {
                    refreshData(jsonResonse.Data);
                    handler.sendEmptyMessage(HANDLER_GETDATA_SUCCESS);
                } else {
                    lv_topic.stopLoading();
                    lv_topic.setPullLoadEnable(false);
                }
            }

            @Override
            public void onCancel() {
            }
        }, isEnableCache);
    }

    final void refreshData(ArrayList<PostTopicSearchEntity> data) {
        mData.clear();
        // An empty result hides the list and shows the empty view. The adapter keeps whatever it
        // showed before.
        if (data.isEmpty()) {
            lv_topic.setVisibility(View.GONE);
            llyt_empty.setVisibility(View.VISIBLE);
        } else {
            mData.addAll(data);
            lv_topic.setVisibility(View.VISIBLE);
            llyt_empty.setVisibility(View.GONE);
            mAdapter.setData(mData, mTopData);
        }
    }

    final void LoadData(ArrayList<PostTopicSearchEntity> data) {
        // Appends to both mData and the adapter so the handler's size check counts the new page.
        if (!data.isEmpty()) {
            mData.addAll(data);
            mAdapter.addData(data);
        }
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

    protected static final int REQUESTCODE = 0;
}
