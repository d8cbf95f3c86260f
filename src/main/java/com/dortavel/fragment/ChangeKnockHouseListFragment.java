/*
 * Shows a pull-to-refresh list of broker sources, twenty per page, fetched from the sale API with
 * Status 3 when the FindHouseType argument is 0 and from the rent API with Status 4 otherwise.
 * loadData records the load mode and sends the current pageIndex with the matching callback
 * object. handleResponse turns a response string into a status code and a source list, then
 * refills or extends houseList before notifying the adapter. A visible fragment with firstLoad
 * still set posts a delayed message to a helper handler, and onDestroy cancels both callback
 * objects.
 */
package com.dortavel.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.dortavel.api.HouseSourceApi;
import com.dortavel.api.RentSourceApi;
import com.dortavel.base.BaseFragment;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.BrokerSourceListEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.module.SourceListAdapter;
import com.dortavel.net.StringObserver;
import com.dortavel.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class ChangeKnockHouseListFragment extends BaseFragment {
    private View rootView;
    PullToRefreshListView listView;
    /**
     * Zero-based page sent as PageIndex; loadData never moves it, and handleResponse steps it back
     * by one when an append fails.
     */
    int pageIndex = 0;
    /**
     * Given to the adapter when it is built and again through setSources after each page with
     * Data; mode 1 empties and refills it, mode 2 appends.
     */
    ArrayList<BrokerSourceListEntity> houseList = new ArrayList<BrokerSourceListEntity>();
    private SourceListAdapter adapter;
    private Handler handler;
    // 1: replace the list, 2: append to it
    int loadMode = 1;
    /**
     * 0 selects the sale API, Status 3 and saleCallback; any other value selects the rent API,
     * Status 4 and rentCallback.
     */
    private int findHouseType;
    /**
     * While true, every visible report in setUserVisibleHint posts the delayed message.
     */
    boolean firstLoad = true;
    /**
     * Held as fields so onDestroy can cancel both.
     */
    private StringObserver saleCallback = new ChangeKnockSubscriber(this);
    private StringObserver rentCallback = new ChangeKnockSubscriberCopy(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_myknockhouse, container, false);
        // getArguments() must not be null here; a missing key gives 0, the sale list.
        findHouseType = getArguments().getInt("FindHouseType", 0);
        initViews();
        return rootView;
    }

    private void initViews() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_myknockhouse);
        handler = new ChangeKnockLoadHandler(this);
        listView.setRefreshListener(new ChangeKnockRefreshListener(this));
        // Load-more starts disabled if no network is available when the views are built.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            listView.setLoadMoreEnabled(false);
        }
        adapter = new SourceListAdapter(ChangeKnockHouseListFragment.this, houseList, findHouseType);
        listView.setAdapter(adapter);
    }

    /**
     * The mode is saved before the request so handleResponse knows whether to replace (1) or
     * append (2); the page requested is the current pageIndex, which callers must set beforehand.
     */
    void loadData(int loadMode) {
        this.loadMode = loadMode;
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("PageIndex", pageIndex);
        // Every request asks for 20 items.
        hashMap.put("PageSize", 20);
        if (findHouseType == 0) {
            hashMap.put("Status", 3);
            // The boolean passed along is true only for page 0.
            HouseSourceApi.getBrokerSourceList(hashMap, pageIndex == 0 ? true : false, saleCallback);
        } else {
            hashMap.put("Status", 4);
            RentSourceApi.getRentSourceList(hashMap, pageIndex == 0 ? true : false, rentCallback);
        }
    }

    void handleResponse(String response) {
        // A reply arriving after the fragment is detached is ignored.
        if (!isAdded()) {
            return;
        }
        LogUtils.logVerbose("HouseListCacheOption", response);
        Gson gson = new Gson();
        // Gson needs the token's generic type to fill Data with a list of BrokerSourceListEntity.
        JsonResponse<ArrayList<BrokerSourceListEntity>, Object> jsonResponse = gson.fromJson(response, new ChangeKnockTypeToken(this).getType());
        // Any status other than 200 leaves the list unchanged and ends the refresh or load; a failed
        // load-more steps its page back, so the next load-more asks for it again.
        if (jsonResponse.StatsCode == 200) {
            if (jsonResponse.Data != null) {
                // Example: 20 shown plus 20 returned gives 20 in mode 1 and 40 in mode 2; any
                // other mode leaves the list as it was but the adapter is still notified.
                if (loadMode == 1) {
                    houseList.clear();
                    houseList.addAll(jsonResponse.Data);
                } else if (loadMode == 2) {
                    houseList.addAll(jsonResponse.Data);
                }
                adapter.setSources(houseList);
                adapter.notifyDataSetChanged();
                // Message 1 is sent to the handler from initViews, only after a page with Data.
                handler.sendEmptyMessage(1);
            } else {
                // Status 200 without Data finishes the refresh and disables load-more.
                listView.finishRefresh();
                listView.setLoadMoreEnabled(false);
            }
        } else {
            if (loadMode == 2) pageIndex--;
            listView.stopLoading();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each visible report while firstLoad is true posts one more message, delayed by 200 ms.
        if (isVisibleToUser && firstLoad) {
            new ChangeKnockReloadHandler(this).sendEmptyMessageDelayed(1, 200);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both observers are cancelled, whichever one was in use.
        rentCallback.cancel();
        saleCallback.cancel();
    }
}
