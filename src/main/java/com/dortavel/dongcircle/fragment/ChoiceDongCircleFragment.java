/*
 * Shows a paged list of circle posts under a header that holds a search box, a "more" link and up
 * to three hot topics. onReload, first called from initAdapter, restarts at page 0 and sends two
 * requests: code 1001 for the topics and 844 for the list page. onLoadMoreData asks for the next
 * page. One ChoiceRequestListener takes both answers and switches on the action code, either to
 * fill the header or to replace or extend circleList. A receiver registered in onCreate and
 * dropped in onDestroy keeps counts in step, removes deleted posts and reloads after a new post.
 */
package com.dortavel.dongcircle.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.ApiClient;
import com.dortavel.common.util.DateUtil;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.common.util.DraftStore;
import com.dortavel.util.LogUtil;
import com.dortavel.dao.CacheManager;
import com.dortavel.dongcircle.entity.DongDongCircleEntity;
import com.dortavel.dongcircle.entity.JsonDongCircleEntity;
import com.dortavel.dongdongbroker.HomeActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.TopicSearchActivity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.SquareTopicV2Entity;
import com.dortavel.bean.CacheEntry;
import com.dortavel.widget.LoadingView;
import com.dortavel.util.ToastUtil;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 精选
 *
 */
public class ChoiceDongCircleFragment extends DongCircleBaseFragment {
    private View headView;
    /**
     * The three topic labels, bound by updateHeader. showTopics sets their text and visibility.
     */
    private TextView hotTopic1, hotTopic2, hotTopic3;
    /**
     * Topics from the last 1001 answer, or null until one arrives. The header click listener reads
     * them by index.
     */
    ArrayList<SquareTopicV2Entity> topics;
    /**
     * Zero-based page of the list. onReload resets it and onLoadMoreData advances it.
     */
    int pageIndex;
    /**
     * A fixed page size. The delete handler truncates the list to whole pages of this size.
     */
    int pageSize = 20;
    /**
     * True for a page-0 load and false for later pages. When true, the list answer is cached and
     * its first post id saved.
     */
    boolean firstLoad = true;
    /**
     * Topic rows and dividers, which showTopics and hideTopics toggle together.
     */
    private LinearLayout part1Layout, part2Layout, topicMoreLayout;
    private ImageView divider1, divider2, divider3;
    private ChoiceActionReceiver actionReceiver;
    private View.OnClickListener headClickListener = new ChoiceHeadClickListener(this);
    /**
     * Serves both request codes, and the action argument tells which answer arrived.
     */
    private RequestListener requestListener = new ChoiceRequestListener(this);

    /**
     * Fragment实例化
     *
     * @return fragment 本类实例
     */
    public static ChoiceDongCircleFragment newInstance() {
        return new ChoiceDongCircleFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver lives from onCreate to onDestroy, so list updates arrive even while the
        // page is not shown.
        actionReceiver = new ChoiceActionReceiver();
        IntentFilter filter = new IntentFilter("action_dong_circle_details");
        filter.addAction("action_post_dong_cicle_success");
        filter.addAction("action_smooth_to_top");
        getActivity().registerReceiver(actionReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, and the catch keeps onDestroy from failing in that case.
            getActivity().unregisterReceiver(actionReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.view_dongcircle_choice_head, null);
        // emptyView is swapped for the one inside the header, so the empty state is part of the
        // list header.
        emptyView = (LoadingView) headView.findViewById(R.id.view_no_data);
        // AbsListView layout params make the header full width and as tall as its content.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        headView.setLayoutParams(params);
        updateHeader();

        if (headView.getParent() == null)
            addHeaderView(headView);
        // The button is wired after the swap, so it acts on the header's empty view.
        emptyView.setOnButtonClickListener(new ChoiceEmptyClickListener(this));
    }

    /**
     * Binds the header's views and routes every click to the shared headClickListener. headView
     * must be inflated first.
     */
    private void updateHeader() {
        LinearLayout llytSearch = (LinearLayout) headView.findViewById(R.id.llyt_search);

        hotTopic1 = (TextView) headView.findViewById(R.id.tv_hot_topic1);
        hotTopic2 = (TextView) headView.findViewById(R.id.tv_hot_topic2);
        hotTopic3 = (TextView) headView.findViewById(R.id.tv_hot_topic3);

        topicMoreLayout = (LinearLayout) headView.findViewById(R.id.llyt_topic_more);
        part1Layout = (LinearLayout) headView.findViewById(R.id.llyt_part1);
        part2Layout = (LinearLayout) headView.findViewById(R.id.llyt_part2);
        divider1 = (ImageView) headView.findViewById(R.id.iv_divider1);
        divider2 = (ImageView) headView.findViewById(R.id.iv_divider2);
        divider3 = (ImageView) headView.findViewById(R.id.iv_divider3);

        llytSearch.setOnClickListener(headClickListener);
        hotTopic1.setOnClickListener(headClickListener);
        hotTopic2.setOnClickListener(headClickListener);
        hotTopic3.setOnClickListener(headClickListener);
        topicMoreLayout.setOnClickListener(headClickListener);
    }

    @Override
    public void initAdapter() {
        super.initAdapter();
        // The first load starts as soon as the adapter exists.
        onReload();
    }

    @Override
    protected void onReload() {
        super.onReload();
        // isAdded is checked after the base call because both requests need getActivity.
        if (!isAdded())
            return;
        pageIndex = 0;
        // A reload counts as a first load again, so its page-0 answer is cached.
        firstLoad = true;
        updateAttentionButton();
        loadTopicCircleList();
    }

    @Override
    protected void onLoadMoreData() {
        super.onLoadMoreData();
        // Advanced before the answer arrives. onException steps it back if the page fails.
        pageIndex++;
        firstLoad = false;
        loadTopicCircleList();
    }

    // 请求热门话题
    final void updateAttentionButton() {
        // Sends no parameters, and the answer reaches requestListener with action 1001.
        ApiClient.request(getActivity(), 1001, null, requestListener, false);
    }

    // 请求精选列表
    final void loadTopicCircleList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("PageIndex", pageIndex);
        // The final flag is true for every page after the first.
        ApiClient.request(getActivity(), 844, params, requestListener, pageIndex != 0);
    }

