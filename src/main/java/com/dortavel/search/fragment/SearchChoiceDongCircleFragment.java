/*
 * Shows a paged list of selected circles (request 844) in the base fragment's list, with an ad
 * header view. onReload resets pageIndex to 0 and sets isRefreshing, and onLoadMoreData moves to
 * the next page. CircleRequestCallback ends the matching indicator, caches a refreshed first page
 * under the request code, has parseCircles replace or append circleList, then attaches the header.
 * A broadcast receiver, registered in onCreate and unregistered in onDestroy, updates or removes a
 * changed circle, reloads after a new post and scrolls to the top. onResume reloads when a
 * per-user stored flag reports new content.
 */
package com.dortavel.search.fragment;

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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.ApiClient;
import com.dortavel.bean.CacheEntry;
import com.dortavel.common.util.DateUtil;
import com.dortavel.common.util.DraftStore;
import com.dortavel.common.util.Logger;
import com.dortavel.dao.CacheManager;
import com.dortavel.dongcircle.entity.DongDongCircleEntity;
import com.dortavel.dongcircle.entity.JsonDongCircleEntity;
import com.dortavel.dongcircle.fragment.DongCircleBaseFragment;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.widget.LoadingView;
import com.garnevex.http.exception.BaseException;
import com.garnevex.http.async.RequestListener;

import java.util.HashMap;

/**
 * 精选动圈
 */
public class SearchChoiceDongCircleFragment extends DongCircleBaseFragment {

    /**
     * Image view inside the header inflated by updateHeader.
     */
    ImageView adImage;
    /**
     * 0 on reload and incremented for each load-more; a failed load-more steps it back.
     */
    int pageIndex;
    int pageSize = 20;
    /**
     * True for a reload: the response replaces circleList and is cached. False for load-more,
     * where it is appended.
     */
    boolean isRefreshing = true;
    /**
     * Header view built once in initViews and attached by updateAttentionButton.
     */
    private View adView;
    private CircleReceiver circleReceiver;
    /**
     * Stored values scoped to the current user's id, read in onResume.
     */
    private DraftStore prefs;

    private RequestListener requestCallback = new CircleRequestCallback(this);

    public static SearchChoiceDongCircleFragment newInstance() {
        return new SearchChoiceDongCircleFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getUser() must already hold a user here, as its id names the store.
        prefs = new DraftStore(getActivity(), getUser().getUserId() + "");
        circleReceiver = new CircleReceiver();
        IntentFilter intentFilter = new IntentFilter("action_dong_circle_details");
        intentFilter.addAction("action_post_dong_cicle_success");
        //返回顶部
        intentFilter.addAction("action_smooth_to_top");
        // Registered on the activity, so it must be unregistered in onDestroy to avoid leaking the
        // receiver.
        getActivity().registerReceiver(circleReceiver, intentFilter);
    }

    class CircleReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_dong_circle_details")) {
                Logger.info("SearchChoiceDongCircleFragment", "刷新我的咚圈");
                // Missing extras fall back to 0 or false, so a partial intent writes zero counts
                // onto the matched entry.
                boolean isDelete = intent.getBooleanExtra("IsDelete", false);
                int commentCount = intent.getIntExtra("CommentCount", 0);
                int collectCount = intent.getIntExtra("CollectCount", 0);
                boolean isCollect = intent.getBooleanExtra("IsCollect", false);

                boolean isArticle = intent.getBooleanExtra("IsArticle", false);
                int circleId = intent.getIntExtra("CircleId", 0);
                int zanCount = intent.getIntExtra("ZanCount", 0);
                boolean isZan = intent.getBooleanExtra("IsZan", false);

