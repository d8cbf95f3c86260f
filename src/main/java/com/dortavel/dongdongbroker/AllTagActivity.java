/*
 * Shows a two-pane tag browser: a left list of top-level tag groups and a right list holding the
 * child tags of the selected group. onCreate wires both lists to their adapters and to one shared
 * click listener. initData then reads tagId and tagType from the launch intent, rejects missing
 * values, and issues request 3103 through ApiClient. mRequestListener parses cached and network
 * JSON with the shared Gson type and hands the group list to processData, which posts the adapter
 * updates to mHandler. Successful network responses are also stored through CacheManager, and
 * onDestroy cancels the request and clears the handler queue.
 */
package com.dortavel.dongdongbroker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.dao.CacheManager;
import com.dortavel.bean.CacheEntry;
import com.dortavel.base.BaseActivity;
import com.dortavel.api.ApiClient;
import com.dortavel.common.util.DateUtil;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.entity.AllTagDataEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.ToastUtil;
import com.dortavel.module.TagContentAdapter;
import com.dortavel.module.TagTabAdapter;
import com.dortavel.search.entity.SearchTagEntity;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.List;

public class AllTagActivity extends BaseActivity {

    private static final String TAG = "AllTagActivity";

    ListView all_tag_tab_lv;
    ListView all_tag_content_lv;

    TagTabAdapter mTabAdapter;
    TagContentAdapter mContentAdapter;

    Gson mGson = new Gson();
    /**
     * The TypeToken keeps the full generic type, so Gson can build the nested JsonResponse holding
     * a list of AllTagDataEntity. The cache callback and the network callback both parse with this
     * one type.
     */
    Type mType = new TypeToken<JsonResponse<List<AllTagDataEntity>, Object>>() {
    }.getType();
    /**
     * The handler is created during field initialization, on the thread that builds the activity.
     * processData posts through it, and onDestroy clears it.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_tag);

        all_tag_tab_lv = (ListView) findViewById(R.id.all_tag_tab_lv);
        all_tag_content_lv = (ListView) findViewById(R.id.all_tag_content_lv);

        mTabAdapter = new TagTabAdapter(this);
        mContentAdapter = new TagContentAdapter(this);

        all_tag_tab_lv.setAdapter(mTabAdapter);
        all_tag_content_lv.setAdapter(mContentAdapter);

        all_tag_tab_lv.setOnItemClickListener(mOnItemClickListener);
        all_tag_content_lv.setOnItemClickListener(mOnItemClickListener);

        findViewById(R.id.all_tag_back_img).setOnClickListener(mClickListener);

        initData();
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.all_tag_back_img) {
                finish();
            }
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A tab click marks the selection. It swaps the right pane only when the group's child
            // list is a different object reference, so clicking the current group again keeps the
            // content list's scroll position.
            if (parent == all_tag_tab_lv) {
                mTabAdapter.setSelectedPosition(position);

                AllTagDataEntity entity = mTabAdapter.getItem(position);

                if (mContentAdapter.getData() != entity.ChildTagsList) {
                    mContentAdapter.setData(entity.ChildTagsList);

                    // The reset to the top is posted so that it runs after the list has taken in
                    // the new adapter data.
                    all_tag_content_lv.post(new Runnable() {
                        @Override
                        public void run() {
                            all_tag_content_lv.setSelection(0);
                        }
                    });
                }

            } else if (parent == all_tag_content_lv) {
                // A content click opens the tag filter for that child tag, passing its id, type
                // and name.
                SearchTagEntity dataEntity = mContentAdapter.getItem(position);

                ActivityNavigator.startTagFilter(AllTagActivity.this,
                        dataEntity.TagId, dataEntity.TagType, dataEntity.TagName);
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The new intent's extras are re-read and validated here, but getData is not called, so
        // the lists keep showing the data that is already loaded.
        mTagId = intent.getIntExtra("tagId", Integer.MIN_VALUE);
        mTagType = intent.getIntExtra("tagType", Integer.MIN_VALUE);

        ensureParams();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This cancels the same request id that getData uses. It also drops pending processData
        // runnables so that they do not touch the adapters after destruction.
        ApiClient.cancel(3103);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Integer.MIN_VALUE is the sentinel that means the extra was absent.
     */
    private int mTagId;
    private int mTagType;

    private void initData() {
        Intent intent = getIntent();
        mTagId = intent.getIntExtra("tagId", Integer.MIN_VALUE);
        mTagType = intent.getIntExtra("tagType", Integer.MIN_VALUE);

        // ensureParams throws before any request is sent, so a launch without both extras fails
        // inside onCreate.
        ensureParams();

        getData();
    }

    private RequestListener mRequestListener = new RequestListener() {
        @Override
        public void onCache(String cache, int id) {
            Logger.debug(TAG, "CACHE: " + cache);

            JsonResponse<List<AllTagDataEntity>, Object> entity =
                    mGson.fromJson(cache, mType);

            // Cached JSON goes to processData without a StatsCode check.
            processData(entity.Data);
        }

        @Override
        public void onComplete(String value, int id) {
            Logger.debug(TAG, value);
            JsonResponse<List<AllTagDataEntity>, Object> entity =
                    mGson.fromJson(value, mType);
            // Only status 200 with non-null Data updates the UI and the cache. Any other status
            // shows the server Message, and a 200 with null Data changes nothing.
            if (entity.StatsCode == 200) {
                if (entity.Data != null) {
                    processData(entity.Data);
                    // The raw response string is stored, so onCache can later parse it with the
                    // same mType.
                    cacheData(value);
                }
            } else {
                ToastUtil.showMessage(getApplicationContext(), entity.Message);
            }
        }

        @Override
        public void onException(BaseException e, int id) {
            NetworkErrorHandler.handle(getApplicationContext());
        }

        @Override
        public void onCancel() {

        }
    };

    private void getData() {
        // Cancelling first means that repeated calls leave only the newest request for id 3103
        // pending.
        ApiClient.cancel(3103);
        ApiClient.request(getApplicationContext(), 3103, null, mRequestListener, false);
    }

    private void ensureParams() {
        if (mTagId == Integer.MIN_VALUE
                || mTagType == Integer.MIN_VALUE) {
            throw new IllegalArgumentException(
                    String.format("页面启动参数异常, tagId: %s, tagType: %s", mTagId, mTagType));
        }
    }

    /**
     * list must be non-null. For three groups, the tab list shows all three and the content pane
     * shows the children of group 0. An empty list empties the tabs and leaves the content pane
     * unchanged.
     */
    final void processData(final List<AllTagDataEntity> list) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mTabAdapter.setData(list);
                AllTagDataEntity checked = list.isEmpty() ? null : list.get(0);
                if (checked != null) {
                    mContentAdapter.setData(checked.ChildTagsList);
                }
            }
        });
    }

    /**
     * Upserts a single row identified by a fixed type and user id: it queries that row, creates an
     * entry if none exists, fills in the content and timestamp, then saves the new entry or
     * updates the existing one.
     */
    final void cacheData(String value) {
        CacheManager cacheManager = new CacheManager(getApplicationContext());

        CacheEntry entry;
        boolean add = false;
        entry = cacheManager.query(55, 0);
        if (entry == null) {
            add = true;
            entry = new CacheEntry();
        }
        entry.setType(55);
        entry.setUserId(0);
        entry.setContent(value);
        entry.setUpdateTime(DateUtil.now());
        entry.setKey(TAG);

        if (add) {
            cacheManager.save(entry);
        } else {
            cacheManager.update(entry);
        }
    }
}
