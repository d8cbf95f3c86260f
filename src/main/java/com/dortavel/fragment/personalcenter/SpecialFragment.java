/*
 * Lists the user's favourite special articles in a single-column XRecyclerView with
 * pull-to-refresh and load-more. onCreateView inflates the view once, finds the views, attaches
 * the adapter and listeners and starts the first load. loadData requests the page held in
 * pageIndex, and onDataLoaded parses the reply, fills or extends the adapter depending on
 * firstPage, and sets the end-of-list state. In this class pageIndex changes only when a failed
 * load-more steps back one page.
 */
package com.dortavel.fragment.personalcenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortavel.api.UserApi;
import com.dortavel.base.BaseFragment;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.SubjectDataEntity;
import com.dortavel.entity.search.SearchWenZEntity;
import com.dortavel.module.search.SearchResultAdapter;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.JsonModel;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class SpecialFragment extends BaseFragment {
    private View rootView;
    /**
     * Not annotation-bound; initViews looks both views up by id, so they stay null until the first
     * onCreateView.
     */
    XRecyclerView resultList;
    LoadingView emptyView;

    int pageIndex;//分页页码

    /**
     * 搜索结果
     */
    SearchResultAdapter searchHelper = new SearchResultAdapter();

    /**
     * true makes the next successful reply replace all items; false appends them.
     */
    boolean firstPage = true;

    /**
     * Json数据加载器
     */
    private JsonModel<JsonResponse<SubjectDataEntity, Object>> responseCallback = new SpecialResponseCallback(this);

    /**
     * 刷新事件
     */
    XRecyclerView.LoadingListener refreshListener = new SpecialRefreshListener(this);

    private StringObserver requestCallback = new SpecialSubscriber(this);

    private SearchResultAdapter.OnItemClickListener searchListener = new SpecialSearchListener(this);


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, setup and the first load run only once, so later calls reuse the view without
        // reloading.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_wenz, container, false);
            initViews();
            startLoad();
        } else {
            //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootView已经有parent的错误。
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initViews() {
        resultList = (XRecyclerView) rootView.findViewById(R.id.rclv_wenz_result);
        //空视图
        emptyView = (LoadingView) rootView.findViewById(R.id.loadview_empty);
        // The empty view starts in state 6, the same state a successful load sets.
        emptyView.setState(6);

        resultList.setAdapter(this.searchHelper);
        this.resultList.setLoadingListener(this.refreshListener);
        searchHelper.setItemClickListener(searchListener);
        searchHelper.setSelectable(false);
        // A span count of 1 makes the grid lay out as a single column.
        final GridLayoutManager manager = new GridLayoutManager(this.getContext(), 1);
        this.resultList.setLayoutManager(manager);
        emptyView.setOnButtonClickListener(new SpecialRetryListener(this));

    }

    private void startLoad() {
        loadData();
    }

    final void loadData() {
        // Only pageIndex is sent; the page size comes back in the reply and decides the end of the
        // list.
        UserApi.getMySpecialArticleFavoriteList(pageIndex, requestCallback);
    }

    /**
     * 停止加载动画
     */
    final void stopRefreshing() {
        // Both calls are made because either the pull-to-refresh or the load-more animation may be
        // running.
        resultList.refreshComplete();
        resultList.loadMoreComplete();
    }

    /**
     * Builds a local list of each item's TargetId as a string; null or empty input returns at
     * once.
     */
    private void collectTargetIds(List<SearchWenZEntity> items) {

        if (items == null || items.isEmpty()) {
            return;
        }

        List<String> ids = new ArrayList<String>();
        for (SearchWenZEntity item : items) {
            ids.add(item.TargetId + "");
        }
    }

    /**
     * 更新空视图的显示状态
     */
    final void updateEmptyState() {
        // Sets both visibilities on every call so neither view keeps a stale state. For example,
        // zero adapter items show only the empty view.
        if (searchHelper.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理加载结果, 处理 "尾部视图" 和 "空" 状态的显示
     *
     * @param json
     */
    void onDataLoaded(String json) {
        JsonResponse<SubjectDataEntity, Object> response = responseCallback.fromJson(json);
        if (response.StatsCode == 200) {
            // When Data or ResultList is null, items stays empty and the paging state is left as
            // it was; on a first page that empties the adapter.
            List<Object> items = new ArrayList<Object>();
            SubjectDataEntity entity = response.Data;
            if (entity != null && entity.ResultList != null) {
                items.addAll(entity.ResultList);
                // A short page marks the end. For example, with PageSize 20, 8 results take the
                // setNoMore(true) branch and 20 results take setLoadingMoreEnabled(true).
                if (entity.ResultList.size() < entity.PageSize) {
                    resultList.setNoMore(true);
                } else {
                    resultList.setLoadingMoreEnabled(true);
                }
                collectTargetIds(entity.ResultList);
            }

            // On a first page the adapter is replaced even when the reply holds no items, which
            // clears earlier results.
            if (firstPage) {
                searchHelper.setItems(items);
            } else {
                searchHelper.appendItems(items);
            }
            // State 6 is set after every successful reply, whether or not rows came back.
            emptyView.setState(6);

        } else {
            // Server errors keep the current items. The state changes to -1, the message is shown,
            // and a failed load-more page is requested again next time.
            if (!firstPage) {
                pageIndex--;
            }
            // State -1 is set without changing visibility, so rows already shown stay in place.
            emptyView.setState(-1);
            ActivityNavigator.showToast(getContext(), response.Message);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the request held by requestCallback so it ends with the fragment.
        requestCallback.cancel();
    }
}
