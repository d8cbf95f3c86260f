/*
 * A reusable list fragment that loads one of three paged lists, chosen by its "mode" argument:
 * users (1), groups (2) or topics (3), each filtered by the "id" argument. loadData picks the
 * matching request and sends it through requestCallback. The matching parse method turns the JSON
 * into rows, with an optional ad row first, advances pageIndex and turns pull-to-load on or off.
 * It then either replaces the adapter data (firstPage) or appends to it, and may cache the first
 * page with saveRecord. onLoadComplete stops the list indicators and shows the empty view when
 * only an ad or nothing is left. In user mode, onResume also copies a follow state from
 * AttentionManager onto the row for pendingUserId and pendingUserType.
 */
package com.dortavel.search.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.ApiClient;
import com.dortavel.base.BaseFragment;
import com.dortavel.bean.CacheEntry;
import com.dortavel.common.util.DateUtil;
import com.dortavel.common.util.Logger;
import com.dortavel.dao.CacheManager;
import com.dortavel.dongcircle.manager.AttentionManager;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.SearchCircleContentEntity;
import com.dortavel.entity.TopicSearchEntity;
import com.dortavel.search.entity.GroupListEntity;
import com.dortavel.search.entity.SearchAdEntity;
import com.dortavel.search.entity.UserListEntity;
import com.dortavel.search.entity.UserListItemEntity;
import com.dortavel.search.module.SearchAdapter;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 热门找人、找群、话题姿势列表通用fragment
 */
public class SearchAdFragment extends BaseFragment {

    /**
     * While true, parsed results replace the adapter data and may be cached; while false they are
     * appended.
     */
    boolean firstPage = true;
    /**
     * Page number sent with each request, starting at 0; every successful parse with a non-null
     * list adds one.
     */
    int pageIndex;
    PullToRefreshListView listView;
    SearchAdapter adapter;
    private View rootView;
    /**
     * Selects the request in loadData: 1 users, 2 groups, 3 topics; any other value sends nothing.
     */
    private int mode;
    /**
     * Sent as UserJobId, GroupType or TopicCategoryId, depending on mode.
     */
    private int targetId;
    /**
     * Passed to loadData, and only when true is the first page stored by saveRecord.
     */
    private boolean cacheEnabled;
    /**
     * onResume and setUserVisibleHint call loadData only while this is false; loadData sets it to
     * true.
     */
    private boolean loading = false;
    private LoadingView loadingView;
    /**
     * Together with pendingUserType, -1 means unset; onResume syncs follow state only when both
     * are set.
     */
    int pendingUserId = -1;
    int pendingUserType = -1;
    /**
     * Created only in mode 1, so only the mode-1 branch of onResume may use it.
     */
    private AttentionManager followManager;

    private PullToRefreshListView.RefreshListener refreshListener = new RefreshListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

