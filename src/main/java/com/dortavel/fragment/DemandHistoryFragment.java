/*
 * Shows a paged recycler list of matched house demands of one type, which newInstance puts in the
 * arguments and onCreate reads back. The view is inflated and bound once, then reused on later
 * onCreateView calls; building it wires the listeners and starts a refresh. handleResponse parses
 * each page, sets or appends adapter items depending on whether pageIndex is 0, and turns
 * load-more on or off. For a non-empty page it requests match details for all its demand ids
 * through a second callback, then ends the loading indicators and shows the list or the loading
 * view.
 */
package com.dortavel.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.dortavel.api.DemandApi;
import com.dortavel.base.BaseFragment;
import com.dortavel.common.util.CollectionUtils;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.HouseRequireEntity;
import com.dortavel.entity.HouseRequireItemEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.module.HouseRequireAdapter;
import com.dortavel.net.StringObserver;
import com.dortavel.exception.ApiException;
import com.dortavel.util.ButterKnifeActions;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.LoadingView;

import java.util.List;

public class DemandHistoryFragment extends BaseFragment {
    private View rootView;
    /**
     * Demand type from the arguments, passed to the adapter and to every API call.
     */
    int type;
    @BindView(R.id.pro_view)
    LoadingView proView;
    @BindView(R.id.lv_list)
    XRecyclerView lvList;
    /**
     * Page size the server last reported; a shorter page marks the end of the list.
     */
    private int pageSize;
    /**
     * Zero-based page loadList sends; 0 means replace, anything higher means append.
     */
    int pageIndex;
    HouseRequireAdapter adapter;
    /**
     * listCallback carries page requests, detailCallback the match-detail request for each page.
     */
    private StringObserver listCallback = new DemandHistorySubscriber(this);
    private StringObserver detailCallback = new DemandCountSubscriber(this);


    public static DemandHistoryFragment newInstance(int type) {
        DemandHistoryFragment fragMent = new DemandHistoryFragment();
        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putInt("Type", type);
        fragMent.setArguments(fragmentArgs);
        return fragMent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getArguments()) {
            // getInt without a default yields 0 when the key is absent.
            type = getArguments().getInt("Type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating and binding happen only on the first call, so the bound fields and adapter
        // survive later calls.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_demand_history, container, false);
            ButterKnife.bind(this, rootView);
            initViews();
        } else {
            // Removes the cached view from its old parent before returning it, since a view with a
            // parent cannot be added again. Siblings in that parent are left in place.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    private void initViews() {
        proView.setOnButtonClickListener(new DemandHistoryRetryListener(this));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvList.setLayoutManager(linearLayoutManager);
        lvList.setLoadingListener(new DemandHistoryRefreshListener(this));
        adapter = new HouseRequireAdapter(getActivity(), type);
        lvList.setAdapter(adapter);
        // The loading listener is registered before this refresh starts.
        lvList.refresh();

        adapter.setOnItemClickListener(new DemandHistoryItemListener(this));
    }

    /**
     * An ApiException shows its message as a toast; any other error only calls the network
     * availability check.
     */
    void showError(Throwable throwable) {
        if (!isAdded()) {
            return;
        }

        if (throwable instanceof ApiException) {
            ToastUtil.showToast(getContext(), throwable.getMessage());
        } else {
            NetworkUtil.isNetworkAvailable(getContext());
        }
    }


    /**
     * Requests the page in pageIndex for the current type, and sends nothing once the fragment is
     * detached.
     */
    final void loadList() {
        if (!isAdded()) {
            return;
        }
        DemandApi.getMatchDemandList(pageIndex, type, listCallback);
    }

    void handleResponse(String response) {
        Gson gson = new Gson();
        JsonResponse<HouseRequireEntity, Object> jsonResponse = gson.fromJson(response, new DemandHistoryTypeToken(this).getType());
        if (jsonResponse.Data != null) {
            // Page 0 replaces the adapter items, and any later page appends to them.
            if (pageIndex == 0) {
                adapter.setItems(jsonResponse.Data.List);
            } else {
                adapter.appendItems(jsonResponse.Data.List);
            }
            // pageSize is taken from this response before the comparison below. Example: PageSize
            // 20 with 12 items ends paging, while 20 items keeps load-more on.
            pageSize = jsonResponse.Data.PageSize;

            // a full page means there may be more to load
            if (CollectionUtils.isEmpty(jsonResponse.Data.List) || jsonResponse.Data.List.size() < pageSize) {
                lvList.setNoMore(true);
            } else {
                lvList.setLoadingMoreEnabled(true);
            }

            // Details are requested only for a page with at least one item.
            if (!CollectionUtils.isEmpty(jsonResponse.Data.List)) {
                loadDetails(jsonResponse.Data.List);
            }
        } else if (pageIndex > 0) {
            // A failed later page (no Data) is asked for again by the next load-more.
            pageIndex--;
        }
        // These run for every parsed response, with or without Data, so refresh and load-more
        // indicators are stopped either way.
        finishLoading();
        proView.setState(0);
        updateViewState();
    }

    /**
     * Joins the demand ids with commas and drops the trailing one, so ids 5 and 8 give "5,8". The
     * string is built before the detach check.
     */
    private void loadDetails(List<HouseRequireItemEntity> list) {
        String demandIds = "";
        for (HouseRequireItemEntity item : list) {
            demandIds += item.DemandId + ",";
        }
        // Length is 0 only for an empty list, which the caller never passes.
        if (demandIds.length() > 0) {
            demandIds = demandIds.substring(0, demandIds.length() - 1);
        }
        if (!isAdded()) {
            return;
        }
        DemandApi.getDemandSourceMatchInfo(demandIds, type, 1, detailCallback);
    }

    /**
     * With an empty adapter proView is shown and the list hidden; otherwise the list is shown and
     * proView hidden.
     */
    final void updateViewState() {
        boolean empty = adapter.getItemCount() == 0;

        ButterKnife.apply(proView, empty ? ButterKnifeActions.showAction : ButterKnifeActions.goneAction);
        ButterKnife.apply(lvList, empty ? ButterKnifeActions.goneAction : ButterKnifeActions.showAction);
    }

    final void finishLoading() {
        lvList.loadMoreComplete();
        lvList.refreshComplete();
    }
}
