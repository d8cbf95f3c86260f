/*
 * Shows a two-column grid of store-house entries for one user and source type, loaded in
 * offset-based pages from SourceApi. initViews wires the adapter, a LoadMoreHelper that advances
 * offset by pageSize, and a retry button that restarts at offset 0. Every request goes through
 * loadData and returns to the shared callback. handleResponse replaces rows at offset 0, appends
 * them otherwise and takes pageSize from the server, while rollbackLoadMore undoes an offset step
 * after a failure. The view is inflated once and reused when the view is recreated.
 */
package com.dortavel.personalcenter.fragment;

import android.os.Bundle;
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
import com.dortavel.api.SourceApi;
import com.dortavel.base.BaseFragment;
import com.dortavel.net.StringObserver;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.util.LoadMoreHelper;
import com.dortavel.util.UIHelper;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.StoreHouseEntity;
import com.dortavel.personalcenter.adapter.StoreHouseAdapter;
import com.dortavel.widget.LoadingView;

public class DongStoreHouseFragment extends BaseFragment {

    @BindView(R.id.rcly_list)
    RecyclerView rcly_list;

    @BindView(R.id.pro_view)
    LoadingView pro_view;

    private View rootView;
    private Unbinder unbinder;

    private int userId;
    private int sourceType;

    private StoreHouseAdapter adapter;
    /**
     * Row offset of the next request. The value 0 means the first page, whose result replaces the
     * grid.
     */
    private int offset = 0;
    /**
     * Step added to offset on each load-more. It starts at 20 and is overwritten by the PageSize
     * of each successful response.
     */
    private int pageSize = 20;

    private LoadMoreHelper loadMoreHelper;

    /**
     * onCreate reads these arguments back into userId and sourceType.
     */
    public static DongStoreHouseFragment newInstance(int userId,int typeId){
        DongStoreHouseFragment fragment = new DongStoreHouseFragment();
        Bundle args = new Bundle();
        args.putInt("UserId",userId);
        args.putInt("SourceType",typeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            userId = getArguments().getInt("UserId",0);
            // The default 1 applies only when arguments exist without this key; with no arguments
            // at all, sourceType stays 0.
            sourceType = getArguments().getInt("SourceType",1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            // Inflated against container without attaching it, so the layout params fit the
            // parent. This is done only once and the result is cached.
            rootView = inflater.inflate(R.layout.fragment_dong_store_house, container, false);

            // Binding fills rcly_list and pro_view, which initViews uses, so it must come first.
            unbinder = ButterKnife.bind(this, rootView);

            initViews();

        } else {
            // A reused view may still have its old parent, and Android refuses to add a view that
            // has one.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    private StringObserver callback = new StringObserver() {
        @Override
        public void onNext(String o) {
            onResponseText((String) o);
        }

        public void onResponseText(String response) {
            handleResponse(response);
        }

        @Override
        public void onError(Throwable e) {
            if (!isAdded()) {
                return;
            }

            // A failed load-more returns offset to its previous page, so scrolling retries the
            // same rows.
            rollbackLoadMore();

            updateEmptyView();

            NetworkUtil.showNetworkError(getActivity());
        }
    };

    private void initViews() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        rcly_list.setLayoutManager(gridLayoutManager);
        adapter = new StoreHouseAdapter();
        rcly_list.setAdapter(adapter);
        loadMoreHelper = new LoadMoreHelper(rcly_list, new LoadMoreHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RecyclerView recyclerView, int position) {
                // Example: with pageSize 20, offset goes 0, 20, 40 as the user scrolls.
                offset = offset + pageSize;
                loadData();
            }
        });

        pro_view.setOnButtonClickListener(new LoadingView.OnButtonClickListener() {
            @Override
            public void btnClick(int mode) {
                // Retry always restarts from the first page, so its result replaces the grid.
                offset = 0;
                loadData();
            }
        });

        loadData();
    }

    private void loadData(){
        // Every request, whether first page, load-more, retry or refresh, goes through here and is
        // answered on callback.
        SourceApi.getStoreHouseList(sourceType,userId,offset,0,callback);
    }

    private void rollbackLoadMore(){
        // Only load-more moves offset above 0, so a failed first page leaves offset and the helper
        // untouched. Example: a failure at offset 40 with pageSize 20 returns offset to 20.
        if(offset > 0){
            offset = offset - pageSize;
            loadMoreHelper.loadComplete();
        }
    }

    private void handleResponse(String response){
        if (!isAdded()) {
            return;
        }

        JsonResponse<StoreHouseEntity,Object> jsonResponse = new Gson().fromJson(response,new TypeToken<JsonResponse<StoreHouseEntity,Object>>(){}.getType());
        if(jsonResponse.StatsCode == 200){
            // The server's page size drives both the end-of-list check and the next offset step.
            // Example: PageSize 20 with 13 rows marks no more pages, while 20 rows keeps load-more
            // going.
            pageSize = jsonResponse.Data.PageSize;
            // Offset 0 means the first page, a retry or a refresh, so the grid is replaced; any
            // other offset appends.
            if(offset == 0){
                adapter.setData(jsonResponse.Data.List);
            }else{
                adapter.addData(jsonResponse.Data.List);
            }
            //判断还有无更多
            if(pageSize > jsonResponse.Data.List.size())
                loadMoreHelper.setHasMore(false);
            else
                loadMoreHelper.loadComplete();

            updateEmptyView();
        }else{
            // A server error undoes a load-more step and shows the server message. When the grid
            // is empty, that message also becomes the empty state instead of state 0.
            rollbackLoadMore();
            UIHelper.showToast(getActivity(),jsonResponse.Message);
            if(adapter.getData().size() == 0){
                pro_view.setVisibility(View.VISIBLE);
                pro_view.showEmptyState(jsonResponse.Message);
            }
            else
                pro_view.setVisibility(View.GONE);
        }
    }

    /**
     * Shows pro_view in state 0 when the adapter holds no rows and hides it otherwise. It is
     * called after successful loads and network errors.
     */
    public void updateEmptyView(){
        if(adapter.getData().size() == 0) {
            pro_view.setVisibility(View.VISIBLE);
            pro_view.setState(0);
        }
        else
            pro_view.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // unbinder is null when the view was never created.
        if (unbinder != null) {
            unbinder.unbind();
        }

        // The callback is shared by every request, so this single call covers whichever load is
        // pending.
        callback.cancel();
    }

    /**
     * An external refresh restarts at offset 0, so its response replaces the grid.
     */
    @Override
    public void refresh(Object... args) {
        super.refresh(args);
        this.offset = 0;
        loadData();
    }
}
