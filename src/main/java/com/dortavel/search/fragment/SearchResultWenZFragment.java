/*
 * Shows article search results in an XRecyclerView and pages through request 3104 on its own,
 * rather than through SearchResultBaseFragment. onKeywordSelected, also called from
 * setUserVisibleHint with the activity's search text, resets paging and runs loadData.
 * WenZSearchListener puts the page into listModule and asks wenZAdapter for the view counts of its
 * articles, and WenZArticleListener writes those counts back into the rows. hasMore and pageIndex
 * are shared by the loading listener and the search listener to decide whether a load-more sends
 * another request. onDestroy cancels request 3104 and releases wenZAdapter.
 */
package com.dortavel.search.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dortavel.base.BaseFragment;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.api.ApiClient;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.search.ArticleViewCountEntity;
import com.dortavel.entity.search.SearchWenZDataEntity;
import com.dortavel.entity.search.SearchWenZEntity;
import com.dortavel.module.search.SearchResultAdapter;
import com.dortavel.search.ArticleViewCounter;
import com.dortavel.util.ToastUtil;
import com.garnevex.http.exception.BaseException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.search.ui.SearchKeyActivity;
import com.garnevex.http.async.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchResultWenZFragment extends BaseFragment implements SearchKeyActivity.KeywordCallback {

    /**
     * Kept across view recreations; onCreateView reuses it instead of inflating again.
     */
    private View rootView;
    LinearLayout emptyLayout;
    XRecyclerView recyclerView;
    private ArticleViewCounter wenZAdapter;
    private String keyword;
    int pageIndex;
    Handler handler = new Handler();

    SearchResultAdapter listModule = new SearchResultAdapter();
    /**
     * Set to false when a page comes back shorter than PageSize or without a list; a new keyword
     * or a refresh sets it back to true.
     */
    boolean hasMore = true;
    private XRecyclerView.LoadingListener refreshListener = new WenZLoadingListener(this);

    private SearchResultAdapter.OnDataChangedListener moduleListener = new WenZBindListener(this);

    private RequestListener requestListener = new WenZSearchListener(this);
    private ArticleViewCounter.ViewCountListener adapterListener = new WenZArticleListener(this);


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created with the application context; WenZSearchListener uses it through
        // requestArticleStatus once a page arrives.
        wenZAdapter = new ArticleViewCounter(adapterListener, getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_wenz, container,
                    false);
            initViews();
        } else {
            // A view can have only one parent, so the cached view is removed from its old
            // container before it is returned again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    private void initViews() {
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.rclv_wenz_result);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.llyt_empty);

        recyclerView.setAdapter(listModule);
        recyclerView.setLoadingListener(refreshListener);
        // Visibility starts from listModule's row count; WenZBindListener keeps it updated
        // afterwards.
        emptyLayout.setVisibility(listModule.getDataCount() == 0 ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(listModule.getDataCount() == 0 ? View.GONE : View.VISIBLE);
        listModule.setOnDataChangedListener(moduleListener);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null) {
            // The cast requires the fragment to be hosted by SearchKeyActivity.
            String text = ((SearchKeyActivity) getActivity()).getSearchText();
            // Searches only for non-empty text that differs from the current keyword, so returning
            // to this page does not reload the same results.
            if (!StringUtils.isEmpty(text)
                    && !TextUtils.equals(keyword, text) && !TextUtils.isEmpty(text)) {
                onKeywordSelected(text);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wenZAdapter != null) {
            wenZAdapter.release();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        ApiClient.cancel(3104);
    }

    @Override
    public void onKeywordSelected(String keyword) {
        // The same keyword twice does nothing; a new keyword restarts at page 0 with hasMore set.
        if (!TextUtils.equals(keyword, this.keyword)) {
            pageIndex = 0;
            this.keyword = keyword;
            hasMore = true;
            loadData();
        }
    }

    final void loadData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Keyword", keyword);
        params.put("PageIndex", pageIndex);
        Logger.d("SearchResultWenZFragment", params);
        // Answered through requestListener; onDestroy cancels the same id, 3104.
        ApiClient.request(getContext().getApplicationContext(), 3104, params, requestListener, false);
    }

    void requestArticleStatus(List<SearchWenZEntity> WenZs) {
        if (WenZs == null || WenZs.isEmpty()) return;
        List<String> articleIds = new ArrayList<>();
        for (SearchWenZEntity wenZ : WenZs) {
            // Ids are sent as strings, e.g. TargetId 42 becomes "42".
            articleIds.add("" + wenZ.TargetId);
        }
        wenZAdapter.fetchViewCounts(articleIds);
    }

    final void stopRefreshing() {
        // Both indicators are stopped, since the same answer can end either a refresh or a
        // load-more.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    public static Fragment newInstance() {
        return new SearchResultWenZFragment();
    }

    static class WenZLoadingListener implements XRecyclerView.LoadingListener {
        private final SearchResultWenZFragment fragment;

        WenZLoadingListener(SearchResultWenZFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh() {
            // Restarts at page 0, so WenZSearchListener replaces the rows instead of appending to
            // them.
            fragment.pageIndex = 0;
            fragment.hasMore = true;
            fragment.loadData();
        }

        /**
         * The next page is asked for only while the last one was full.
         */
        @Override
        public void onLoadMore() {
            if (fragment.hasMore) {
                fragment.pageIndex++;
                fragment.loadData();
            } else {
                // When the last page was short, no request is sent and only the spinner is
                // stopped.
                fragment.stopRefreshing();
            }
        }
    }

    /**
     * Shows the empty view while the list has no rows.
     */
    static class WenZBindListener implements SearchResultAdapter.OnDataChangedListener {
        private final SearchResultWenZFragment fragment;

        WenZBindListener(SearchResultWenZFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onDataChanged() {
            boolean empty = fragment.listModule.getDataCount() == 0;
            fragment.emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
            fragment.recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Answer of request 3104: page 0 replaces the rows, later pages are appended; a page shorter
     * than PageSize is the last one.
     */
    static class WenZSearchListener implements RequestListener {
        private final SearchResultWenZFragment fragment;

        WenZSearchListener(SearchResultWenZFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onComplete(String requestResult, int ViaoCode) {
            // The indicators stop before the isAdded check, so they also stop for a detached
            // fragment.
            fragment.stopRefreshing();
            if (!fragment.isAdded()) return;
            JsonResponse<SearchWenZDataEntity, Object> response = new Gson().fromJson(requestResult,
                    new TypeToken<JsonResponse<SearchWenZDataEntity, Object>>() {
                    }.getType());
            if (response.StatsCode != 200) {
                ToastUtil.show(fragment.getContext(), response.Message);
                return;
            }
            List<Object> items = new ArrayList<>();
            SearchWenZDataEntity data = response.Data;
            if (data != null && data.List != null) {
                items.addAll(data.List);
                // With PageSize 20, a page of 20 leaves hasMore true, while 13 rows mark the last
                // page.
                fragment.hasMore = data.List.size() >= data.PageSize;
                // View counts are asked only for this page's articles.
                fragment.requestArticleStatus(data.List);
            } else {
                fragment.hasMore = false;
            }
            if (fragment.pageIndex == 0) {
                fragment.listModule.setItems(items);
            } else {
                fragment.listModule.appendItems(items);
            }
        }

        @Override
        public void onException(BaseException e, int ViaoCode) {
            fragment.stopRefreshing();
            // A failed page is stepped back so the next load-more asks for it again, e.g. a
            // failure on page 2 sets pageIndex to 1 and the next load-more requests 2.
            if (fragment.pageIndex > 0) {
                fragment.pageIndex--;
            }
        }

        @Override
        public void onCancel() {
            fragment.stopRefreshing();
        }
    }

    /**
     * View and comment counts of the listed articles, matched by TargetId.
     */
    static class WenZArticleListener implements ArticleViewCounter.ViewCountListener {
        private final SearchResultWenZFragment fragment;

        WenZArticleListener(SearchResultWenZFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onViewCountLoaded(ArticleViewCountEntity viewCountEntity) {
            if (!fragment.isAdded() || viewCountEntity.List == null) return;
            boolean refreshed = false;
            for (ArticleViewCountEntity.InnerEntity entity : viewCountEntity.List) {
                // Each count updates the first row with the same TargetId; the adapter is notified
                // once, after all counts are applied.
                for (Object item : fragment.listModule.getItems()) {
                    if (item instanceof SearchWenZEntity && ((SearchWenZEntity) item).TargetId == entity.ArticleId) {
                        ((SearchWenZEntity) item).ViewCount = entity.ViewCount;
                        ((SearchWenZEntity) item).Comments = entity.Comments;
                        refreshed = true;
                        break;
                    }
                }
            }
            if (refreshed) {
                fragment.listModule.notifyDataSetChanged();
            }
        }

        @Override
        public void onViewCountError(Exception exception) {
            // An error while counting also stops the list indicators.
            fragment.stopRefreshing();
        }
    }
}
