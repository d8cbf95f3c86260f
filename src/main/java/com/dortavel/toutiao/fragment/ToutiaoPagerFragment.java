/*
 * Shows one category's paged article list and loads its first page only once the page is visible
 * to the user. onResume and the list's pull and scroll listeners all go through loadData, which
 * sends a request to ToutiaoApi.fetchList; the callback parses the reply and either replaces or
 * appends the adapter data. For each page it receives, it then requests view and comment counts
 * and merges them into the matching adapter items by TargetId. The fields loading, refresh and
 * pageIndex are shared across these callbacks: loading blocks overlapping requests, and refresh
 * decides between replacing and appending.
 */
package com.dortavel.toutiao.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;
import com.dortavel.api.ToutiaoApi;
import com.dortavel.base.BaseFragment;
import com.dortavel.callback.RequestCallback;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.utils.JsonParser;
import com.dortavel.util.ToastUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.search.loader.ArticleViewCountLoader;
import com.dortavel.search.entity.ArticleViewCountEntity;
import com.dortavel.search.entity.SearchWenZEntity;
import com.dortavel.search.module.SearchWenZAdapter;
import com.dortavel.toutiao.util.ToutiaoHistoryManager;
import com.dortavel.toutiao.util.ToutiaoNavigator;
import com.dortavel.toutiao.entity.ToutiaoDataEntity;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ToutiaoPagerFragment extends BaseFragment {
    private View rootView;
    /**
     * Set to true only when a finished request leaves the adapter empty, so that onResume stops
     * re-requesting a category that has no articles.
     */
    private boolean dataLoaded = false;

    private SearchWenZAdapter adapter = new SearchWenZAdapter();
    private XRecyclerView recyclerView;
    private LoadingView loadingView;
    /**
     * Zero-based page number: reset to 0 on refresh, raised before a load more, and lowered again
     * if that load more fails.
     */
    private int pageIndex;
    /**
     * Chooses setData or addData in handleResponse, and whether an error rolls pageIndex back.
     */
    private boolean refresh = true;
    private int categoryId;
    /**
     * Stays true from the start of a request until onNext, onError or onCancel runs.
     */
    private boolean loading;
    private ToutiaoHistoryManager toutiaoHelper;
    private ArticleViewCountLoader articleViewCountLoader;
    private JsonParser<JsonResponse<ToutiaoDataEntity, Object>> parser = new JsonParser<JsonResponse<ToutiaoDataEntity, Object>>() {
    };
    private int index;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation; on reuse it must leave its old parent,
        // because adding a View that already has a parent throws IllegalStateException.
        if (rootView == null) {
            rootView = inflater
                    .inflate(R.layout.fragment_search_wenz, container, false);
            initViews();
            initData();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Records an analytics event whose label is the category name followed by its id, so name
        // "News" and id 3 give "News3". onResume is called even when the page is hidden, but its
        // own visibility check makes that a no-op.
        if (isVisibleToUser) {
            StatService.onEvent(getActivity(), "1074", getArguments().getString("categoryName") + getArguments().getInt("categoryId"), 1);
        }
        // Lets the page load its data once it becomes visible
        onResume();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guards cover calls from setUserVisibleHint that arrive before the view exists or
        // after the fragment is detached; the argument passed here is always true, because the
        // count was just checked to be 0.
        if (isAdded() && getUserVisibleHint() && rootView != null) {
            if (adapter.getDataCount() == 0 && !dataLoaded) {
                loadData(adapter.getDataCount() == 0);
            }
        }
    }

    private void initViews() {
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.rclv_wenz_result);
        loadingView = (LoadingView) rootView.findViewById(R.id.loadview_empty);
        loadingView.setState(32);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(loadingListener);
        adapter.setOnItemClickListener(itemClickListener);
        // A span count of 1 gives a single-column list.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(manager);

        loadingView.setOnButtonClickListener(new LoadingView.OnButtonClickListener() {
            @Override
            public void btnClick(int btnMode) {
                // Retrying from the loading view reuses a full refresh from page 0.
                loadingListener.onRefresh();
            }
        });
    }

    private void initData() {
        toutiaoHelper = ToutiaoHistoryManager.get(getContext());
        articleViewCountLoader = new ArticleViewCountLoader(viewCountCallback, getContext());
        Bundle arguments = getArguments();
        categoryId = arguments.getInt("categoryId");
        index = arguments.getInt("index", -1);
    }

    private XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {

        @Override
        public void onRefresh() {
            // A refresh counts as a first load only when nothing is shown yet.
            if (loading) return;
            refresh = true;
            pageIndex = 0;
            loadData(adapter.getDataCount() == 0);
        }

        @Override
        public void onLoadMore() {
            if (loading) return;
            refresh = false;
            // For example, page 2 becomes 3 before the request; onError puts it back to 2, so the
            // next load more asks for page 3 again.
            pageIndex++;
            loadData(false);
        }

    };

    private void loadData(boolean isFirstLoad) {
        if (loading) return;
        loading = true;

        HashMap<String, Object> map = new HashMap<>();
        map.put("CategoryId", categoryId);
        map.put("PageIndex", pageIndex);
        // Logs the request parameters, for example CategoryId 5 and PageIndex 0.
        Logger.log("ToutiaoPagerFragment", map);
        ToutiaoApi.fetchList(categoryId, pageIndex, isFirstLoad, new RequestCallback<String>() {

            @Override
            public void onNext(String rs) {
                handleResult(rs);
            }

            public void handleResult(String rs) {
                // The flag is cleared and the indicators are stopped before parsing, so a new
                // request can start even if handling the response shows an error state.
                loading = false;
                finishLoading();
                handleResponse(rs);
                updateEmptyState();
            }

            @Override
            public void onError(Throwable error) {
                loading = false;
                // Only load more rolls back its page; a refresh stays at 0.
                if (!refresh) pageIndex--;
                loadingView.setState(-1);
                NetworkUtil.showNetworkError(getContext());
                finishLoading();
                updateEmptyState();
            }

            @Override
            public void onCancel() {
                loading = false;
                finishLoading();
            }

        });
    }

    /**
     * Either indicator may be running, so both are stopped.
     */
    private void finishLoading() {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    private void loadViewCounts(List<SearchWenZEntity> articleList) {
        if (articleList == null || articleList.isEmpty()) return;
        List<String> articleIds = new ArrayList<>();
        for (SearchWenZEntity entity : articleList) {
            // Ids are sent as strings.
            articleIds.add(entity.TargetId + "");
        }
        articleViewCountLoader.load(articleIds);
    }

    private void handleResponse(String rs) {
        JsonResponse<ToutiaoDataEntity, Object> res = parser.parse(rs);
        // Any status other than 200 keeps the current list and shows the server's message.
        if (res.StatsCode == 200) {
            List<Object> list = new ArrayList<>();
            ToutiaoDataEntity data = res.Data;
            if (data != null && data.List != null) {
                list.addAll(data.List);
                // A short page marks the end: with PageSize 20, a page of 12 items calls
                // setNoMore, while a page of 20 re-enables load more.
                if (data.List.size() < data.PageSize) {
                    recyclerView.setNoMore();
                } else {
                    recyclerView.setLoadingMoreEnabled(true);
                }
                loadViewCounts(data.List);
            }
            // When Data or its List is null, the list stays empty, so a refresh clears the adapter
            // and a load more adds nothing.
            if (refresh) {
                adapter.setData(list);
            } else {
                adapter.addData(list);
            }
            loadingView.setState(6);
        } else {
            loadingView.setState(-1);
            ToastUtil.show(getContext(), (Object) res.Message);
        }
    }

    private void updateEmptyState() {
        // An empty result shows the loading view in whatever state was last set and stops further
        // automatic loads.
        if (adapter.getDataCount() == 0) {
            loadingView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            dataLoaded = true;
        } else {
            loadingView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private SearchWenZAdapter.OnItemClickListener itemClickListener = new SearchWenZAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(Object data) {
            // Clicks on items of any other type are ignored.
            if (data instanceof SearchWenZEntity) {
                SearchWenZEntity entity = (SearchWenZEntity) data;
                ToutiaoNavigator.open(getActivity(), entity);
                // The item is recorded as read, then the list is redrawn.
                toutiaoHelper.markAsRead(entity.TargetId);
                adapter.notifyDataChanged();
            }
        }
    };

    private ArticleViewCountLoader.Callback viewCountCallback = new ArticleViewCountLoader.Callback() {
        @Override
        public void onSuccess(ArticleViewCountEntity data) {
            // Counts can arrive after the fragment is detached, when getContext would no longer be
            // usable.
            if (!isAdded()) {
                return;
            }
            boolean needUpdate = false;
            List<ArticleViewCountEntity.InnerEntity> list = data.List;
            if (list != null) {
                List<Object> cachedList = adapter.getDataList();
                // Each count entry updates only the first cached item whose TargetId equals its
                // ArticleId; the cost is entries times items.
                for (ArticleViewCountEntity.InnerEntity entity : list) {
                    int articleId = entity.ArticleId;
                    for (Object searchWenZEntity : cachedList) {
                        if (searchWenZEntity instanceof SearchWenZEntity) {
                            if (((SearchWenZEntity) searchWenZEntity).TargetId == articleId) {
                                ((SearchWenZEntity) searchWenZEntity).ViewCount = entity.ViewCount;
                                ((SearchWenZEntity) searchWenZEntity).Comments = entity.Comments;
                                needUpdate = true;
                                break;
                            }
                        }
                    }
                }
            }
            // A single redraw covers all matched items.
            if (needUpdate) {
                adapter.notifyDataChanged();
            }
        }

        @Override
        public void onFailure(Exception error) {
            if (!isAdded()) {
                return;
            }
            ToastUtil.show(getContext(), (Object) error.getMessage());
            // On failure the error message is shown and any running list indicators are stopped.
            finishLoading();
        }
    };

}
