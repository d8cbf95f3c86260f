/*
 * Lets the user pick a second-hand-house topic from a grouped, searchable list and returns its
 * TopicId and Title to the caller through setResult. On start, initData loads the recent-topic
 * history from cache type 23 and turns it into display rows. It then reads the accumulated topic
 * list from cache type 24 on a worker thread and afterwards requests new topics from the network
 * with MaxTopicId. Both sources end up in dataList, which dealWithDate splits into letter groups
 * on another thread. The result is posted to mHandler, which fills sHandTopicEntities for the
 * adapter on the main thread; the search box filters netList, the side bar jumps to group headers,
 * and tapping a topic records it in a three-entry history.
 */
package com.dortavel.dongdongbroker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.app.ActivityStack;
import com.dortavel.dao.CacheManager;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.PostTopicSearchEntity;
import com.dortavel.entity.SecondHandTopicEntity;
import com.dortavel.bean.CacheEntry;
import com.dortavel.module.SecondHandTopicAdapter;
import com.dortavel.api.ApiClient;
import com.dortavel.util.LogUtil;
import com.dortavel.util.UserSession;
import com.dortavel.widget.PullToRefreshListView;
import com.dortavel.widget.SideBar;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;

public class SecondHandHouseTopicActivity extends BaseActivity implements
        View.OnClickListener {
    private TextView tv_back;
    /**
     * The activity itself, used as a Context and also as the lock object in dealWithDate.
     */
    SecondHandHouseTopicActivity mContext = this;
    //二手房列表
    PullToRefreshListView lv_topic;
    //二手房索引排序
    SideBar sb_list;
    //搜索框
    EditText et_topic;
    //空状态
    View llyt_empty;


    //二手房发布话题的适配器
    SecondHandTopicAdapter secondHandHouseTopicAdapter;
    //显示在二手房列表的话题实体，它由历史数据边框和从网络返回的数据组成
    ArrayList<SecondHandTopicEntity> sHandTopicEntities = new ArrayList<SecondHandTopicEntity>();
    //为了方便搜索而设计的话题历史数据
    ArrayList<SecondHandTopicEntity> historyList = new ArrayList<SecondHandTopicEntity>();
    //为了方便搜索而设计的话题网络返回的数据
    ArrayList<SecondHandTopicEntity> netList = new ArrayList<SecondHandTopicEntity>();
    //为了方便搜索而设计的话题临时集合
    ArrayList<SecondHandTopicEntity> tempList = new ArrayList<SecondHandTopicEntity>();
    //累计的话题原始数据（缓存与网络返回）
    ArrayList<SecondHandTopicEntity> dataList = new ArrayList<SecondHandTopicEntity>();


    //解析工具
    Gson gson;
    //获取数据成功
    protected static final int GETDATESUCCESS = 0;
    //缓存获取数据成功
    private static final int GETCACHESUCCESS = 1;

    /**
     * Shared by the scroll and side-bar listeners to hide the soft keyboard.
     */
    InputMethodManager imm;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sencond_house_topic);
        // initUI has to run before initData, because the cache thread started by initData posts
        // messages whose handling touches the list, side bar and search box.
        initUI();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the lists makes the later paths that check for null (the cache thread,
        // dealWithDate, the handler and onComplete) skip their work once the activity is gone.
        sHandTopicEntities = null;
        historyList = null;
        netList = null;
        tempList = null;
        dataList = null;
    }

    private void initUI() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
        lv_topic = (PullToRefreshListView) findViewById(R.id.lv_topic);
        // Pull-to-refresh starts disabled, so onRefresh cannot fire before the first data arrives;
        // the GETDATESUCCESS handler enables it and disables load-more.
        lv_topic.setPullRefreshEnable(false);
        lv_topic.setPullLoadEnable(true);
        secondHandHouseTopicAdapter = new SecondHandTopicAdapter(mContext);
        lv_topic.setAdapter(secondHandHouseTopicAdapter);
        lv_topic.setmListViewListener(mListViewListener);
        lv_topic.setOnItemClickListener(itemClickListener);
        lv_topic.setOnScrollListener(scrollListener);




        sb_list = (SideBar) findViewById(R.id.sb_list);
        sb_list.setOnSelectListener(selectListener);
        //隐藏侧边栏
        sb_list.init();
        sb_list.setVisibility(View.INVISIBLE);

        llyt_empty = findViewById(R.id.llyt_empty);

        et_topic = (EditText) findViewById(R.id.et_topic);
        et_topic.addTextChangedListener(watcher);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * ListView的滚动监听器
     */

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            // Hides the keyboard as soon as the list leaves the idle state, whether dragging or
            // flinging.
            if (scrollState != SCROLL_STATE_IDLE && imm.isActive()) {
                imm.hideSoftInputFromWindow(et_topic.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    /**
     * 搜索框的监听器
     */

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {//在edittext数据变更后相应的处理
            String str = et_topic.getText().toString().trim();
            // An empty or whitespace-only query restores the full list; the side bar reappears
            // only if that list has rows.
            if (TextUtils.isEmpty(str)) {
                secondHandHouseTopicAdapter.setData(sHandTopicEntities);
                //显示右边的侧边栏
                if (sHandTopicEntities != null && !sHandTopicEntities.isEmpty()) {
                    sb_list.setVisibility(View.VISIBLE);
                }

            } else {
                //隐藏右边的侧边栏
                sb_list.setVisibility(View.INVISIBLE);
                tempList.clear();
                // Filtering scans netList only, so history rows are never search results, and the
                // TopicId check drops the letter header rows. The match is a case-sensitive
                // substring test: with query "花园", a topic named "阳光花园" is kept.
                for (SecondHandTopicEntity topicEntity : netList
                ) {
                    if (topicEntity.TopicName.contains(str) && topicEntity.TopicId > -1) {
                        tempList.add(topicEntity);
                    }
                }
                // 将经过筛选的话题放入列表
                secondHandHouseTopicAdapter.setData(tempList);
            }
        }
    };
    /**
     * 索引栏选择监听器
     */
    private SideBar.OnSelectListener selectListener = new SideBar.OnSelectListener() {
        @Override
        public void selectItem(String s) {
            // Hides the keyboard before jumping, so the selected row is not covered.
            if (imm.isActive()) {

                imm.hideSoftInputFromWindow(et_topic.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            //滚动到选中索引对应的位置
            if (!"#".equals(s)) {

                // Header rows carry the uppercase SPY letter as their TopicName, so a linear
                // search for the selected letter finds the start of that group. For example, if
                // the "B" header sits at index 5 in sHandTopicEntities, the list is set to
                // position 6, one past the list header.
                for (int i = 0; i < sHandTopicEntities.size(); i++
                        ) {
                    if (s.equals((sHandTopicEntities.get(i)).TopicName)) {


                        //记得加上头部的偏移量
                        lv_topic.setSelection(i + 1);
                        break;
                    }
                }
            } else {
                // "#" jumps to position 1, the first row after the list header.
                lv_topic.setSelection(1);
            }

        }
    };
    /**
     * 上下拉刷新结果
     */
    private PullToRefreshListView.RefreshListener mListViewListener = new PullToRefreshListView.RefreshListener() {
        @Override
        public void onRefresh() {
            // Sends the current MaxTopicId again; any returned topics are appended to dataList
            // rather than replacing it.
            getData();
        }

        @Override
        public void onLoadMore() {

        }
    };

    /**
     * Records a picked topic at the front of the recent history, which keeps at most three
     * entries. An entry counts as a duplicate only when both TopicId and Title match, and a
     * duplicate changes nothing and writes nothing. For example, with history [A, B, C], picking D
     * gives [D, A, B]. The list is saved as JSON under cache type 23 for the session user,
     * inserted the first time and updated after that. historyList is not rebuilt here, so the rows
     * on screen stay as they are.
     */
    final void addDatabase(PostTopicSearchEntity postTopicSearchEntity) {
        boolean bool = false;
        for (int i = 0; i < topicHistory.size(); i++) {
            if (postTopicSearchEntity.TopicId == topicHistory.get(i).TopicId
                    && postTopicSearchEntity.Title.equals(topicHistory.get(i).Title)) {
                bool = true;
                break;
            }

        }
        if (!bool) {
            // Below three entries the new one is just prepended; at three the oldest (last) entry
            // is dropped first.
            if (topicHistory.size() < 3) {
                topicHistory.addFirst(postTopicSearchEntity);
            } else {
                topicHistory.removeLast();
                topicHistory.addFirst(postTopicSearchEntity);
            }
            Gson gson = new Gson();
            CacheManager cacheManager = new CacheManager(getApplicationContext());
            CacheEntry cacheEntry = cacheManager.query(23, user.getUserId());
            String dataStr = gson.toJson(topicHistory);
            if (cacheEntry == null) {
                cacheEntry = new CacheEntry();
                cacheEntry.setUserId(user.getUserId());
                cacheEntry.setType(23);
                cacheEntry.setContent(dataStr);
                cacheManager.insert(cacheEntry);
            } else {
                cacheEntry.setUserId(user.getUserId());
                cacheEntry.setType(23);
                cacheEntry.setContent(dataStr);
                cacheManager.update(cacheEntry);
            }
            cacheManager.close();
        }
    }

    /**
     * 条目的点击监听器
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Position 0 is the list header, so adapter rows are offset by one.
            if (position >= 1) {
                SecondHandTopicEntity entity = secondHandHouseTopicAdapter.getTopic(position-1);
                //只有当话题ID大于-1时才有效
                if (entity != null && entity.TopicId > -1) {
                    PostTopicSearchEntity postTopicSearchEntity = new PostTopicSearchEntity();
                    postTopicSearchEntity.TopicId = entity.TopicId;
                    postTopicSearchEntity.Title = entity.TopicName;
                    addDatabase(postTopicSearchEntity);
                    // A topic with TopicId 0 is still recorded in the history, but only a positive
                    // TopicId returns a result and closes the screen.
                    if (entity != null && entity.TopicId > 0) {
                        Intent intent = new Intent();
                        intent.putExtra("TopicId", entity.TopicId);
                        intent.putExtra("Title", entity.TopicName);
                        setResult(RESULT_OK, intent);
                        mContext.finish();
                    }
                }
            }
        }
    };


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                mContext.finish();
                break;
        }
    }

    /**
     * Recent picks, newest first, capped at three by addDatabase; getTopicHistory guarantees it is
     * non-null after initData.
     */
    private LinkedList<PostTopicSearchEntity> topicHistory;

    /**
     * Builds historyList from the saved picks. When there is at least one pick, a "最近使用" marker
     * row with TopicId -1 is inserted at index 0; that value keeps it out of click handling and
     * search. The history rows always come before the network rows in the final list.
     */
    private void initData() {
        gson = new Gson();
        topicHistory = getTopicHistory();

        if (topicHistory != null) {
            for (PostTopicSearchEntity topicEntity : topicHistory) {

                SecondHandTopicEntity hisEntity = new SecondHandTopicEntity();
                hisEntity.TopicId = topicEntity.TopicId;
                hisEntity.TopicName = topicEntity.Title;
                historyList.add(hisEntity);
            }
        }
        if (!historyList.isEmpty()){
            SecondHandTopicEntity secondHandTopicEntity = new SecondHandTopicEntity();
            secondHandTopicEntity.TopicId = -1;
            secondHandTopicEntity.TopicName = "最近使用";
            historyList.add(0,secondHandTopicEntity);
        }

        //获取缓存数据
        getCacheDate();

    }

    //MaxTopicId得初始值或者每次的最大值
    int MaxTopicId = 0;

    /**
     * Sends request 1402 with MaxTopicId; the result arrives in listener. It can be called from
     * the cache worker thread as well as from pull-to-refresh.
     */
    final void getData() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("MaxTopicId", MaxTopicId);
        ApiClient.request(mContext, 1402, params, listener, true);
    }

    /**
     * Reads the cached response on a worker thread. The cached JSON is a JsonResponse whose Data
     * is the sorted, accumulated topic list and whose Other is MaxTopicId written as a string. If
     * Other does not parse, MaxTopicId stays at its previous value. A copy of dataList is posted,
     * so later additions to dataList do not change the snapshot being grouped. getData runs
     * whether or not a cache entry exists, so the network request always follows the cache read.
     */
    private void getCacheDate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CacheManager cacheManager = new CacheManager(mContext);
                CacheEntry cacheEntry;
                UserSession user = new UserSession(mContext.getApplicationContext());
                cacheEntry = cacheManager.query(24, user.getUser().getUserId());
                cacheManager.close();
                if (cacheEntry != null) {
                    if (!TextUtils.isEmpty(cacheEntry.getContent())) {
                        //之前缓存过数据,直接拿缓存数据填充
                        Type type = new TypeToken<JsonResponse<ArrayList<SecondHandTopicEntity>, String>>() {
                        }.getType();
                        LogUtil.debug("二手房话题测试", "s缓存数据:" + cacheEntry.getContent());
                        JsonResponse<ArrayList<SecondHandTopicEntity>, String> response = gson.fromJson(cacheEntry.getContent(), type);
                        if (response.Data != null && !(response.Data).isEmpty() && dataList != null) {
                            try {

                                MaxTopicId = Integer.parseInt(response.Other);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            dataList.addAll(response.Data);
                            Message message = mHandler.obtainMessage(GETCACHESUCCESS, new ArrayList<SecondHandTopicEntity>(dataList));
                            mHandler.sendMessage(message);
                        }
                    }
                }
                getData();
            }
        }).start();

    }

    /**
     * Expects the list sorted so that equal SPY values are adjacent. A header row (TopicId -1, SPY
     * uppercased) is inserted whenever SPY differs, ignoring case, from the previous item's. For
     * example, SPY values a, a, b give [A, a1, a2, B, b1]. Because mk starts empty, the first item
     * gets a header unless its own SPY is empty.
     */
    final void dealWithDate(final ArrayList<SecondHandTopicEntity> list) {
        new Thread() {

            @SuppressLint("DefaultLocale")
            @Override
            public void run() {
                // Locks on the activity so the cache pass and the network pass cannot interleave
                // clearing and refilling netList.
                synchronized (mContext) {
                    if (netList == null) {
                        return;
                    }
                    netList.clear();
                    String mk = "";
                    for (SecondHandTopicEntity topicEntity : list) {
                        if (!topicEntity.SPY.equalsIgnoreCase(mk)) {
                            SecondHandTopicEntity entity = new SecondHandTopicEntity();
                            entity.TopicId = -1;
                            entity.TopicName = topicEntity.SPY.toUpperCase();
                            netList.add(entity);
                            mk = topicEntity.SPY;
                        }
                        netList.add(topicEntity);
                    }
                    // A fresh list is posted, so the handler never shares netList with a later
                    // grouping pass that clears it.
                    ArrayList<SecondHandTopicEntity> rebuilt = new ArrayList<SecondHandTopicEntity>();
                    if (historyList != null && !historyList.isEmpty()) {
                        rebuilt.addAll(historyList);
                    }
                    rebuilt.addAll(netList);
                    mHandler.obtainMessage(GETDATESUCCESS, rebuilt).sendToTarget();
                }
            }
        }.start();

    }

    /**
     * Replaces the cache type 24 entry for the session user by deleting any existing row and
     * inserting a new one, rather than updating it in place.
     */
    final void savaDate(String value) {
        CacheManager cacheManager = new CacheManager(getApplicationContext());
        String dataStr = value;
        CacheEntry dataEntry = cacheManager.query(24, user.getUserId());
        if (dataEntry != null) {
            cacheManager.delete(24, user.getUserId());
        }
        dataEntry = new CacheEntry();
        dataEntry.setContent(dataStr);
        dataEntry.setType(24);
        dataEntry.setUserId(user.getUserId());
        cacheManager.insert(dataEntry);
        cacheManager.close();
    }


    /**
     * Created with the no-argument constructor, so messages are handled on the thread that built
     * the activity. Cache data goes through GETCACHESUCCESS to dealWithDate, which comes back as
     * GETDATESUCCESS; network data reaches dealWithDate directly.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GETDATESUCCESS:
                    if (sHandTopicEntities == null) {
                        break;
                    }
                    sHandTopicEntities.clear();
                    sHandTopicEntities.addAll((ArrayList<SecondHandTopicEntity>) msg.obj);
                    secondHandHouseTopicAdapter.setData(sHandTopicEntities);
                    sb_list.setVisibility(View.VISIBLE);
                    lv_topic.setEmptyView(llyt_empty);
                    lv_topic.setPullLoadEnable(false);
                    lv_topic.setPullRefreshEnable(true);
                    // Clearing the search box triggers the watcher's empty branch, which sets the
                    // full list on the adapter again and shows the side bar.
                    et_topic.setText(null);
                    break;
                case GETCACHESUCCESS:
                    dealWithDate((ArrayList<SecondHandTopicEntity>) msg.obj);
                    break;

                default:
                    break;
            }
        }

        ;
    };


    private RequestListener listener = new RequestListener() {

        @Override
        public void onException(BaseException e, int arg1) {
            // Stops the loading indicator only if the activity is still alive, since the views may
            // be gone otherwise.
            if (ActivityStack.getInstance().isActivityAlive(SecondHandHouseTopicActivity.this)) {
                lv_topic.stopLoading();
            }
        }

        @Override
        public void onComplete(String response, int arg1) {
            LogUtil.info("二手房话题测试", "jsonData:" + response);
            // The response is handled only if the activity is still alive.
            if (ActivityStack.getInstance().isActivityAlive(SecondHandHouseTopicActivity.this)) {
                Type type = new TypeToken<JsonResponse<ArrayList<SecondHandTopicEntity>, String>>() {
                }.getType();
                JsonResponse<ArrayList<SecondHandTopicEntity>, String> response1 = gson.fromJson(response, type);
                // Non-200 responses leave all data unchanged and only stop the loading indicator.
                if (response1.StatsCode == 200) {

                    if (response1.Data != null && !(response1.Data).isEmpty()) {
                        // MaxTopicId is taken from the last item of this response before any
                        // sorting, and is stored in Other so the cache keeps it for the next
                        // start.
                        MaxTopicId = response1.Data.get(response1.Data.size() - 1).TopicId;
                        response1.Other = "" + MaxTopicId;

                        if (dataList != null) {
                            dataList.addAll(response1.Data);
                            // Sorting uses SecondHandTopicEntity's natural order, which also gives
                            // dealWithDate the adjacent SPY groups it relies on.
                            Collections.sort(dataList);
                            response1.Data = dataList;
                            //数据已经准备就绪
                            dealWithDate(new ArrayList<SecondHandTopicEntity>(dataList));
                            //保存数据到缓存
                            String dataStr = gson.toJson(response1);
                            savaDate(dataStr);
                        }

                    }
                    lv_topic.stopLoading();
                }
                lv_topic.stopLoading();

            }
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onCache(String arg0, int arg1) {

        }

    };

    /**
     * Never returns null: a missing cache entry, or JSON that parses to null, yields an empty
     * list.
     */
    private LinkedList<PostTopicSearchEntity> getTopicHistory() {
        CacheManager cacheManager = new CacheManager(getApplicationContext());
        CacheEntry cacheEntry = cacheManager.query(23, user.getUserId());
        cacheManager.close();
        LinkedList<PostTopicSearchEntity> topicHistory = null;
        if (cacheEntry != null) {
            String dataStr = cacheEntry.getContent();
            Gson gson1 = new Gson();
            topicHistory = gson1.fromJson(dataStr,
                    new TypeToken<LinkedList<PostTopicSearchEntity>>() {
                    }.getType());
        }
        if (topicHistory == null) {
            topicHistory = new LinkedList<PostTopicSearchEntity>();
        }
        return topicHistory;
    }

}