                // When no list is loaded yet, there is nothing to update.
                if (null == circleList)
                    return;
                // Articles are matched by ArticleId and other circles by CircleId. Only the first
                // match is updated or removed.
                for (int i = 0; i < circleList.size(); i++) {
                    DongDongCircleEntity circleEntity = circleList.get(i);
                    // 改变点赞数据

                    if ((isArticle && circleEntity.ArticleId == circleId)
                            || (!isArticle && circleEntity.CircleId == circleId)) {
                        // A delete removes the entry and leaves the loop at once, so the changed
                        // indexes are never visited.
                        if (isDelete) {
                            circleList.remove(i);
                            refreshAdapter();
                            break;
                        }
                        // Otherwise the comment count, like state and like count are copied onto
                        // the entry.
                        circleEntity.CommentCount = commentCount;
                        //chage zan data
                        circleEntity.IsZan = isZan;
                        circleEntity.ZanCount = zanCount;
                        refreshAdapter();
                        break;
                    }
                }
            } else if (intent.getAction().equals("action_post_dong_cicle_success")) {
                // A successful post reloads from the first page.
                onReload();
            } else if (intent.getAction().equals("action_smooth_to_top")) {
                //滚动到顶部..
                Logger.error("ACTION_SMOOTH_TO_TOP", "滚动..");
                recyclerView.smoothScrollToPosition(0);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered, so the failure is only
        // logged.
        try {
            getActivity().unregisterReceiver(circleReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiClient.cancel(844);
        requestCallback = null;
    }


    @Override
    public void initViews() {
        // The empty view's button triggers a full reload whatever state it shows.
        super.initViews();
        updateHeader();
        emptyView.setOnButtonClickListener(new EmptyButtonListener(this));
    }

    private void updateHeader() {
        // Header width matches the parent (-1) and height wraps its content (-2).
        AbsListView.LayoutParams adLayoutParams = new AbsListView.LayoutParams(-1, -2);
        adView = View.inflate(getContext(), R.layout.listitem_search_ad_ad, null);
        adImage = (ImageView) adView.findViewById(R.id.iv_search_ad_ad);
        adView.setLayoutParams(adLayoutParams);
    }

    /**
     * Adds the header only while it has no parent, so repeated responses never add it twice.
     */
    final void updateAttentionButton() {
        if (null != adView && null == adView.getParent()) {
            addHeaderView(adView);
        }
    }

    @Override
    public void initAdapter() {
        super.initAdapter();
        // Creating the adapter starts the first load.
        onReload();
    }

    @Override
    protected void onReload() {
        super.onReload();
        // Skipped when detached, because loadCircles needs the activity.
        if (isAdded()) {
            pageIndex = 0;
            isRefreshing = true;
            loadCircles();
        }
    }

    @Override
    protected void onLoadMoreData() {
        super.onLoadMoreData();
        // Advanced before the request; onException steps it back if this page fails.
        pageIndex++;
        isRefreshing = false;
        loadCircles();
    }

    final void loadCircles() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("PageIndex", pageIndex);
        // The last argument is false for page 0 and true for any later page, e.g. page 2 sends
        // true.
        ApiClient.request(getActivity(), 844, params, requestCallback, !(pageIndex == 0));
    }

    /**
     * Called for both network and cached responses; Data must be present in the JSON.
     */
    private void parseCircles(String stringcache) {
        Logger.error("SearchChoiceDongCircleFragment", "dealChoicenessCircleList");
        JsonResponse<JsonDongCircleEntity, Object> jsonObjResponse = new Gson().fromJson(stringcache, new TypeToken<JsonResponse<JsonDongCircleEntity, Object>>() {
        }.getType());
        // A refresh replaces circleList; a later page is appended to it.
        if (isRefreshing || null == circleList) {
            circleList = jsonObjResponse.Data.CircleList;
        } else if (null != jsonObjResponse.Data.CircleList) {
            circleList.addAll(jsonObjResponse.Data.CircleList);
        }
        refreshAdapter();
    }

    /**
     * Update-or-insert keyed by type and current user id, stamping the update time rather than a
     * create time.
     */
    final void saveRecord(String stringcache, int type, String title) {
        String createDate = DateUtil.getCurrentTime();
        CacheEntry entry = new CacheEntry();
        CacheManager manager = new CacheManager(getActivity());
        entry = manager.query(type, getUser().getUserId());
        // instanceof is false for null, so a missing entry goes to the insert branch.
        if (entry instanceof CacheEntry) {
            entry.setType(type);
            entry.setUserId(getUser().getUserId());
            entry.setContent(stringcache);
            entry.setTitle(title);
            entry.setUpdateTime(createDate);
            manager.update(entry);
        } else {
            entry = new CacheEntry();
            entry.setType(type);
            entry.setUserId(getUser().getUserId());
            entry.setContent(stringcache);
            entry.setTitle(title);
            entry.setUpdateTime(createDate);
            manager.insert(entry);
        }
        manager.close();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A set flag makes every resume reload from the first page.
        boolean hasNewMsg = prefs.getBoolean("key_dongcircle_choiceness_msg_has_new", false);
        if (hasNewMsg) {
            onReload();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Routes request 844 results back into the fragment through the state it shares: isRefreshing
     * and pageIndex.
     */
    static class CircleRequestCallback implements RequestListener {
        private final SearchChoiceDongCircleFragment fragment;

        CircleRequestCallback(SearchChoiceDongCircleFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onComplete(String requestResult, int ViaoCode) {
            if (fragment.isRefreshing) {
                fragment.refreshComplete();
                // The request code doubles as the cache type, so the stored entry is keyed by 844.
                fragment.saveRecord(requestResult, ViaoCode, "SearchChoiceDongCircle");
            } else {
                fragment.recyclerView.loadMoreComplete();
            }
            // Parsing runs after the indicator update; the header is then attached once the list
            // exists.
            fragment.parseCircles(requestResult);
            fragment.updateAttentionButton();
        }

        @Override
        public void onException(BaseException e, int ViaoCode) {
            // Rolls back a failed load-more: if page 3 fails, pageIndex returns to 2, so the next
            // load-more asks for 3 again.
            if (!fragment.isRefreshing && fragment.pageIndex > 0) {
                fragment.pageIndex--;
            }
            // Both indicators are stopped, since either kind of load may have failed.
            fragment.refreshComplete();
            fragment.recyclerView.loadMoreComplete();
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onCache(String requestResult, int ViaoCode) {
            fragment.parseCircles(requestResult);
        }
    }

    static class EmptyButtonListener implements LoadingView.OnButtonClickListener {
        private final SearchChoiceDongCircleFragment fragment;

        EmptyButtonListener(SearchChoiceDongCircleFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void btnClick(int state) {
            fragment.onReload();
        }
    }
}
