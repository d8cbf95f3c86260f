/*
 * Shows one page-able list of search results, picked by the "mode" argument, with the "id"
 * argument sent as the filter for that mode's request. getData dispatches on mMode to a loader
 * that calls an API with mPageIndex. Each success callback stops both list indicators and parses
 * the JSON in a process* method into a mixed row list, led by an ad row when one is present.
 * updateEmptyView then chooses between the list and the LoadingView. mIsRefresh and mPageIndex,
 * set by the pull listener before each request, decide whether the parsed page replaces or extends
 * the adapter's items.
 */
package com.dortavel.dongdongbroker.search.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.GroupApi;
import com.dortavel.api.SearchApi;
import com.dortavel.api.TeamApi;
import com.dortavel.base.BaseFragment;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.group.JsonGroupsEntity;
import com.dortavel.entity.search.GroupListEntity;
import com.dortavel.entity.search.SearchAdEntity;
import com.dortavel.entity.search.TeamList;
import com.dortavel.entity.search.UserListEntity;
import com.dortavel.entity.search.UserListItemEntity;
import com.dortavel.module.search.SearchListAdapter;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.search.AdNavigator;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchAdFragment extends BaseFragment {

    public static final String TAG = "SearchAdFragment";

    /**
     * Selects the loader in getData and the loading view's first state. It is 1 when the argument
     * is absent.
     */
    private int mMode;
    /**
     * Sent as UserJobId in mode 1, as GroupType in mode 2, and as the second argument of the
     * team-list call in mode 7.
     */
    private int mId;
    /**
     * True makes the next parsed page replace the adapter items, and false appends them. It starts
     * true so the first load replaces.
     */
    boolean mIsRefresh = true;
    /**
     * Starts at 0. Refresh resets it to 0, load more adds one, and every loader sends the current
     * value as the page index.
     */
    int mPageIndex;
    PullToRefreshListView lv_listview;
    /**
     * Used only for automatic first loads. Pull-to-refresh and load more always pass false.
     */
    boolean mCacheData;
    private LoadingView ll_loadingview;
    /**
     * Kept across view recreation so the inflated hierarchy, listeners and adapter are built only
     * once per fragment instance.
     */
    private View rootview;
    private SearchListAdapter mCommonTypeAdapter;
    /**
     * Set at the start of getData, before any response, so onResume and setUserVisibleHint start
     * at most one automatic load. Pull actions are not gated by it.
     */
    private boolean hasLoadedData = false;
    private int mUserId = 0;
    private int mUserType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Missing keys fall back to mode 1 and id 1, and getBoolean gives false for a missing
        // cache flag.
        mMode = bundle.getInt("mode", 1);
        mId = bundle.getInt("id", 1);
        mCacheData = bundle.getBoolean("cache");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls the cached view is detached from its previous parent first, because a
        // view that still has a parent cannot be added to another container.
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.fragment_search_ad, container, false);

            // initView must run first, because initEvent and initData use the list it looks up.
            initView();

            initEvent();

            initData();
        } else {
            ViewGroup parent = (ViewGroup) rootview.getParent();
            if (parent != null) {
                parent.removeView(rootview);
            }
        }
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads here when the fragment is resumed while already marked visible and nothing has
        // been requested yet.
        if(getUserVisibleHint() && !hasLoadedData){
            getData(mCacheData);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The rootview check skips hints that arrive before onCreateView, when lv_listview is
        // still null. onResume then performs the first load.
        if (isVisibleToUser && !hasLoadedData && rootview!=null) {
            // The Handler is bound to the calling thread's looper, and getData runs 500 ms later
            // on that thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getData(mCacheData);
                }
            }, 500);
        }
    }

    private void initView() {
        lv_listview = (PullToRefreshListView) rootview.findViewById(R.id.lv_search_ad);
        ll_loadingview = (LoadingView) rootview.findViewById(R.id.lv_search_ad_empty_view);
        // This is only the initial state. updateEmptyView sets state 6 after every response.
        if (mMode == 3) {
            ll_loadingview.setState(29);
        } else {
            ll_loadingview.setState(32);
        }
        // Load more stays off until a process* method sees a full page.
        lv_listview.setLoadMoreEnabled(false);
    }

    private void initEvent() {
        lv_listview.setOnItemClickListener(mOnItemClickListener);
        lv_listview.setRefreshListener(mLoadListener);
    }

    private void initData() {
        mCommonTypeAdapter = new SearchListAdapter(getContext());
        lv_listview.setAdapter(mCommonTypeAdapter);
    }

    /**
     * Both paths skip the cache. Refresh goes back to page 0 and replaces the rows, and load more
     * requests the next page and appends.
     */
    private PullToRefreshListView.RefreshListener mLoadListener = new PullToRefreshListView.RefreshListener() {
        @Override
        public void onRefresh() {
            mIsRefresh = true;
            mPageIndex = 0;
            getData(false);
        }

        @Override
        public void onLoadMore() {
            mIsRefresh = false;
            mPageIndex++;
            getData(false);
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Navigation is chosen by the row's runtime type. Rows of any other type are ignored.
            Object row = parent.getItemAtPosition(position);
            if (row instanceof SearchAdEntity) {
                SearchAdEntity searchAdEntity = (SearchAdEntity) row;
                // An ad row with a blank SearchTarget is not clickable.
                if (StringUtils.isBlank(searchAdEntity.SearchTarget)) {
                    return;
                }
                AdNavigator.navigateToAd(getActivity(), (SearchAdEntity) row);
            } else if (row instanceof JsonGroupsEntity) {
                JsonGroupsEntity groupsEntity = (JsonGroupsEntity) row;
                // JoinStatus 1 opens the group chat directly. Any other value opens the group
                // detail screen.
                if (groupsEntity.JoinStatus == 1) {
                    ActivityNavigator.startGroupChat(getActivity(), groupsEntity.TribeId, groupsEntity.GroupName, groupsEntity.GroupId);
                } else {
                    ActivityNavigator.startGroupDetail(getActivity(), groupsEntity.GroupId);
                }
            } else if (row instanceof TeamList.Item) {
                TeamList.Item item = (TeamList.Item) row;
                ActivityNavigator.startBigGroup(getActivity(), item.TeamName, item.TeamId);
            }
        }
    };

    /**
     * hasLoadedData is set even for modes with no matching branch, so an unknown mode never
     * triggers a second automatic attempt.
     */
    final void getData(boolean isCache) {
        hasLoadedData = true;
        switch (mMode) {
            case 1:
                getConcerts(isCache);
                break;
            case 2:
                getGroups(isCache);
                break;
            case 3:
                getTopics(isCache);
                break;
            case 7:
                getTeamGroups(isCache);
                break;
            default:
                break;
        }
    }

    /**
     * Rows are built as the ad info object as one element when it is non-null and non-empty,
     * followed by the users. Load more is enabled when the page is full: with Pagesize 20, 20
     * users enable it and 13 disable it. On a non-200 code or missing Data, the server Message is
     * toasted, load more is disabled and the existing rows stay unchanged.
     */
    final void processUserList(String content, Gson gson) {
        JsonResponse<UserListEntity<UserListItemEntity>, Object> response = gson.fromJson(content, new TypeToken<JsonResponse<UserListEntity<UserListItemEntity>, Object>>() {
        }.getType());
        if (response.StatsCode == 200 && response.Data != null) {
            List<Object> lstObj = new ArrayList<Object>();
            if (response.Data.AdInfo != null && !response.Data.AdInfo.isEmpty()) {
                lstObj.add(response.Data.AdInfo);
            }
            List<UserListItemEntity> lstItem = response.Data.UserList;
            if (lstItem != null) {
                lstObj.addAll(lstItem);
                int userCount = lstItem.size();
                lv_listview.setLoadMoreEnabled(userCount >= response.Data.Pagesize);
            } else {
                lv_listview.setLoadMoreEnabled(false);
            }
            if (mIsRefresh)
                mCommonTypeAdapter.setItems(lstObj);
            else
                mCommonTypeAdapter.addItems(lstObj);
        } else {
            ActivityNavigator.showToast(getContext(), response.Message);
            lv_listview.setLoadMoreEnabled(false);
            lv_listview.setHeaderEnabled(true);
        }
    }

    /**
     * Same flow as processUserList, but items come from Data.List and the full-page test uses
     * PageSize.
     */
    final void processGroupList(String content, Gson gson) {
        JsonResponse<GroupListEntity<JsonGroupsEntity>, String> response = gson.fromJson(content, new TypeToken<JsonResponse<GroupListEntity<JsonGroupsEntity>, String>>() {
        }.getType());
        if (response.StatsCode == 200 && response.Data != null) {
            List<Object> lstObj = new ArrayList<Object>();
            if (response.Data.AdInfo != null && !response.Data.AdInfo.isEmpty()) {
                lstObj.add(response.Data.AdInfo);
            }
            List<JsonGroupsEntity> lstItem = response.Data.List;
            if (lstItem != null) {
                lstObj.addAll(lstItem);
                int userCount = lstItem.size();
                lv_listview.setLoadMoreEnabled(userCount >= response.Data.PageSize);
            } else {
                lv_listview.setLoadMoreEnabled(false);
            }
            if (mIsRefresh)
                mCommonTypeAdapter.setItems(lstObj);
            else
                mCommonTypeAdapter.addItems(lstObj);
        } else {
            ActivityNavigator.showToast(getContext(), response.Message);
            lv_listview.setLoadMoreEnabled(false);
            lv_listview.setHeaderEnabled(true);
        }
    }

    /**
     * Same flow again, with items taken from Data.TeamList.
     */
    final void processTeamList(String content, Gson gson) {
        JsonResponse<TeamList, Object> response = gson.fromJson(content, new TypeToken<JsonResponse<TeamList, Object>>() {
        }.getType());
        if (response.StatsCode == 200 && response.Data != null) {
            List<Object> lstObj = new ArrayList<Object>();
            if (response.Data.AdInfo != null && !response.Data.AdInfo.isEmpty()) {
                lstObj.add(response.Data.AdInfo);
            }
            List<TeamList.Item> lstItem = response.Data.TeamList;
            if (lstItem != null) {
                lstObj.addAll(lstItem);
                int userCount = lstItem.size();
                lv_listview.setLoadMoreEnabled(userCount >= response.Data.PageSize);
            } else {
                lv_listview.setLoadMoreEnabled(false);
            }
            if (mIsRefresh)
                mCommonTypeAdapter.setItems(lstObj);
            else
                mCommonTypeAdapter.addItems(lstObj);
        } else {
            ActivityNavigator.showToast(getContext(), response.Message);
            lv_listview.setLoadMoreEnabled(false);
            lv_listview.setHeaderEnabled(true);
        }
    }

    /**
     * Ends both indicators, because the callbacks do not track which one started the request.
     */
    final void stopLoad() {
        lv_listview.finishLoadMore();
        lv_listview.finishRefresh();
    }

    /**
     * State 6 is set before visibility is decided. The loading view replaces the list when there
     * are no rows, or when the only row is a SearchAdEntity, meaning an ad with no results.
     */
    final void updateEmptyView() {
        List<Object> objects = mCommonTypeAdapter.getItems();
        int count = objects.size();
        ll_loadingview.setState(6);
        // 列表为空或只有一条广告时显示空视图
        if (count == 0 || (count == 1 && objects.get(0) instanceof SearchAdEntity)) {
            ll_loadingview.setVisibility(View.VISIBLE);
            lv_listview.setVisibility(View.GONE);
        } else {
            ll_loadingview.setVisibility(View.GONE);
            lv_listview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载找人列表
     *
     * @param isCache 是否需要缓存
     */
    private void getConcerts(boolean isCache) {
        // Returns without requesting when the fragment is not attached. hasLoadedData is already
        // true, so no automatic retry follows.
        if(getActivity() == null){
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("PageIndex", mPageIndex);
        map.put("UserJobId", mId);
        LogUtils.logObject(TAG, "找人:" + map.toString());
        // Each callback returns early when the fragment is no longer added, because the response
        // can arrive after the fragment has been detached.
        SearchApi.getFindUserListByJobs(new StringObserver() {
            @Override
            public void onNext(String responseString) {
                if(!isAdded()){
                    return;
                }
                // The header is re-enabled before parsing so a failed parse response still allows
                // pull-to-refresh. The empty view is updated last so it sees the new rows.
                stopLoad();
                lv_listview.setHeaderEnabled(true);
                processUserList(responseString, new Gson());
                updateEmptyView();
            }

            @Override
            public void onError(Throwable e) {
                if(!isAdded()){
                    return;
                }
                dealError();
            }
        }, map, isCache);
    }

    /**
     * 加载群
     *
     * @param isCache 是否需要缓存
     */
    private void getGroups(boolean isCache) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Keyword", "");
        map.put("PageIndex", mPageIndex);
        map.put("Sort", 0); //搜索排序
        map.put("GroupType", mId);
        GroupApi.getGroupListCached(new StringObserver() {
                                        @Override
                                        public void onNext(String responseString) {
                                            if(!isAdded()){
                                                return;
                                            }
                                            stopLoad();
                                            lv_listview.setHeaderEnabled(true);
                                            processGroupList(responseString, new Gson());
                                            updateEmptyView();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // This performs the same UI reset as dealError, but
                                            // shows a string-resource toast instead of calling
                                            // NetworkUtil.
                                            if(!isAdded()){
                                                return;
                                            }
                                            lv_listview.setHeaderEnabled(true);
                                            lv_listview.setLoadMoreEnabled(false);
                                            ActivityNavigator.showToast(getActivity(), getResources().getString(R.string.check_your_network_connection));
                                            stopLoad();
                                            updateEmptyView();
                                        }
                                    }
        , map, isCache);
        // Logged after the request is issued. The map is not changed afterwards.
        LogUtils.logObject(TAG, "找群:" + map.toString());
    }

    private void getTeamGroups(boolean isCache) {
        TeamApi.getTeamList(mPageIndex, mId, isCache, new StringObserver() {
            @Override
            public void onNext(String responseString) {
                if(!isAdded()){
                    return;
                }
                stopLoad();
                lv_listview.setHeaderEnabled(true);
                processTeamList(responseString, new Gson());
                updateEmptyView();
            }

            @Override
            public void onError(Throwable e) {
                // dealError does its own isAdded check, so this path is covered as well.
                dealError();
            }
        });
    }

    /**
     * Shared failure path for modes 1 and 7. It disables load more, ends the indicators,
     * re-evaluates the empty view, and lets NetworkUtil report the error.
     */
    final void dealError() {
        if(!isAdded()){
            return;
        }
        lv_listview.setHeaderEnabled(true);
        lv_listview.setLoadMoreEnabled(false);
        stopLoad();
        updateEmptyView();
        NetworkUtil.handleNetworkError(getActivity());
    }

    private void getTopics(boolean isCache) {

    }
}
