/*
 * Shows a pull-to-refresh list of broker sources requested with Status 2, twenty per page, from
 * the sale API when the FindHouseType argument is 0 and from the rent API otherwise. loadData
 * stores the load mode and sends pageIndex with the matching callback object. handleResponse
 * parses a response string into a status code and a source list, then replaces or extends
 * houseList and updates the adapter. Becoming visible while firstLoad is set posts a delayed
 * message to a helper handler, and destruction cancels both callback objects.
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

public class ChangeHouseSpeedDatingListFragemnt extends BaseFragment {
    private View rootView;
    PullToRefreshListView listView;
    /**
     * Zero-based page sent as PageIndex; loadData only reads it, and a failed append in
     * handleResponse steps it back by one.
     */
    int pageIndex = 0;
    /**
     * Passed to the adapter at creation and again through setSources after each page with Data;
     * mode 1 clears and refills it, mode 2 appends to it.
     */
    ArrayList<BrokerSourceListEntity> houseList = new ArrayList<BrokerSourceListEntity>();
    private SourceListAdapter adapter;
    private Handler handler;
    // 1: replace the list, 2: append to it
    int loadMode = 1;
    /**
     * 0 picks the sale API with saleCallback, any other value the rent API with rentCallback; the
     * adapter also receives this value.
     */
    private int findHouseType;
    /**
     * While true, every report that the fragment is visible posts the delayed message in
     * setUserVisibleHint.
     */
    boolean firstLoad = true;
    /**
     * Both observers are kept as fields so onDestroy can cancel them.
     */
    private StringObserver saleCallback = new SpeedDatingObserver(this);
    private StringObserver rentCallback = new ChangeHouseSpeedDatingSubscriber(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_myspeeddatinghouse, container, false);
        // Arguments must be set before this runs; without the key the type falls back to 0, the
        // sale list.
        findHouseType = getArguments().getInt("FindHouseType", 0);
        initViews();
        return rootView;
    }

    private void initViews() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_myspeeddatinghouse);
        handler = new ChangeHouseSpeedDatingHandler(this);
        listView.setRefreshListener(new SpeedDatingRefreshListener(this));
        // With no network when the views are built, load-more starts disabled.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            listView.setLoadMoreEnabled(false);
        }
        adapter = new SourceListAdapter(ChangeHouseSpeedDatingListFragemnt.this, houseList, findHouseType);
        listView.setAdapter(adapter);
    }


    /**
     * Stores the mode first so handleResponse applies the reply as replace (1) or append (2); the
     * page sent is whatever pageIndex already holds, so a caller moves pageIndex before calling.
     */
    void loadData(int loadMode) {
        this.loadMode = loadMode;
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("PageIndex", pageIndex);
        // Pages are fixed at 20 items.
        hashMap.put("PageSize", 20);
        hashMap.put("Status", 2);
        if (findHouseType == 0) {
            // The boolean argument is true only when asking for page 0.
            HouseSourceApi.getBrokerSourceList(hashMap, pageIndex == 0 ? true : false, saleCallback);
        } else {
            RentSourceApi.getRentSourceList(hashMap, pageIndex == 0 ? true : false, rentCallback);
        }
    }

    void handleResponse(String response) {
        // Replies that arrive after the fragment is detached are dropped.
        if (!isAdded()) {
            return;
        }
        LogUtils.logVerbose("HouseListCacheOption", response);
        Gson gson = new Gson();
        // The type token supplies the generic type, so Gson can build a list of
        // BrokerSourceListEntity in Data.
        JsonResponse<ArrayList<BrokerSourceListEntity>, Object> jsonResponse = gson.fromJson(response, new ChangeHouseSpeedDatingTypeToken(this).getType());
        // Any status other than 200 leaves the list unchanged and ends the refresh or load; a failed
        // load-more steps its page back, so the next load-more asks for it again.
        if (jsonResponse.StatsCode == 200) {
            if (jsonResponse.Data != null) {
                // Example: with 20 sources shown and 20 returned, mode 1 leaves 20 and mode 2
                // leaves 40; any other mode changes nothing yet still notifies the adapter.
                if (loadMode == 1) {
                    houseList.clear();
                    houseList.addAll(jsonResponse.Data);
                } else if (loadMode == 2) {
                    houseList.addAll(jsonResponse.Data);
                }
                adapter.setSources(houseList);
                adapter.notifyDataSetChanged();
                // Message 1 goes to the handler created in initViews, and only after a page with
                // Data.
                handler.sendEmptyMessage(1);
            } else {
                // A 200 without Data ends the refresh and turns load-more off.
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
        // Visibility can be reported more than once, so each report while firstLoad is true posts
        // another message after 200 ms.
        if (isVisibleToUser && firstLoad) {
            new ChangeHouseSpeedDatingHandler2(this).sendEmptyMessageDelayed(1, 200);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both observers are cancelled, whichever one findHouseType selected.
        saleCallback.cancel();
        rentCallback.cancel();
    }
}
