/*
 * Shows one paged search result list in a pull-to-refresh list, chosen by the "mode" argument:
 * users, groups or teams, each page optionally headed by an ad entry. The first load runs once,
 * from onResume or from setUserVisibleHint after a 500 ms delay. loadData picks a request method
 * by mode. Each request callback stops the spinners, parses the JSON with Gson into one mixed
 * list, replaces or appends the adapter data according to isRefresh, and then switches between the
 * list and the loading view. Pull-down resets pageIndex to 0 and pull-up increments it; both skip
 * the cache. Item clicks open an ad target, a group chat or detail page, or a team.
 */
package com.dortavel.search.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.GroupApi2;
import com.dortavel.api.SearchApi;
import com.dortavel.api.TeamApi;
import com.dortavel.base.BaseFragment;
import com.dortavel.net.ApiSubscriber;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.util.UIHelper;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.group.entity.JsonGroupsEntity;
import com.dortavel.search.util.SearchNavigator;
import com.dortavel.search.entity.GroupListEntity;
import com.dortavel.search.entity.SearchAdEntity;
import com.dortavel.search.entity.TeamList;
import com.dortavel.search.entity.UserListEntity;
import com.dortavel.search.entity.UserListItemEntity;
import com.dortavel.search.module.SearchAdAdapter;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索 广告、人、群组、团队
 */