    private void parseTopics(String content) {
        Gson gson = new Gson();
        JsonResponse<ArrayList<SquareTopicV2Entity>, String> response
                = gson.fromJson(content, new ChoiceTopicType(this).getType());
        showTopics(response);
    }

    private void updateTopBarOffset(int topCircleId) {
        // isAdded guards getActivity. The values are stored per user id, and the host must be
        // HomeActivity for the cast.
        if (isAdded()) {
            DraftStore store = new DraftStore(getActivity(), user.getUserId() + "");
            LogUtil.debug("ChoiceDongCircleFragment", "保存第一条咚圈的id:" + topCircleId);
            store.put("key_dongcircle_choiceness_msg_count", topCircleId);
            store.put("key_dongcircle_choiceness_msg_has_new", false);
            ((HomeActivity) getActivity()).setUnReadDongCircleMsgState();
        }
    }

    private void parseChoicenessCircleList(String content) {
        LogUtil.info("ChoiceDongCircleFragment", "dealChoicenessCircleList");
        Gson gson = new Gson();
        // Expects Data and its CircleList to be present in the answer.
        JsonResponse<JsonDongCircleEntity, String> response
                = gson.fromJson(content, new ChoiceCircleType(this).getType());
        // Page 0 replaces the whole list; later pages are appended to it.
        if (pageIndex == 0) {
            circleList = response.Data.CircleList;
        } else {
            circleList.addAll(response.Data.CircleList);
        }
        refreshAdapter();
    }

    final void saveMessageRecord(String content, int key, String parseMethod) {
        // Caches raw content under the given key and user id. An existing entry is overwritten,
        // otherwise one is inserted; either writes at once.
        String now = DateUtil.now();

        CacheEntry entry = new CacheEntry();
        CacheManager manager = new CacheManager(getActivity());
        entry = manager.query(key, user.getUserId());
        if (entry instanceof CacheEntry) {
            entry.setType(key);
            entry.setUserId(user.getUserId());
            entry.setContent(content);
            entry.setTitle(parseMethod);
            entry.setUpdateTime(now);
            manager.update(entry);
        } else {
            entry = new CacheEntry();
            entry.setType(key);
            entry.setUserId(user.getUserId());
            entry.setContent(content);
            entry.setTitle(parseMethod);
            entry.setUpdateTime(now);
            manager.insert(entry);
        }
        manager.close();
    }

    /**
     * Hides the two topic rows and all three dividers, and runs when the answer lists no topics.
     */
    final void hideTopics() {
        part1Layout.setVisibility(View.GONE);
        part2Layout.setVisibility(View.GONE);
        divider1.setVisibility(View.GONE);
        divider2.setVisibility(View.GONE);
        divider3.setVisibility(View.GONE);
    }

    private void showDividers() {
        divider1.setVisibility(View.VISIBLE);
        divider2.setVisibility(View.VISIBLE);
        divider3.setVisibility(View.VISIBLE);
    }

