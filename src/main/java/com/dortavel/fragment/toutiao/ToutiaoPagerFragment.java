/*
 * Shows one category's article list as a page of the category pager, loading it from the server
 * page by page. The pager adapter's arguments supply the category id and index; loadPage sends the
 * request, guarded by the loading flag, and handleResponse parses the reply into the shared
 * adapter, replacing the items on refresh and appending them on load-more. Visibility changes
 * trigger onResume, which loads the first page only when the page is visible, built and still
 * empty. Ids of articles with one link type are passed to a view counter.
 */
package com.dortavel.fragment.toutiao;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;
import com.dortavel.api.ArticleApi;
import com.dortavel.base.BaseFragment;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.history.SearchHistoryManager;
import com.dortavel.module.search.SearchResultAdapter;
import com.dortavel.search.ArticleViewCounter;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.JsonModel;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.search.SearchWenZEntity;
import com.dortavel.entity.toutiao.ToutiaoDataEntity;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToutiaoPagerFragment extends BaseFragment {
    SearchResultAdapter resultAdapter = new SearchResultAdapter();
    private int categoryId;
    private int categoryIndex;
    private XRecyclerView recyclerView;
    LoadingView loadingView;
    /**
     * Starts true, so the first reply replaces the adapter's items rather than appending to them.
     */
    boolean refreshing = true;
    boolean loading;
    int pageIndex;
    /**
     * Once true, onResume no longer requests data for this page.
     */
    private boolean emptyShown = false;
    private ArticleViewCounter wenZPager;
    SearchHistoryManager dataCache;
    private View rootView;
    /**
     * Parser that handleResponse uses to turn the reply text into a JsonResponse.
     */
    private JsonModel<JsonResponse<ToutiaoDataEntity, Object>> dataCallback = new ToutiaoPagerRequest(this);
    XRecyclerView.LoadingListener loadMoreListener = new ToutiaoPagerRefreshListener(this);
    private SearchResultAdapter.OnItemClickListener resultItemListener = new ToutiaoSearchItemListener(this);
    private ArticleViewCounter.ViewCountListener pagerCallback = new ToutiaoViewCountListener(this);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The statistics label joins the category name and id with no separator; the arguments
            // must be set, as the pager adapter's getItem does.
            StatService.onEvent(getActivity(), "1074", getArguments().getString("categoryName") + getArguments().getInt("categoryId"), 1);
        }
        // onResume runs on every hint change, so a page that becomes visible gets its first load;
        // the checks inside keep hidden or unbuilt pages from loading.
        onResume();
    }

    @Override
    public void onResume() {
        super.onResume();
        // All five conditions must hold: added, visible, view built, adapter empty and no empty
        // state shown yet; the argument is then always true because the list is empty.
        if (isAdded() && getUserVisibleHint() && this.rootView != null && this.resultAdapter.getItemCount() == 0 && !this.emptyShown) {
            loadPage(this.resultAdapter.getItemCount() == 0 ? true : false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.rootView == null) {
            // Inflated once and reused; the else branch detaches the cached root from its old
            // parent.
            this.rootView = inflater.inflate(R.layout.fragment_search_wenz, container, false);
            initViews();
            initArguments();
        } else {
            ViewGroup viewParent = (ViewGroup) this.rootView.getParent();
            if (viewParent != null) {
                viewParent.removeView(this.rootView);
            }
        }
        return this.rootView;
    }

    private void initViews() {
        this.recyclerView = (XRecyclerView) this.rootView.findViewById(R.id.rclv_wenz_result);
        this.loadingView = (LoadingView) this.rootView.findViewById(R.id.loadview_empty);
        this.loadingView.setState(LoadingView.STATE_LOADING);
        this.recyclerView.setAdapter(this.resultAdapter);
        this.recyclerView.setLoadingListener(this.loadMoreListener);
        this.resultAdapter.setItemClickListener(this.resultItemListener);
        // A one-column grid gives a plain vertical list.
        this.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        this.loadingView.setOnButtonClickListener(new ToutiaoPagerLoadingListener(this));
    }

    private void initArguments() {
        this.dataCache = SearchHistoryManager.getInstance(getContext());
        this.wenZPager = new ArticleViewCounter(this.pagerCallback, getContext());
        Bundle arguments = getArguments();
        this.categoryId = arguments.getInt("categoryId");
        // The index is -1 when the argument is absent.
        this.categoryIndex = arguments.getInt("index", -1);
    }

    void loadPage(boolean firstPage) {
        if (!this.loading) {
            // Blocks a second request until something clears the flag.
            this.loading = true;
            Map<String, Integer> params = new HashMap();
            params.put("CategoryId", Integer.valueOf(this.categoryId));
            params.put("PageIndex", Integer.valueOf(this.pageIndex));
            LogUtils.logFormattedError("ToutiaoPagerFragment", params);
            ArticleApi.getArticleList(this.categoryId, this.pageIndex, firstPage, new ToutiaoPagerSubscriber(this));
        }
    }

    /**
     * Ends both the pull-to-refresh and the load-more spinner, whichever is running.
     */
    final void finishLoading() {
        this.recyclerView.refreshComplete();
        this.recyclerView.loadMoreComplete();
    }

    private void collectTargetIds(List<SearchWenZEntity> dataList) {
        // A null or empty page skips the counter call entirely.
        if (dataList != null && !dataList.isEmpty()) {
            ArrayList<String> viewTargetIds = new ArrayList();
            for (SearchWenZEntity wenz : dataList) {
                // Only TargetLinkType 3 entries are counted and their ids are sent as strings; an
                // empty id list is still passed when none match.
                if (wenz.TargetLinkType == 3) {
                    viewTargetIds.add(wenz.TargetId + "");
                }
            }
            this.wenZPager.fetchViewCounts(viewTargetIds);
        }
    }

    void handleResponse(String result) {
        JsonResponse<ToutiaoDataEntity, Object> response = this.dataCallback.fromJson(result);
        // Only StatsCode 200 counts as success. Any other code steps a failed load-more's page back,
        // sets state -1 and shows the server's Message as a toast.
        if (response.StatsCode == 200) {
            List<Object> dataList = new ArrayList();
            ToutiaoDataEntity data = response.Data;
            // A missing Data or List still counts as success: the adapter then gets an empty list,
            // which clears it on refresh.
            if (!(data == null || data.List == null)) {
                dataList.addAll(data.List);
                // A short page takes the setNoMore(true) branch, for example 8 items with PageSize 10. A full
                // page takes setLoadingMoreEnabled(true).
                if (data.List.size() < data.PageSize) {
                    this.recyclerView.setNoMore(true);
                } else {
                    this.recyclerView.setLoadingMoreEnabled(true);
                }
                // The whole page goes to collectTargetIds, which does its own filtering.
                collectTargetIds(data.List);
            }
            if (this.refreshing) {
                this.resultAdapter.setItems(dataList);
            } else {
                this.resultAdapter.appendItems(dataList);
            }
            this.loadingView.setState(6);
        } else {
            // Example: a load-more that moved pageIndex to 3 and failed sets it back to 2, so the
            // next load-more asks for page 3 again; a failed refresh keeps 0.
            if (!this.refreshing) this.pageIndex--;
            this.loadingView.setState(-1);
            ActivityNavigator.showToast(getContext(), response.Message);
        }
    }

    final void refreshEmptyState() {
        // With no items the loading view stays shown next to the list and emptyShown is set; with
        // items only the list is shown.
        if (this.resultAdapter.getItemCount() == 0) {
            this.loadingView.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.VISIBLE);
            this.emptyShown = true;
            return;
        }
        this.loadingView.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.VISIBLE);
    }
}