public class SearchAdFragment extends BaseFragment
{
    private PullToRefreshListView listView = null;
    private LoadingView loadingView = null;
    private SearchAdAdapter adapter = null;
    private View rootView;
    /**
     * Sent as UserJobId for users, as GroupType for groups and as the second argument for teams;
     * falls back to 1 when the argument is absent.
     */
    private int userJobId;// 用户type Id
    /**
     * Selects the request in loadData: 1 users, 2 groups, 3 requestEmpty, 7 teams; any other value
     * requests nothing.
     */
    private int mode;
    /**
     * True makes the next parsed page replace the adapter data, false appends it; the refresh
     * listener sets it before each reload.
     */
    private boolean isRefresh = true;
    /**
     * Set at the start of loadData so the automatic first load from onResume or setUserVisibleHint
     * happens once; pull gestures call loadData directly and ignore it.
     */
    private boolean hasLoaded = false;
    /**
     * Only the automatic first load passes this flag on to the request; refresh and load-more
     * always pass false.
     */
    private boolean useCache;
    private int sortOrder = 0;
    private int reserved = 0;
    /**
     * Page sent with the next request; it starts at 0, returns to 0 on pull-down and goes up by
     * one on each pull-up, so two pull-ups after the first load ask for page 2.
     */
    private int pageIndex;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Arguments are dereferenced without a null check, so the fragment must be created with a
        // Bundle; a missing "cache" key reads as false.
        Bundle args = getArguments();
        mode = args.getInt("mode", 1);
        userJobId = args.getInt("id", 1);
        useCache = args.getBoolean("cache");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflates and wires the view only once; on later calls the kept view is detached from its
        // old parent, because a view that still has a parent cannot be added to the new container.
        if ( rootView == null ) {
            rootView = inflater.inflate(R.layout.fragment_search_ad, container, false);
            initViews();
            initListeners();
            initAdapter();
        }
        else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if ( parent != null ) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The user-visible hint defaults to true, so unless a host sets it false, this path starts
        // the first load.
        if ( getUserVisibleHint() ) {
            if ( !hasLoaded ) {
                loadData(useCache);
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);

        // rootView must exist because loadData touches listView; when the hint arrives before
        // onCreateView, onResume does the first load instead. The Handler posts to the calling
        // thread's Looper, and hasLoaded is checked only when posting.
        if ( isVisibleToUser && !hasLoaded && rootView != null ) {
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    loadData(useCache);
                }
            }, 500);
        }
    }

    private void initViews()
    {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_search_ad);
        loadingView = (LoadingView) rootView.findViewById(R.id.lv_search_ad_empty_view);

        if ( mode == 3 ) {
            loadingView.setState(29);
        }
        else {
            loadingView.setState(32);
        }

        // Load-more stays off until a parsed page comes back full.
        listView.setPullLoadEnable(false);
    }

    private void initListeners()
    {
        listView.setOnItemClickListener(itemClickListener);
        listView.setmListViewListener(refreshListener);
    }

    private void initAdapter()
    {
        adapter = new SearchAdAdapter(getContext());
        listView.setAdapter(adapter);
    }

    /**
     * hasLoaded is set before dispatching so the resume and visibility paths cannot start a second
     * first load; modes not listed fall through and nothing is requested.
     */
    private void loadData(boolean useCache)
    {
        hasLoaded = true;

        switch ( mode ) {
            case 1:
                requestUsers(useCache);
                break;

            case 2:
                requestGroups(useCache);
                break;

            case 3:
                requestEmpty(useCache);
                break;

            case 7:
                requestTeams(useCache);
                break;

            default:
                break;
        }
    }

    /**
     * 解析人列表
     */
    private void parseUserList(String json, Gson gson)
    {
        // TypeToken keeps the nested generic types for Gson. The result list holds AdInfo first,
        // when non-empty, followed by the user items, so the adapter receives mixed types that the
        // click listener and updateEmptyView tell apart.
        JsonResponse<UserListEntity<UserListItemEntity>, Object> response = gson.fromJson(json, new TypeToken<JsonResponse<UserListEntity<UserListItemEntity>, Object>>(){}.getType());
        if ( response.StatsCode == 200 && response.Data != null ) {
            List<Object> resultList = new ArrayList<>();
            if ( response.Data.AdInfo != null && !response.Data.AdInfo.isEmpty() ) {
                resultList.add(response.Data.AdInfo);
            }

            List<UserListItemEntity> list = response.Data.UserList;
            if ( list != null ) {
                resultList.addAll(list);
                int listSize = list.size();
                // Load-more is offered only after a full page: with Pagesize 20, 20 items enable
                // it and 19 disable it.
                listView.setPullLoadEnable(listSize >= response.Data.Pagesize);
            }
            else {
                listView.setPullLoadEnable(false);
            }

            // A refresh replaces all rows with this page; load-more appends the combined list
            // after the existing rows.
            if ( isRefresh ) {
                adapter.setData(resultList);
            }
            else {
                adapter.addData(resultList);
            }
        }
        else {

            // A status other than 200 or a null Data shows the server Message, turns load-more off
            // and keeps pull-down on so the user can retry.
            UIHelper.showToast(getContext(), response.Message);
            listView.setPullLoadEnable(false);
            listView.setPullRefreshEnable(true);
        }
    }

    private void parseGroupList(String json, Gson gson)
    {
        // Same flow as parseUserList, except the groups sit in Data.List and the page size is read
        // from PageSize.
        JsonResponse<GroupListEntity<JsonGroupsEntity>, String> response = gson.fromJson(json, new TypeToken<JsonResponse<GroupListEntity<JsonGroupsEntity>, String>>(){}.getType());
        if ( response.StatsCode == 200 && response.Data != null ) {
            List<Object> resultList = new ArrayList<>();
            if ( response.Data.AdInfo != null && !response.Data.AdInfo.isEmpty() ) {
                resultList.add(response.Data.AdInfo);
            }

            List<JsonGroupsEntity> list = response.Data.List;
            if ( list != null ) {
                resultList.addAll(list);
                int listSize = list.size();
                listView.setPullLoadEnable(listSize >= response.Data.PageSize);
            }
            else {
                listView.setPullLoadEnable(false);
            }

            if ( isRefresh ) {
                adapter.setData(resultList);
            }
            else {
                adapter.addData(resultList);
            }
        }
        else {

            UIHelper.showToast(getContext(), response.Message);
            listView.setPullLoadEnable(false);
            listView.setPullRefreshEnable(true);
        }
    }

    private void parseTeamList(String json, Gson gson)
    {
        // Same flow as parseUserList, except the items are TeamList.Item entries from
        // Data.TeamList and the page size is read from PageSize.
        JsonResponse<TeamList, Object> response = gson.fromJson(json, new TypeToken<JsonResponse<TeamList, Object>>(){}.getType());
        if ( response.StatsCode == 200 && response.Data != null ) {
            List<Object> resultList = new ArrayList<>();
            if ( response.Data.AdInfo != null && !response.Data.AdInfo.isEmpty() ) {
                resultList.add(response.Data.AdInfo);
            }

            List<TeamList.Item> list = response.Data.TeamList;
            if ( list != null ) {
                resultList.addAll(list);
                int listSize = list.size();
                listView.setPullLoadEnable(listSize >= response.Data.PageSize);
            }
            else {
                listView.setPullLoadEnable(false);
            }

            if ( isRefresh ) {
                adapter.setData(resultList);
            }
            else {
                adapter.addData(resultList);
            }
        }
        else {

            UIHelper.showToast(getContext(), response.Message);
            listView.setPullLoadEnable(false);
            listView.setPullRefreshEnable(true);
        }
    }

    /**
     * 列表下拉头
     */
    private void stopRefreshing()
    {
        // Ends both the pull-down and the pull-up indicator, because the callback does not know
        // which gesture started the request.
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    private PullToRefreshListView.RefreshListener refreshListener = new PullToRefreshListView.RefreshListener()
    {
        @Override
        public void onRefresh()
        {
            // isRefresh must be set before loadData so the parser replaces the rows instead of
            // appending to them.
            isRefresh = true;
            pageIndex = 0;
            loadData(false);
        }

        @Override
        public void onLoadMore()
        {
            isRefresh = false;
            // The page number is advanced before the request is sent, so the parser later appends
            // the results.
            pageIndex++;
            loadData(false);
        }
    };

    /**
     * Reads the adapter data after parsing, so it must run after a parse method. It sets the
     * loading view to state 6 whatever the outcome and shows that view instead of the list when
     * there is nothing or only an ad.
     */
    private void updateEmptyView()
    {
        List<Object> resultList = adapter.getData();
        int size = resultList.size();

        loadingView.setState(6);
        // 只有一条广告时也视为空
        if ( size == 0 || (size == 1 && (resultList.get(0) instanceof SearchAdEntity)) ) {
            loadingView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        else {
            loadingView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    private void requestUsers(final boolean useCache)
    {
        if ( getActivity() == null ) return;

        // The subscriber checks isAdded before touching views, because the response can arrive
        // after the fragment is detached.
        HashMap<String, Object> params = new HashMap<>();
        params.put("PageIndex", pageIndex);
        params.put("UserJobId", userJobId);
        Logger.debug("SearchAdFragment", "找人:" + params.toString());
        SearchApi.searchUsers(new ApiSubscriber()
        {
            @Override
            public void onError(Throwable e)
            {
                if ( !isAdded() ) return;
                showLoadError();
            }

            @Override
            public void onNext(String o)
            {
                onResponse((String) o);
            }

            public void onResponse(String json)
            {
                // The order matters: pull-down is re-enabled before parsing so that a failed parse
                // can still set load-more off, and updateEmptyView reads the data the parser has
                // just set.
                if ( isAdded() ) {
                    stopRefreshing();

                    listView.setPullRefreshEnable(true);

                    parseUserList(json, new Gson());

                    updateEmptyView();
                }
            }
        }, params, useCache);
    }

    private void requestGroups(boolean useCache)
    {
        HashMap<String, Object> params = new HashMap<>();
        // Groups are fetched with an empty keyword and Sort 0, and GroupType carries the id
        // argument.
        params.put("Keyword", "");
        params.put("PageIndex", pageIndex);
        params.put("Sort", 0);
        params.put("GroupType", userJobId);
        GroupApi2.getGroups(new ApiSubscriber()
        {
            @Override
            public void onError(Throwable e)
            {
                if ( !isAdded() ) return;

                // On failure, a group request shows a network-check toast from resources, ends the
                // spinners and recomputes the empty view from the rows already present.
                listView.setPullRefreshEnable(true);
                listView.setPullLoadEnable(false);
                UIHelper.showToast(getActivity(), getResources().getString(com.dortavel.nimim.R.string.check_your_network_connection));
                stopRefreshing();

                updateEmptyView();
            }

            @Override
            public void onNext(String o)
            {
                onResponse((String) o);
            }

            public void onResponse(String json)
            {
                if ( isAdded() ) {
                    stopRefreshing();

                    listView.setPullRefreshEnable(true);

                    parseGroupList(json, new Gson());

                    updateEmptyView();
                }
            }
        }, params, useCache);
        Logger.debug("SearchAdFragment", "找群:" + params.toString());
    }

    private void requestEmpty(boolean useCache)
    {

    }

    private void requestTeams(boolean useCache)
    {
        // TeamApi takes the page, the id and the cache flag as direct arguments instead of a
        // parameter map.
        TeamApi.getTeams(pageIndex, userJobId, useCache, new ApiSubscriber()
        {
            @Override
            public void onError(Throwable e)
            {
                // showLoadError does its own isAdded check before touching views.
                showLoadError();
            }

            @Override
            public void onNext(String o)
            {
                onResponse((String) o);
            }

            public void onResponse(String json)
            {
                if ( isAdded() ) {
                    stopRefreshing();
                    listView.setPullRefreshEnable(true);
                    parseTeamList(json, new Gson());
                    updateEmptyView();
                }
            }
        });
    }

    /**
     * Shared failure path for the user and team requests: pull-down stays on, load-more goes off,
     * the spinners end, the empty view is recomputed from the remaining rows, and then the network
     * error is shown.
     */
    private void showLoadError()
    {
        if ( !isAdded() ) return;

        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);

        stopRefreshing();
        updateEmptyView();

        NetworkUtil.showNetworkError(getActivity());
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Dispatches on the runtime type of the row, matching the mixed list built by the
            // parsers; rows of any other type do nothing.
            Object entity = parent.getItemAtPosition(position);

            if ( entity instanceof SearchAdEntity ) {
                SearchAdEntity adEntity = (SearchAdEntity) entity;
                // An ad without a SearchTarget ignores taps.
                if ( !StringUtils.isEmpty(adEntity.SearchTarget) ) {
                    SearchNavigator.open(getActivity(), (SearchAdEntity) entity);
                }
            }
            else if ( entity instanceof JsonGroupsEntity ) {

                JsonGroupsEntity item = (JsonGroupsEntity) entity;
                // JoinStatus 1 opens the group chat directly; any other value opens the group's
                // detail page.
                if ( item.JoinStatus == 1 ) {
                    UIHelper.openGroupChat(getActivity(), item.TribeId, item.GroupName, item.GroupId);
                }
                else {
                    UIHelper.openGroupDetail(getActivity(), item.GroupId);
                }
            }
            // 搜索用户中 team
            else if ( entity instanceof TeamList.Item ) {
                TeamList.Item item = (TeamList.Item) entity;

                UIHelper.openTeam(getActivity(), item.TeamName, item.TeamId);
            }
        }
    };
}