    /**
     * Shows one label per topic, up to three, each wrapped in # signs. With five topics the
     * default branch shows the first three and ignores the rest. Expects Data to be non-null.
     */
    private void showTopics(JsonResponse<ArrayList<SquareTopicV2Entity>, String> response) {
        topics = response.Data;
        switch (topics.size()) {
            case 0:
                hideTopics();
                break;
            case 1:
                showDividers();
                part1Layout.setVisibility(View.VISIBLE);
                part2Layout.setVisibility(View.VISIBLE);
                hotTopic2.setVisibility(View.GONE);
                hotTopic3.setVisibility(View.GONE);
                hotTopic1.setVisibility(View.VISIBLE);
                hotTopic1.setText("#" + topics.get(0).TopicName + "#");
                break;
            case 2:
                showDividers();
                part1Layout.setVisibility(View.VISIBLE);
                part2Layout.setVisibility(View.VISIBLE);
                hotTopic3.setVisibility(View.GONE);
                hotTopic1.setVisibility(View.VISIBLE);
                hotTopic2.setVisibility(View.VISIBLE);
                hotTopic1.setText("#" + topics.get(0).TopicName + "#");
                hotTopic2.setText("#" + topics.get(1).TopicName + "#");
                break;
            default:
                showDividers();
                part1Layout.setVisibility(View.VISIBLE);
                part2Layout.setVisibility(View.VISIBLE);
                hotTopic1.setVisibility(View.VISIBLE);
                hotTopic2.setVisibility(View.VISIBLE);
                hotTopic3.setVisibility(View.VISIBLE);
                hotTopic1.setText("#" + topics.get(0).TopicName + "#");
                hotTopic2.setText("#" + topics.get(1).TopicName + "#");
                hotTopic3.setText("#" + topics.get(2).TopicName + "#");
                break;

        }
    }

