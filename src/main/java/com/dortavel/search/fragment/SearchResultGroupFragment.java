/*
 * Lists the group results of a search in a PullToRefreshListView, paging through request 2101
 * itself instead of through bindData. loadData sends the first keyword and the inherited
 * pageIndex. GroupSearchListener stops the list indicators, clears groups on a refresh, appends
 * the returned page and hands groups to groupAdapter. GroupRefreshListener drives the inherited
 * refresh and loadMore, and GroupItemClickListener opens the tapped group. Pull-to-refresh starts
 * disabled and is turned on by onRefreshed after a refreshed answer.
 */
package com.dortavel.search.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.group.JsonGroupsEntity;
import com.dortavel.module.group.HotGroupAdapter;
import com.dortavel.api.ApiClient;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.group.JsonGroupsHotListEntity;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.ToastUtil;
import com.garnevex.http.exception.BaseException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.search.entity.SearchResultEntity;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description:产品组团fragment
 */
public class SearchResultGroupFragment extends SearchResultBaseFragment {

    /**
     * Shared with groupAdapter and the nested listeners; onKeywordEmpty may replace it with a new
     * list.
     */
    ArrayList<JsonGroupsEntity> groups = new ArrayList<JsonGroupsEntity>();
    HotGroupAdapter groupAdapter;
    PullToRefreshListView listView;
    View emptyView;

    private AdapterView.OnItemClickListener itemClickListener = new GroupItemClickListener(this);
    private PullToRefreshListView.RefreshListener refreshListener = new GroupRefreshListener(this);
    /**
     * 加载组团信息列表
     */
    private RequestListener requestListener = new GroupSearchListener(this);

    public static SearchResultGroupFragment newInstance(int CategoryId) {
        Bundle args = new Bundle();
        args.putInt("CategoryId", CategoryId);
        SearchResultGroupFragment fragment = new SearchResultGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragmen_searchresult_group, null);
    }

    @Override
    public void initViews() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.plv_groups);
        emptyView = rootView.findViewById(R.id.llyt_empty);
        // Starts with load-more on and pull-to-refresh off; onRefreshed, onLoadError and each
        // answer change these later.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setmListViewListener(refreshListener);
        groupAdapter = new HotGroupAdapter(getActivity(), groups);
        listView.setAdapter(groupAdapter);
        listView.setOnItemClickListener(itemClickListener);
    }



    @Override
    public void loadData() {
        // Skipped while detached, since the request needs the activity.
        if (null == getActivity()) return;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("Keyword", keywords[0]);/**搜索关键字*/
        // The inherited pageIndex decides which page request 2101 returns.
        params.put("PageIndex", pageIndex);
        ApiClient.request(getActivity(), 2101, params, requestListener, false);
    }

    @Override
    public void initListeners() {
        // CategoryId comes from newInstance; 2 is used when the key is missing.
        if (getArguments() != null)
            categoryId = getArguments().getInt("CategoryId", 2);
    }

    /**
     * Left empty because group results arrive through GroupSearchListener, not as a
     * SearchResultEntity.
     */
    @Override
    public void bindData(SearchResultEntity bizInfo) {

    }

    @Override
    public void initAdapter() {
        // Serves as the hook that stops both list indicators, and GroupSearchListener calls it on
        // every answer and failure.
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void onEmptyData() {

    }

    @Override
    public void onLoadError() {
        listView.setPullLoadEnable(false);
    }

    @Override
    public void onRefreshed() {
        listView.setPullRefreshEnable(true);
    }

    @Override
    public void onKeywordEmpty() {
        // Acts only while no groups are shown: a new empty list goes to groupAdapter and the empty
        // view is attached.
        if (null == groups || groups.isEmpty()) {
            groups = new ArrayList<JsonGroupsEntity>();
            groupAdapter.setData(groups, keywords[0]);
            listView.setEmptyView(emptyView);
        }
    }


    /**
     * Header row 0 is skipped. A joined group opens its chat, any other its detail page.
     */
    static class GroupItemClickListener implements AdapterView.OnItemClickListener {
        private final SearchResultGroupFragment fragment;

        GroupItemClickListener(SearchResultGroupFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions 1 to groups.size() map to index position - 1, e.g. position 3 reads
            // groups.get(2); any other position, or a detached fragment, is ignored.
            if (!fragment.isAdded() || position < 1 || position > fragment.groups.size()) return;
            JsonGroupsEntity entity = fragment.groups.get(position - 1);
            if (entity.JoinStatus == 1) {
                ActivityNavigator.startGroupChat(fragment.getActivity(), entity.TribeId, entity.GroupName, entity.GroupId);
            } else {
                ActivityNavigator.startGroupDetail(fragment.getActivity(), entity.GroupId);
            }
        }
    }

    static class GroupRefreshListener implements PullToRefreshListView.RefreshListener {
        private final SearchResultGroupFragment fragment;

        GroupRefreshListener(SearchResultGroupFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh() {
            fragment.refresh();
        }

        @Override
        public void onLoadMore() {
            fragment.loadMore();
        }
    }

    /**
     * Answer of request 2101: page 0 replaces the groups, later pages are appended; a page
     * shorter than PageSize turns load-more off.
     */
    static class GroupSearchListener implements RequestListener {
        private final SearchResultGroupFragment fragment;

        GroupSearchListener(SearchResultGroupFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onComplete(String requestResult, int ViaoCode) {
            // Answers that arrive after the fragment is detached are dropped.
            if (!fragment.isAdded()) return;
            // The indicators stop before parsing, so they also stop on a non-200 answer.
            fragment.initAdapter();
            JsonResponse<JsonGroupsHotListEntity, String> response = new Gson().fromJson(requestResult,
                    new TypeToken<JsonResponse<JsonGroupsHotListEntity, String>>() {
                    }.getType());
            if (response == null) return;
            if (response.StatsCode != 200) {
                ToastUtil.show(fragment.getActivity(), response.Message);
                return;
            }
            // refreshing is the inherited flag; the following onRefreshed call enables
            // pull-to-refresh.
            if (fragment.refreshing) {
                fragment.groups.clear();
                fragment.onRefreshed();
            }
            if (response.Data != null && response.Data.List != null) {
                fragment.groups.addAll(response.Data.List);
                // With PageSize 10, a page of 10 keeps load-more on and a page of 4 turns it off.
                fragment.listView.setPullLoadEnable(response.Data.List.size() >= response.Data.PageSize);
            } else {
                fragment.listView.setPullLoadEnable(false);
            }
            fragment.groupAdapter.setData(fragment.groups, fragment.keywords[0]);
            // Attached after each answer, so an empty result shows emptyView.
            fragment.listView.setEmptyView(fragment.emptyView);
        }

        @Override
        public void onException(BaseException e, int ViaoCode) {
            if (!fragment.isAdded()) return;
            // On failure the indicators stop and load-more is turned off.
            fragment.initAdapter();
            fragment.onLoadError();
            NetworkErrorHandler.handleError(fragment.getActivity());
        }

        @Override
        public void onCancel() {
        }
    }
}