    /**
     * Shared by all three request methods and cleared in onDestroy after their requests are
     * cancelled.
     */
    private RequestListener requestCallback = new UserRequestCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment must be created with an arguments bundle, or this throws; mode and id
        // default to 1 and cache to false.
        Bundle args = getArguments();
        mode = args.getInt("mode", 1);// 默认为找人
        targetId = args.getInt("id", 1);
        cacheEnabled = args.getBoolean("cache");
        if (mode == 1) {
            followManager = new AttentionManager(getContext());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired once; on later calls the kept view is detached from its
        // old parent, because Android refuses to add a view that already has a parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_ad, container, false);
            initViews();
            initListeners();
            initAdapter();
        } else {
            ViewGroup parentGroup = (ViewGroup) rootView.getParent();
            if (parentGroup != null) {
                parentGroup.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when the page is visible and no load is flagged as running.
        if (getUserVisibleHint()) {
            if (!loading)
                loadData(cacheEnabled);
        }
        // Follow-state sync: a state of -1 is ignored, 1 sets IsConcert to false and any other
        // value sets it true, e.g. state 0 gives true. Only the first matching row is changed.
        if (mode == 1 && pendingUserType != -1 && pendingUserId != -1) {
            int concernState = followManager.getAttentionState(pendingUserId, pendingUserType);
            if (concernState != -1) {
                // The adapter mixes the ad row with user rows, so the instanceof test skips
                // anything that is not a user.
                for (Object item : adapter.getData()) {
                    if (item instanceof UserListItemEntity) {
                        if (((UserListItemEntity) item).UserId == pendingUserId && ((UserListItemEntity) item).UserType == pendingUserType) {
                            ((UserListItemEntity) item).IsConcert = concernState == 1 ? false : true;
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the three request codes used by requestUsers, requestGroups and requestTopics
        // before the callback is dropped.
        ApiClient.cancel(3003);
        ApiClient.cancel(3006);
        ApiClient.cancel(1009);
        requestCallback = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The rootView check keeps this from loading before onCreateView has built the list
            // the response will fill.
            if (!loading && rootView != null) {
                loadData(cacheEnabled);
            }
        }
    }

    private void initViews() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_search_ad);
        loadingView = (LoadingView) rootView.findViewById(R.id.lv_search_ad_empty_view);
        loadingView.setState(6);
    }

    private void initListeners() {
        listView.setOnItemClickListener(itemClickListener);
        listView.setmListViewListener(refreshListener);
    }

    private void initAdapter() {
        adapter = new SearchAdapter(getContext());
        listView.setAdapter(adapter);
    }

    /**
     * Sets the loading flag, then dispatches on mode; cache true becomes false as the last
     * ApiClient argument, and the reverse.
     */
    final void loadData(boolean cache) {
        loading = true;
        switch (mode) {
            case 1:
                requestUsers(cache);
                break;
            case 2:
                requestGroups(cache);
                break;
            case 3:
                requestTopics(cache);
                break;
        }
    }

    /**
     * Success needs StatsCode 200 and non-null Data. Rows are built as an optional ad entry first,
     * then the users, so the ad stays at the top of the page.
     */
    final void parseUserList(String cacheString, Gson gson) {
        JsonResponse<UserListEntity> reponse = gson.fromJson(cacheString, new TypeToken<JsonResponse<UserListEntity>>() {
        }.getType());

        if (reponse.StatsCode == 200 && reponse.Data != null) {
            List<Object> objectList = new ArrayList<>();

            if (reponse.Data.AdInfo != null && !reponse.Data.AdInfo.isEmpty()) {
                objectList.add(reponse.Data.AdInfo);
            }

            // A null user list leaves pageIndex unchanged and disables pull-to-load, so no further
            // page is requested.
            List<UserListItemEntity> list = reponse.Data.UserList;

            if (list != null) {
                objectList.addAll(list);
                int size = list.size();
                pageIndex++;// 当获得当前页数据时，页数加1
                // Pull-to-load stays on only for a full page: with Pagesize 20, 20 users enable it
                // and 12 disable it.
                listView.setPullLoadEnable(size >= reponse.Data.Pagesize);
            } else {
                listView.setPullLoadEnable(false);
            }

            // Only the first page is cached, as the raw JSON under type 51 for the current user.
            if (firstPage) {
                if (cacheEnabled) {
                    saveRecord(cacheString, 51, "热门找人列表");
                }
                adapter.setData(objectList);
            } else {
                adapter.addData(objectList);
            }
        } else {
            // On a failed status the server message is shown, load-more is disabled and
            // pull-to-refresh is kept so the user can retry.
            ToastUtil.show(getContext(), (Object) reponse.Message);
            listView.setPullLoadEnable(false);
            listView.setPullRefreshEnable(true);
        }
    }

    /**
     * Same flow as parseUserList, but rows come from Data.List, the full-page test uses
     * Data.PageSize and the cache type is 52.
     */
    final void parseGroupList(String cacheString, Gson gson) {
        JsonResponse<GroupListEntity> response = gson.fromJson(cacheString, new TypeToken<JsonResponse<GroupListEntity>>() {
        }.getType());
        if (response.StatsCode == 200 && response.Data != null) {
            List<Object> objectList = new ArrayList<>();

            if (response.Data.AdInfo != null && !response.Data.AdInfo.isEmpty()) {
                objectList.add(response.Data.AdInfo);
            }

            List<?> list = response.Data.List;
            if (list != null) {
                objectList.addAll(list);
                int size = list.size();
                pageIndex++;// 当获得当前页数据时，页数加1
                listView.setPullLoadEnable(size >= response.Data.PageSize);
            } else {
                listView.setPullLoadEnable(false);
            }

            if (firstPage) {
                if (cacheEnabled) {
                    saveRecord(cacheString, 52, "热门群组列表");
                }
                adapter.setData(objectList);
            } else {
                adapter.addData(objectList);
            }
        } else {
            ToastUtil.show(getContext(), (Object) response.Message);
            listView.setPullLoadEnable(false);
            listView.setPullRefreshEnable(true);
        }
    }

    /**
     * Same flow as parseUserList, but rows come from Data.TopicList, and the first page is cached
     * under type 53.
     */
    final void parseTopicList(String stringcache, Gson gson) {
        JsonResponse<SearchCircleContentEntity> response = gson.fromJson(stringcache, new TypeToken<JsonResponse<SearchCircleContentEntity>>() {
        }.getType());

        if (response.StatsCode == 200 && response.Data != null) {
            List<Object> objectList = new ArrayList<>();

            if (response.Data.AdInfo != null && !response.Data.AdInfo.isEmpty()) {
                objectList.add(response.Data.AdInfo);
            }

            List<TopicSearchEntity> list = response.Data.TopicList;

            if (list != null) {
                objectList.addAll(list);
                int size = list.size();
                pageIndex++;// 当获得当前页数据时，页数加1
                listView.setPullLoadEnable(size >= response.Data.Pagesize);
            } else {
                listView.setPullLoadEnable(false);
            }

            if (firstPage) {
                if (cacheEnabled) {
                    saveRecord(stringcache, 53, "热门话题列表");
                }
                adapter.setData(objectList);
            } else {
                adapter.addData(objectList);
            }
        } else {
            ToastUtil.show(getContext(), (Object) response.Message);
            listView.setPullLoadEnable(false);
            listView.setPullRefreshEnable(true);
        }
    }

    /**
     * Stops both list indicators, then shows the empty view for no rows or a lone SearchAdEntity
     * row: [ad] shows it, [ad, user] hides it.
     */
    final void onLoadComplete() {
        listView.stopRefresh();
        listView.stopLoadMore();
        List<Object> data = adapter.getData();
        int size = data.size();
        if (size == 0 || (size == 1 && (data.get(0) instanceof SearchAdEntity))) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Request 3003 with PageIndex and UserJobId; the last argument is the inverse of loadCache.
     */
    private void requestUsers(boolean loadCache) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("PageIndex", pageIndex);
        params.put("UserJobId", targetId);
        Logger.debug("SearchAdFragment", "找人:" + params.toString());
        ApiClient.request(getActivity().getApplicationContext(), 3003, params, requestCallback, !loadCache);
    }

    /**
     * Request 3006 with an empty keyword, Sort 0 and GroupType set to targetId.
     */
    private void requestGroups(boolean loadCache) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Keyword", "");
        params.put("PageIndex", pageIndex);
        params.put("Sort", 0);
        params.put("GroupType", targetId);
        Logger.debug("SearchAdFragment", "找群:" + params.toString());
        ApiClient.request(getActivity().getApplicationContext(), 3006, params, requestCallback, !loadCache);
    }

    private void requestTopics(boolean loadCache) {
        HashMap<String, Object> params = new HashMap<>();
        // The topic request names its page parameter "Page" rather than "PageIndex".
        params.put("Page", pageIndex);
        params.put("TopicCategoryId", targetId);
        Logger.debug("SearchAdFragment", "话题:" + params.toString());
        ApiClient.request(getActivity().getApplicationContext(), 1009, params, requestCallback, !loadCache);
    }

    /**
     * Stores the response keyed by type and current user id: updates the existing entry if the
     * query finds one, otherwise inserts a new one, and closes the manager afterwards.
     */
    private void saveRecord(String stringcache, int type, String title) {
        CacheManager manager = new CacheManager(getContext());
        String createDate = DateUtil.getCurrentTime();
        int userId = getUser().getUserId();
        CacheEntry entry = manager.query(type, userId);
        if (entry != null) {
            entry.setType(type);
            entry.setUserId(userId);
            entry.setContent(stringcache);
            entry.setTitle(title);
            entry.setCreateTime(createDate);
            manager.update(entry);
        } else {
            entry = new CacheEntry();
            entry.setType(type);
            entry.setUserId(userId);
            entry.setContent(stringcache);
            entry.setTitle(title);
            entry.setCreateTime(createDate);
            manager.insert(entry);
        }
        manager.close();
    }

}