    /**
     * An inner class, so it can change circleList and call refreshAdapter and onReload directly.
     */
    class ChoiceActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_dong_circle_details")) {
                LogUtil.verbose("ChoiceDongCircleFragment", "刷新我的咚圈");
                boolean isDelete = intent.getBooleanExtra("IsDelete", false);
                int commentCount = intent.getIntExtra("CommentCount", 0);
                int getCollectCount = intent.getIntExtra("CollectCount", 0);
                boolean isCollect = intent.getBooleanExtra("IsCollect", false);
                boolean isArticle = intent.getBooleanExtra("IsArticle", false);
                int circleId = intent.getIntExtra("CircleId", 0);
                int zanCount = intent.getIntExtra("ZanCount", 0);
                boolean isZan = intent.getBooleanExtra("IsZan", false);
                { // 删除状态
                    // A delete removes the first post whose ArticleId (for an article) or CircleId
                    // matches. Removing through the iterator avoids a
                    // ConcurrentModificationException.
                    if (isDelete) {
                        boolean removed = false;
                        Iterator<DongDongCircleEntity> iterator = circleList.iterator();
                        while (iterator.hasNext()) {
                            DongDongCircleEntity item = iterator.next();
                            if ((isArticle && item.ArticleId == circleId) || (!isArticle && item.CircleId == circleId)) {
                                removed = true;
                                iterator.remove();
                                break;
                            }
                        }
                        if (removed) {
                            // 截断到删除项之前的整页，再重新加载
                            final int pageCount = (circleList.size() - 1) / pageSize;
                            if (pageCount == 0) {
                                circleList.clear();
                                refreshAdapter();
                                onReload();
                                return;
                            }
                            // onReload then restarts from page 0 and requests the hot topics
                            // again.
                            circleList = circleList.subList(0, pageCount * pageSize);
                            refreshAdapter();
                            onReload();
                        }
                    } else {
                        // Without a delete, the matching post takes the new comment count, like
                        // state and like count, and the loop stops after one refresh.
                        if (circleList != null) {
                            for (int i = 0; i < circleList.size(); i++) {
                                DongDongCircleEntity item = circleList.get(i);
                                if ((isArticle && item.ArticleId == circleId) || (!isArticle && item.CircleId == circleId)) {
                                    item.CommentCount = commentCount;
                                    item.IsZan = isZan;
                                    item.ZanCount = zanCount;
                                    refreshAdapter();
                                    return;
                                }
                            }
                        }
                    }
                }
            } else if (intent.getAction().equals("action_post_dong_cicle_success")) {
                // A new post reloads the topics and page 0.
                onReload();
            } else if (intent.getAction().equals("action_smooth_to_top")) {
                LogUtil.info("ACTION_SMOOTH_TO_TOP", "滚动..");
                recyclerView.scrollToPosition(0);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The search box opens the keyword search, a hot topic its posts, "more" the topic search.
     */
    static class ChoiceHeadClickListener implements View.OnClickListener {
        private final ChoiceDongCircleFragment fragment;

        ChoiceHeadClickListener(ChoiceDongCircleFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Clicks after the fragment is detached are ignored, since startActivity needs an
            // attached fragment.
            if (!fragment.isAdded()) return;
            int id = v.getId();
            if (id == R.id.llyt_search) {
                fragment.startActivity(new Intent(fragment.getActivity(), TopicSearchActivity.class));
            } else if (id == R.id.llyt_topic_more) {
                Intent intent = new Intent(fragment.getActivity(), TopicSearchActivity.class);
                // Flag 1 marks the "more" link. Both it and the search box open
                // TopicSearchActivity.
                intent.putExtra("Flag", 1);
                fragment.startActivity(intent);
            } else {
                // Any other id is taken as the third topic. The index is then checked against the
                // topics list, so a label without a topic does nothing.
                int index = id == R.id.tv_hot_topic1 ? 0 : id == R.id.tv_hot_topic2 ? 1 : 2;
                if (fragment.topics != null && index < fragment.topics.size()) {
                    SquareTopicV2Entity topic = fragment.topics.get(index);
                    ToastUtil.openTopic(fragment.getActivity(), topic.TopicName, topic.TopicId);
                }
            }
        }
    }

    /**
     * Answers of 1001 (hot topics) and 844 (a page of the choice list). The first page is cached
     * and its first post marks what was seen.
     */
    static class ChoiceRequestListener implements RequestListener {
        private final ChoiceDongCircleFragment fragment;

        ChoiceRequestListener(ChoiceDongCircleFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onComplete(String requestResult, int action) {
            if (!fragment.isAdded()) return;
            // A topic answer only fills the header and leaves the list indicators alone.
            if (action == 1001) {
                fragment.parseTopics(requestResult);
                return;
            }
            // A list answer stops both indicators before it is parsed.
            fragment.refreshComplete();
            fragment.loadMoreComplete();
            fragment.parseChoicenessCircleList(requestResult);
            // An empty list shows empty state 1 and skips caching and the user lists.
            if (fragment.circleList == null || fragment.circleList.isEmpty()) {
                fragment.emptyView.setVisibility(View.VISIBLE);
                fragment.emptyView.setState(1);
                return;
            }
            fragment.emptyView.setVisibility(View.GONE);
            // Only a page-0 load caches the raw answer under 844 and saves the first post's
            // CircleId.
            if (fragment.firstLoad) {
                fragment.saveMessageRecord(requestResult, 844, "parseChoicenessCircleList");
                fragment.updateTopBarOffset(fragment.circleList.get(0).CircleId);
            }
            // The copy is an ArrayList even when a deletion has left circleList as a subList view.
            // Every post in the list is passed on, not only the new page.
            ArrayList<DongDongCircleEntity> circles = new ArrayList<>(fragment.circleList);
            fragment.addAttentionUsers(circles);
            fragment.addUserInfoList(circles);
        }

        @Override
        public void onException(BaseException e, int action) {
            if (!fragment.isAdded()) return;
            // A failed list page is stepped back, so the next load-more asks for it again. A
            // failure on page 3 leaves pageIndex at 2. Page 0 and topic failures leave it
            // unchanged.
            if (action == 844 && fragment.pageIndex > 0) {
                fragment.pageIndex--;
            }
            // Any failure, including a topic failure, stops both indicators.
            fragment.refreshComplete();
            fragment.loadMoreComplete();
            NetworkErrorHandler.handleError(fragment.getActivity());
        }

        @Override
        public void onCancel() {
        }
    }

    /** The empty view's button loads the topics and the first page again. */
    static class ChoiceEmptyClickListener implements LoadingView.OnButtonClickListener {
        private final ChoiceDongCircleFragment fragment;

        ChoiceEmptyClickListener(ChoiceDongCircleFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void btnClick(int state) {
            fragment.onReload();
        }
    }

    /**
     * These TypeToken subclasses keep the generic response types for Gson. Their constructors
     * ignore the argument.
     */
    static class ChoiceTopicType extends TypeToken<JsonResponse<ArrayList<SquareTopicV2Entity>, String>> {
        ChoiceTopicType(ChoiceDongCircleFragment fragment) {
        }
    }

    static class ChoiceCircleType extends TypeToken<JsonResponse<JsonDongCircleEntity, String>> {
        ChoiceCircleType(ChoiceDongCircleFragment fragment) {
        }
    }
}
