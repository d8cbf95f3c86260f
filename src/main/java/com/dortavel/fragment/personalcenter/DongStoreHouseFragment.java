/*
 * Shows one user's house sources of one source type in a two-column grid, fetched page by page.
 * onCreate reads userId and sourceType from the arguments set by newInstance. onCreateView
 * inflates the view once and keeps it for reuse, and initViews wires the adapter, the load-more
 * helper and the loading view's button before the first loadData. onDataLoaded parses each JSON
 * reply, then replaces or appends rows depending on pageIndex and turns load-more off once a page
 * comes back shorter than the page size.
 */
package com.dortavel.fragment.personalcenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.HouseSourceApi;
import com.dortavel.base.BaseFragment;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.StoreHouseEntity;
import com.dortavel.module.adapter2.StoreHouseListPage;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LoadMoreScrollHelper;
import com.dortavel.widget.LoadingView;

public class DongStoreHouseFragment extends BaseFragment {
    @BindView(R.id.rcly_list)
    RecyclerView rcly_list;
    @BindView(R.id.pro_view)
    LoadingView pro_view;
    private StoreHouseListPage listAdapter;

    private int userId;
    private int sourceType;//房源类型
    private Unbinder unbinder;
    private View rootView;
    /**
     * Starts at 20, and each successful reply overwrites it with the server's PageSize.
     */
    private int pageSize = 20;
    /**
     * 0 marks the first page: onDataLoaded then replaces rows instead of appending them, and
     * rollbackLoadMore never steps below it.
     */
    int pageIndex = 0;

    private LoadMoreScrollHelper storeHouseAdapter;

    /**
     * Held in a field so onDestroy can cancel the pending request.
     */
    private StringObserver requestCallback = new DongStoreHouseSubscriber(this);

    public static DongStoreHouseFragment newInstance(int userId, int sourceType) {
        DongStoreHouseFragment fragment = new DongStoreHouseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("UserId", userId);
        bundle.putInt("SourceType", sourceType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments both fields stay 0. With arguments but a missing key, userId falls
        // back to 0 and sourceType to 1.
        if (getArguments() != null) {
            userId = getArguments().getInt("UserId", 0);
            sourceType = getArguments().getInt("SourceType", 1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating, binding and the first load happen only on the first call, so loaded pages
        // survive later calls.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_dong_store_house, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initViews();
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
        GridLayoutManager manager = new GridLayoutManager(this.getActivity(), 2);
        rcly_list.setLayoutManager(manager);

        listAdapter = new StoreHouseListPage();
        rcly_list.setAdapter(listAdapter);
        storeHouseAdapter = new LoadMoreScrollHelper(rcly_list, new DongStoreHouseLoadMoreListener(this));
        pro_view.setOnButtonClickListener(new DongStoreHouseRetryListener(this));
        loadData();
    }

    final void loadData() {
        // Requests whatever pageIndex currently holds, so callers set it first; refresh, for
        // example, resets it to 0.
        HouseSourceApi.getAgentDongSourceList(sourceType, userId, pageIndex, 0, requestCallback);
    }

    final void rollbackLoadMore() {
        // Undoes a page step after a failed load so the same page is fetched again; for example, a
        // failure at pageIndex 3 goes back to 2. At 0 nothing changes and loading is not reset.
        if (pageIndex > 0) {
            pageIndex--;
            storeHouseAdapter.resetLoading();
        }
    }

    final void onDataLoaded(String json) {
        // The reply can arrive after the fragment is detached, and the view updates below are
        // skipped then.
        if (!isAdded()) {
            return;
        }

        // DongStoreHouseResponseCallback supplies the full generic type that Gson needs to build
        // JsonResponse<StoreHouseEntity, Object>.
        JsonResponse<StoreHouseEntity, Object> response = new Gson().fromJson(json, new DongStoreHouseResponseCallback(this).getType());
        if (response.StatsCode == 200) {
            //分页 每页的数量
            pageSize = response.Data.PageSize;
            if (pageIndex == 0) {
                listAdapter.replaceDatas(response.Data.List);
            } else {
                listAdapter.addDatas(response.Data.List);
            }
            // A page shorter than pageSize ends paging. With pageSize 20, a page of 12 rows
            // disables load-more, while 20 rows re-arm it for the next page.
            if (pageSize > response.Data.List.size()) {
                storeHouseAdapter.setLoadMoreEnabled(false);
            } else {
                storeHouseAdapter.resetLoading();
            }
            refreshEmptyState();
        } else {
            // On failure, earlier pages stay visible, and the message is shown in the loading view
            // only when there are no rows at all.
            rollbackLoadMore();
            ActivityNavigator.showToast(getActivity(), response.Message);
            if (listAdapter.getDatas().size() == 0) {
                pro_view.setVisibility(View.VISIBLE);
                pro_view.showEmptyState(response.Message);
            } else {
                pro_view.setVisibility(View.GONE);
            }
        }
    }

    public void refreshEmptyState() {
        // The loading view covers the list only when no rows exist, using state 0; otherwise it is
        // hidden.
        if (listAdapter.getDatas().size() == 0) {
            pro_view.setVisibility(View.VISIBLE);
            pro_view.setState(0);
        } else {
            pro_view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Cancels the request held by requestCallback after the views are unbound.
        requestCallback.cancel();
    }

    @Override
    public void refresh(Object... params) {
        super.refresh(params);
        // A refresh restarts at page 0, so the next reply replaces the whole list.
        pageIndex = 0;
        loadData();
    }

}
