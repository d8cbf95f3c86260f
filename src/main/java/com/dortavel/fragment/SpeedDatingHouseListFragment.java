/*
 * Fragment that pages through sale or rent sources, chosen by the FindHouseType argument, at 20
 * items per request with Status 2. requestList records whether the call is a refresh (mode 1) or a
 * load-more (mode 2) and sends the request. Replies reach handleListResponse or handleError
 * through two observers built with this fragment. The shared houseList backs the adapter, and
 * failed or empty load-mores step pageIndex back by one. The first load waits until the fragment
 * is first visible, and both observers are cancelled in onDestroy.
 */
package com.dortavel.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortavel.api.HouseSourceApi;
import com.dortavel.api.RentSourceApi;
import com.dortavel.base.BaseFragment;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.BrokerSourceListEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.module.HouseListAdapter;
import com.dortavel.net.StringObserver;
import com.dortavel.exception.ApiException;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 已发速看房源列表
 */
public class SpeedDatingHouseListFragment extends BaseFragment {
    /**
     * Zero-based page sent as PageIndex. Page 0 also sets the true flag passed as the second
     * argument to both list APIs.
     */
    int pageIndex = 0;
    PullToRefreshListView listView;
    private Handler handler;
    private LoadingView loadingView;
    private HouseListAdapter adapter;
    /**
     * Accumulated items. A refresh replaces them and a load-more appends, and the adapter is
     * handed this same list.
     */
    ArrayList<BrokerSourceListEntity> houseList = new ArrayList<>();
    private View rootView;
    private int findHouseType = 0;// 速看房源标记(0,出售，1,出租）
    private int pageMode = 1;//1.第一页刷新；2上拉；

    private boolean pendingFirstLoad = true; //延时加载标记

    /**
     * ownerCallback goes with the sale request when findHouseType is 0, and agentCallback with the
     * rent request otherwise.
     */
    private StringObserver agentCallback = new SpeedDatingSubscriber(this);
    private StringObserver ownerCallback = new SpeedDatingSubscriberCopy(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once at creation. Arguments must have been set, or getArguments() returns null and
        // this throws NullPointerException.
        findHouseType = getArguments().getInt("FindHouseType", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated anew on every call, and initViews builds a new adapter over the
        // same houseList.
        rootView = inflater.inflate(R.layout.fragment_myspeeddatinghouse, container, false);
        initViews();

        return rootView;
    }

    private void initViews() {
        loadingView = (LoadingView) rootView.findViewById(R.id.pro_view);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_myspeeddatinghouse);
        loadingView.setOnButtonClickListener(new SpeedDatingLoadingListener(this));
        handler = new SpeedDatingLoadHandler(this);
        listView.setRefreshListener(new SpeedDatingRefreshListener2(this));
        listView.setOnItemClickListener(new SpeedDatingItemClickListener(this));

        // With no network at setup time, load-more starts disabled.
        if (!NetworkUtil.isNetworkAvailable(getActivity()))
            listView.setLoadMoreEnabled(false);

        adapter = new HouseListAdapter(this, houseList, findHouseType);
        listView.setAdapter(adapter);
    }

    void requestList(int mode) {
        // Skips the request when detached. Otherwise pageMode is recorded first, so the reply
        // handlers know how to apply or roll back the page.
        if (getActivity() == null) return;

        pageMode = mode;
        HashMap<String, Object> params = new HashMap<>();
        params.put("PageIndex", pageIndex);
        params.put("PageSize", 20);
        params.put("Status", 2);

        // Type 0 sends the sale-source request; any other value sends the rent request.
        if (findHouseType == 0) {
            HouseSourceApi.getBrokerSourceList(params, pageIndex == 0, ownerCallback);
        } else {
            RentSourceApi.getRentSourceList(params, pageIndex == 0, agentCallback);
        }
    }

    void handleError(Throwable error) {

        // Errors arriving after detaching are dropped.
        if (!isAdded()) return;

        // A failed load-more steps its page back, so the next load-more asks for it again.
        if (pageMode == 2) pageIndex--;
        listView.stopLoading();
        loadingView.setVisibility(View.VISIBLE);

        // An ApiException shows its message as a toast and puts the loading view in state 33. Any
        // other error shows the error state.
        if (error instanceof ApiException) {
            ActivityNavigator.showToast(getActivity(), error.getMessage());
            loadingView.setState(33);
        } else {
            loadingView.setState(LoadingView.STATE_ERROR);
            NetworkUtil.isNetworkAvailable(getActivity());
        }
    }

    void handleListResponse(String result) {

        LogUtils.logVerbose("HouseListCacheOption", result);

        com.google.gson.Gson gson = new com.google.gson.Gson();

        JsonResponse<ArrayList<BrokerSourceListEntity>, ?> response = (JsonResponse<ArrayList<BrokerSourceListEntity>, ?>) gson.fromJson(result, new SpeedDatingListTypeToken(this).getType());
        // Non-200 responses leave the list and loading view as they are; they end the loading and
        // step a load-more's page back, as an error does.
        if (response.StatsCode == 200) {
            // An empty page ends the refresh, turns off load-more and brings back the loading
            // view when no items are listed.
            if (response.Data == null || response.Data.size() == 0) {
                listView.finishRefresh();
                listView.setLoadMoreEnabled(false);
                // During a load-more with items already shown, an empty page only steps pageIndex
                // back, for example from 3 to 2, and keeps the list visible.
                if (pageMode == 2 && !houseList.isEmpty()) {
                    pageIndex--;
                    return;
                }
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setState(0);
                return;
            } else {

                // Example: a refresh returning 20 items leaves houseList at 20, and a later
                // load-more returning 5 makes it 25.
                if (pageMode == 1) {//刷新
                    houseList.clear();
                    houseList.addAll(response.Data);
                } else if (pageMode == 2) {//加载更多
                    houseList.addAll(response.Data);
                }


                adapter.setEntities(houseList);
                adapter.notifyDataSetChanged();
                // Posts message 1 to the handler built in initViews once the adapter holds the new
                // items.
                handler.sendEmptyMessage(1);
                loadingView.setVisibility(View.GONE);
            }
        } else {
            if (pageMode == 2) pageIndex--;
            listView.stopLoading();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Only the first visible time schedules a load, 500 ms later, through
        // SpeedDatingDelayedLoad on a new Handler.
        if (isVisibleToUser && pendingFirstLoad) {
            pendingFirstLoad = false;
            new Handler().postDelayed(new SpeedDatingDelayedLoad(this), 500);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both observers are cancelled, whichever of them was actually used.
        ownerCallback.cancel();
        agentCallback.cancel();
    }
}
