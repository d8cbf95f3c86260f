/*
 * Fragment that shows a paged history list in an XRecyclerView and, for each loaded page, requests
 * match details for the listed demands in one batch call. The root view is inflated and bound
 * once, and initViews starts the first refresh. Replies arrive at two observers built with this
 * fragment. Page 0 replaces the adapter's items while later pages append. After each list reply,
 * the loading view and the list swap visibility depending on whether the adapter holds anything.
 */
package com.dortavel.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortavel.api.DemandApi;
import com.dortavel.base.BaseFragment;
import com.dortavel.common.util.CollectionUtils;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.HouseRobHistoryEntity;
import com.dortavel.entity.HouseRobHistoryItemEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.module.HouseQiangHistoryAdapter;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ButterKnifeActions;
import com.dortavel.widget.LoadingView;

import java.util.List;

public class RobguestHistoryFragment extends BaseFragment {

    private View rootView;

    @BindView(R.id.pro_view)
    LoadingView proView;
    @BindView(R.id.lv_list)
    XRecyclerView lvList;
    HouseQiangHistoryAdapter adapter;


    /**
     * Page requested next. 0 is the first page, whose reply replaces the adapter contents instead
     * of appending.
     */
    int pageIndex;
    /**
     * Page size reported by the server in the last reply, compared with the item count to judge
     * whether more pages exist.
     */
    private int pageSize;
    /**
     * listCallback goes with the history request in loadList, and detailCallback with the batch
     * detail request.
     */
    private StringObserver listCallback = new RobguestHistorySubscriber(this);
    private StringObserver detailCallback = new RobguestMatchSubscriber(this);

    /** The old hosts' form: one page per type (0 buy, 1 rent), kept in the arguments. */
    public static RobguestHistoryFragment newInstance(int type) {
        RobguestHistoryFragment fragment = new RobguestHistoryFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {// 避免重复加载view
            rootView = inflater.inflate(R.layout.fragment_demand_history, container, false);
            ButterKnife.bind(this, rootView);
            initViews();
        } else {
            // Re-creation reuses the already bound view, detaching it first because a view can
            // have only one parent.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    private void initViews() {
        proView.setOnButtonClickListener(new RobguestLoadingListener(this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvList.setLayoutManager(layoutManager);
        lvList.setLoadingListener(new RobguestRefreshListener(this));
        adapter = new HouseQiangHistoryAdapter(getActivity());
        lvList.setAdapter(adapter);
        // Starts the initial refresh as soon as the list, listeners and adapter are in place.
        lvList.refresh();
    }


    final void loadList() {

        // Skips the request while detached, such as after the fragment has been removed.
        if (!isAdded()) {
            return;
        }

        DemandApi.getServerHistory(pageIndex, listCallback);
    }

    void handleHistoryResponse(String result) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // Parsed with a new Gson and the RobguestHistoryTypeToken type. StatsCode is not checked;
        // only whether Data is present matters.
        JsonResponse<HouseRobHistoryEntity, ?> response = (JsonResponse<HouseRobHistoryEntity, ?>) gson.fromJson(result, new RobguestHistoryTypeToken(this).getType());
        if (response.Data != null) {
            if (pageIndex == 0) {
                adapter.setItems(response.Data.List);
            } else {
                adapter.appendItems(response.Data.List);
            }

            //判断pageSize, 设置是否有更多数据
            pageSize = response.Data.PageSize;
            // Example: with PageSize 20, a page of 12 items marks no more and a full page of 20
            // keeps load-more on. An empty or null List also ends paging.
            if (CollectionUtils.isEmpty(response.Data.List) || response.Data.List.size() < pageSize) {
                lvList.setNoMore(true);
            } else {
                lvList.setLoadingMoreEnabled(true);
            }

            //获取需求详情
            if (!CollectionUtils.isEmpty(response.Data.List)) {
                requestDemandDetails(response.Data.List);
            }
        }

        // Both indicators stop and the loading view state resets on every reply, including one
        // without Data.
        stopRefreshing();
        proView.setState(0);

        // Runs last so visibility reflects the adapter after this page was applied.
        updateEmptyState();
    }

    private void requestDemandDetails(List<HouseRobHistoryItemEntity> items) {
        // Builds a comma-separated id list. For example, DemandIds 5, 8 and 13 give "5,8,13" once
        // the trailing comma is cut; an empty list would leave an empty string.
        String demandIds = "";
        for (HouseRobHistoryItemEntity houseRobHistoryItemEntity : items) {
            demandIds += (houseRobHistoryItemEntity.DemandId + ",");
        }
        if (demandIds.length() > 0) {
            demandIds = demandIds.substring(0, demandIds.length() - 1);
        }

        // Checked after the ids are built, so a detached fragment sends nothing.
        if (!isAdded()) {
            return;
        }
        DemandApi.getMatchHouseList4Batch(demandIds, 1, detailCallback);
    }


    final void updateEmptyState() {
        // An empty adapter shows proView and hides the list, and a non-empty one does the
        // opposite.
        boolean empty = adapter.getItemCount() == 0;
        ButterKnife.apply(proView, empty ? ButterKnifeActions.showAction : ButterKnifeActions.goneAction);
        ButterKnife.apply(lvList, empty ? ButterKnifeActions.goneAction : ButterKnifeActions.showAction);
    }

    final void stopRefreshing() {
        // Ends both the pull-down refresh and the load-more indicator, whichever one was active.
        lvList.refreshComplete();
        lvList.loadMoreComplete();
    }
}
