/*
 * Lets the user pick a post topic by browsing, searching or creating one, and returns TopicId and
 * Title to the caller. initViews wires the search box, the cancel and clear buttons, item clicks
 * and load-more to listener objects, then loadRecentTopics reads the user's recently used topics
 * from the cache and requests the first topic page. showSearchResults replaces the shown list with
 * a result page and appendTopics extends it; topics and recentTopics are shared by these methods
 * and by saveRecentTopic, which writes recentTopics back to the cache.
 */
package com.dortavel.dongcircle.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dao.CacheManager;
import com.dortavel.dongcircle.module.TopicListAdapter;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.PostTopicSearchEntity;
import com.dortavel.bean.CacheEntry;
import com.dortavel.api.ApiClient;
import com.dortavel.widget.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class DongCircleSelectTopicActivity extends BaseActivity {
    PullToRefreshListView topicListView;
    EditText searchEdit;
    String keyword;
    TopicListAdapter topicAdapter;
    Handler handler;
    /**
     * Backing list for the adapter rows; showSearchResults clears and refills it, appendTopics
     * extends it.
     */
    ArrayList<PostTopicSearchEntity> topics = new ArrayList<PostTopicSearchEntity>();
    /**
     * Newest first; saveRecentTopic keeps it at three entries or fewer when adding.
     */
    private LinkedList<PostTopicSearchEntity> recentTopics = new LinkedList<PostTopicSearchEntity>();
    /**
     * Sent as PageIndex with every topic request.
     */
    int pageIndex = 0;
    private final int pageSize = 20;
    private final int refreshMode = 1;
    private boolean isLoading = false;
    private View cancelButton;

    private TextWatcher textWatcher = new SearchTextWatcher(this);
    private View.OnClickListener clickListener = new SelectTopicClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dongcircle_select_topic);

        initViews();
    }

    private void initViews() {
        topicListView = (PullToRefreshListView) findViewById(R.id.lv_topic);

        View headView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_topic_second_hand_house, null);
        topicListView.addHeaderView(headView);

        cancelButton = findViewById(R.id.bt_cancel);
        cancelButton.setOnClickListener(clickListener);

        searchEdit = (EditText) findViewById(R.id.et_topic);
        searchEdit.addTextChangedListener(textWatcher);
        findViewById(R.id.btn_clean).setOnClickListener(clickListener);

        handler = new SearchHandler(this);

        topicListView.setOnItemClickListener(new TopicItemClickListener(this));
        topicListView.setmListViewListener(new TopicLoadMoreListener(this));

        loadRecentTopics();
    }


    private void loadRecentTopics() {
        topicAdapter = new TopicListAdapter(this);
        topicListView.setAdapter(topicAdapter);

        CacheManager cacheManager = new CacheManager(getApplicationContext());
        // Type 16 with the user id locates this user's recent-topics entry; saveRecentTopic uses
        // the same pair.
        CacheEntry dbEntry = cacheManager.query(16, user.getUserId());
        cacheManager.close();

        // With no cached entry, recentTopics stays the empty list from its initializer; otherwise
        // the JSON is turned back into a LinkedList with g.a and the type from
        // SearchHistoryTypeToken.
        if (dbEntry != null) {
            String json = dbEntry.getContent();
            com.a.a.g g = new com.a.a.g();
            Type t = new SearchHistoryTypeToken(this).getType();
            recentTopics = (LinkedList<PostTopicSearchEntity>) g.a(json, t);
        }

        // Called from initViews before keyword is ever assigned, so this first request sends a
        // null keyword.
        requestTopics(1, keyword, false);
    }

    /**
     * The chosen topic goes back to the caller as TopicId and Title extras with RESULT_OK.
     */
    private void returnSelectedTopic(PostTopicSearchEntity selectedTopic) {
        Intent intent = new Intent();
        intent.putExtra("TopicId", selectedTopic.TopicId);
        intent.putExtra("Title", selectedTopic.Title);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void saveRecentTopic(PostTopicSearchEntity selectedTopic) {
        // A topic counts as already saved only when both id and title match.
        for (int i = 0; i < recentTopics.size(); i++) {
            //已经保存过的不能重复保存
            if (selectedTopic.TopicId == recentTopics.get(i).TopicId && selectedTopic.Title.equals(recentTopics.get(i).Title)) {
                return;
            }
        }
        // At three entries the oldest is dropped: [A,B,C] plus D gives [D,A,B].
        if (recentTopics.size() < 3) {
            recentTopics.addFirst(selectedTopic);//最多只能保存3个最近用过的话题
        } else {
            recentTopics.removeLast();
            recentTopics.addFirst(selectedTopic);
        }

        // The whole list is written as one JSON string; an existing row is updated, otherwise a
        // new row is inserted for this user with type 16.
        com.a.a.g g = new com.a.a.g();
        CacheManager cacheManager = new CacheManager(getApplicationContext());
        CacheEntry dbEntry = cacheManager.query(16, user.getUserId());

        String json = g.a(recentTopics);
        if (dbEntry == null) {
            dbEntry = new CacheEntry();
            dbEntry.setUserId(user.getUserId());
            dbEntry.setType(16);
            dbEntry.setContent(json);
            cacheManager.insert(dbEntry);
        } else {
            dbEntry.setUserId(user.getUserId());
            dbEntry.setType(16);
            dbEntry.setContent(json);
            cacheManager.update(dbEntry);
        }
        cacheManager.close();
    }

    /**
     * Sends the typed text as Topic with an empty TopicDesc; TopicCreateCallback receives the same
     * text.
     */
    private void searchTopics(String topic) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("Topic", topic);
        params.put("TopicDesc", "");
        ApiClient.request(getApplicationContext(), 1008, params, new TopicCreateCallback(this, topic), false);
    }

    /**
     * PageIndex and PageSize come from the fields; what and msg go to TopicSearchCallback, and
     * isFirstPage is passed as the request's last argument.
     */
    final void requestTopics(int what, String msg, boolean isFirstPage) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        params.put("KeyWord", msg);
        ApiClient.request(getApplicationContext(), 1006, params, new TopicSearchCallback(this, what, msg), isFirstPage);
    }

    /**
     * No results with a keyword offers the keyword itself as one entry with TopicId 0. Results
     * without a keyword are shown together with the recent topics, and results with a keyword are
     * shown alone. With neither, only the backing list is cleared.
     */
    final void showSearchResults(ArrayList<PostTopicSearchEntity> subTopics, String keyWord) {
        topics.clear();
        if (subTopics.isEmpty() && !StringUtils.isEmpty(keyWord)) {
            PostTopicSearchEntity createEntity = new PostTopicSearchEntity();
            createEntity.Title = keyWord;
            createEntity.TopicId = 0;
            topics.add(createEntity);
            topicAdapter.setTopics(topics);
        } else if (!subTopics.isEmpty() && StringUtils.isEmpty(keyWord)) {
            topics.addAll(subTopics);
            mergeRecentTopics(subTopics);
            topicAdapter.setTopicsWithRecent(topics, recentTopics);
        } else if (!subTopics.isEmpty() && !StringUtils.isEmpty(keyWord)) {
            topics.addAll(subTopics);
            topicAdapter.setTopics(topics);
        }
    }

    /**
     * Each recent entry is replaced by the fetched entry with the same title, so recent rows show
     * current data. If several fetched entries share a title, the last one wins; recent entries
     * with a null title stay as they are.
     */
    private void mergeRecentTopics(ArrayList<PostTopicSearchEntity> topics) {
        if (recentTopics == null || topics == null) {
            return;
        }
        int recentCount = recentTopics.size();
        int count = topics.size();
        for (int i = 0; i < recentCount; i++) {
            String title = recentTopics.get(i).Title;
            for (int j = 0; j < count; j++) {
                PostTopicSearchEntity topic = topics.get(j);
                if (title != null) {
                    if (title.equals(topic.Title)) {
                        recentTopics.set(i, topic);
                    }
                }
            }
        }
    }

    /**
     * An empty page changes nothing; otherwise rows go into both the backing list and the adapter.
     */
    private void appendTopics(ArrayList<PostTopicSearchEntity> topics) {
        if (topics.isEmpty())
            return;
        this.topics.addAll(topics);
        topicAdapter.addTopics(topics);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is handled: its result data is handed straight to this activity's
        // caller before closing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    setResult(RESULT_OK, data);
                    finish();
                    break;
            }
        }
    }
}
