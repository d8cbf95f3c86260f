/*
 * Shows a paged list of nearby groups fetched from the server around a stored latitude and
 * longitude, appending each page to one list that backs the adapter. The root view is inflated
 * once and cached, so later onCreateView calls reuse it after detaching it from its old parent.
 * The first load is posted 500 ms after setUserVisibleHint reports the fragment visible while
 * needLoad is set. Later loads come from the list's refresh and load-more callbacks, or from
 * onResume after a 403 response. Each response updates groups, pageIndex and the paging flags,
 * then signals the Handler, which sets the list's pull states.
 */
package com.dortavel.group.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.GroupApi;
import com.dortavel.base.BaseFragment;
import com.dortavel.net.StringObserver;
import com.dortavel.util.LogUtil;
import com.dortavel.util.UIHelper;
import com.dortavel.util.PreferencesHelper;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.group.adapter.NearbyGroupAdapter;
import com.dortavel.group.entity.JsonGroupsEntity;
import com.dortavel.group.entity.JsonGroupsItemEntity;
import com.dortavel.group.entity.JsonGroupsListEntity;
import com.dortavel.widget.PullToRefreshListView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 附近群组
 */
@Deprecated
public class GroupFragment extends BaseFragment
{
    /**
     * Inflated layout that initViews looks up its views in; it is set together with cachedView.
     */
    private View rootView;
    /**
     * Keeps the layout across view re-creation; non-null means initViews and initData have already
     * run.
     */
    private View cachedView;
    private PullToRefreshListView listView;
    private NearbyGroupAdapter adapter;
    private Handler handler;
    private LinearLayout searchLayout;

    /**
     * Gates the delayed load in setUserVisibleHint; it is cleared when that load is scheduled and
     * set again after a failed load, so the next visibility retries.
     */
    private boolean needLoad = true;
    /**
     * Set when the server answers HTTP 403; onResume then repeats the load, and a later success or
     * other error clears it.
     */
    private boolean loadPending = false;
    /**
     * Assumed until a successful response overwrites it with the server's PageSize; it is used
     * only to decide whether more pages exist.
     */
    private int pageSize = 20;
    /**
     * Zero-based page requested next; load-more increments it before the call, and failures or
     * empty later pages step it back.
     */
    private int pageIndex = 0;
    /**
     * The adapter holds this same list; page 0 replaces its contents and later pages append.
     */
    private ArrayList<JsonGroupsItemEntity> groups = new ArrayList<>();
    private double latitude = 0;
    private double longitude = 0;
    /**
     * Count returned by adapter.setData after the last non-empty page, compared against the pages
     * loaded so far.
     */
    private int totalCount=0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rView;
        // A View that still has a parent cannot be added again, so it is detached from its old
        // parent first. Siblings in that parent are left in place.
        if (cachedView != null) {
            ViewGroup parent = (ViewGroup) cachedView.getParent();
            if (parent != null) {
                parent.removeView(cachedView);
            }
            rView = cachedView;
        } else {
            // initViews must run before initData, because initData puts the adapter on the
            // listView that initViews finds.
            rView = rootView = inflater.inflate(R.layout.fragment_group, null);
            initViews();
            initData();
            cachedView = rView;
        }
        return rView;
    }

    private void initViews()
    {
        listView = (PullToRefreshListView)rootView.findViewById(R.id.lv_group_list);
        searchLayout = (LinearLayout)rootView.findViewById(R.id.llyt_search);
        // Load-more starts enabled and refresh disabled; refresh is turned on once the first
        // response is handled.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        searchLayout.setOnClickListener(searchClickListener);

        listView.setmListViewListener(new PullToRefreshListView.RefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Refresh restarts at page 0, which makes handleResponse replace the list rather
                // than append to it.
                pageIndex = 0;
                loadGroups(false);
            }

            @Override
            public void onLoadMore()
            {
                // The index is advanced before the request; handleResponse and onError step it
                // back if the page fails or comes back empty.
                pageIndex ++;
                loadGroups(false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if(isAdded()) {
                    // Position 0 is ignored, and the other positions are shifted down by one to
                    // get adapter indexes.
                    if (position < 1) {
                        return;
                    }
                    // Only JsonGroupsEntity items open anything; other item types from the adapter
                    // are ignored.
                    if (adapter.getItem(position - 1) instanceof JsonGroupsEntity) {
                        JsonGroupsEntity group = (JsonGroupsEntity) adapter.getItem(position - 1);
                        // JoinStatus 1 opens the group chat; any other value opens the group's
                        // detail page.
                        if (group.JoinStatus == 1) {
                            UIHelper.openGroupChat(getActivity(), group.TribeId, group.GroupName, group.GroupId);
                        } else {
                            UIHelper.openGroupDetail(getActivity(), group.GroupId);
                        }
                    }
                }
            }
        });
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1: // 加载成功
                        listView.setPullRefreshEnable(true);
                        // Load-more stays on only if totalCount fills every page requested so far;
                        // e.g. pageSize 20, pageIndex 1 and totalCount 35 give 35 < 40, so it is
                        // turned off.
                        if(totalCount<pageSize*(pageIndex + 1)){
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                        listView.stopLoading();
                        break;
                    case 2: // 加载错误
                        listView.setPullRefreshEnable(true);
                        listView.stopLoading();
                        // After an error, load-more is enabled again so the user can retry the
                        // same page.
                        listView.setPullLoadEnable(true);
                        break;
                }
            }
        };
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if(loadPending){
            loadGroups(true);
        }
    }

    private void initData()
    {
        adapter = new NearbyGroupAdapter(getActivity(), groups);
        listView.setAdapter(adapter);

        PreferencesHelper local = new PreferencesHelper(getActivity().getApplicationContext(), "dk_Local");
        // parseDouble throws NumberFormatException on a stored value that is not a number; missing
        // values become 0.
        latitude = Double.parseDouble(local.getString("lat", "0"));
        longitude = Double.parseDouble(local.getString("lng", "0"));
        // Only the exact pair 0,0 takes the fallback coordinates; a single zero coordinate is
        // kept.
        if(latitude == 0 && longitude == 0){
            latitude = 22.541;
            longitude = 114.062;
        }
    }

    /**
     * 查询附近群组
     */
    private void loadGroups(boolean showProgress)
    {
        if(isAdded()){
            HashMap<String, Object> params = new HashMap<>();
            // The keyword is sent empty; the request is located by coordinates and paged by
            // PageIndex.
            params.put("Keyword", "");
            params.put("Lng", longitude);
            params.put("Lat", latitude);
            params.put("PageIndex", pageIndex);
            GroupApi.getNearbyGroups(new StringObserver() {
                @Override
                public void onNext(String response) {
                    handleResponse((String) response);
                }

                public void handleResponse(String json) {
                    // Attachment is checked again because the response can arrive after the
                    // fragment has been detached.
                    if(isAdded()) {
                        LogUtil.e("GroupFragment", "附近onComplete:" + json);
                        Gson gson = new Gson();
                        JsonResponse<JsonGroupsListEntity, String> jsonEntity = gson.fromJson(json, new TypeToken<JsonResponse<JsonGroupsListEntity, String>>() {}.getType());
                        if (isAdded()) {
                            // A 403 only marks loadPending for onResume and leaves pageIndex as it
                            // is; any other non-200 code shows the server message, sets needLoad
                            // again, signals an error and steps the page back.
                            if (jsonEntity.StatsCode != HttpURLConnection.HTTP_OK) {
                                if (jsonEntity.StatsCode == HttpURLConnection.HTTP_FORBIDDEN) {
                                    loadPending = true;
                                } else {
                                    loadPending = false;
                                    UIHelper.showToast(getActivity(), jsonEntity.Message);
                                    needLoad = true;
                                    handler.sendEmptyMessage(2);
                                    if (pageIndex != 0) {
                                        pageIndex--;
                                    }
                                }
                            } else {
                                // The server's PageSize replaces the default before the Handler's
                                // load-more test reads it.
                                pageSize = jsonEntity.Data.PageSize;
                                loadPending = false;
                                if (jsonEntity.Data.List != null && jsonEntity.Data.List.size(   ) != 0) {
                                    listView.setVisibility(View.VISIBLE);
                                    if (pageIndex == 0) {
                                        groups.clear();
                                        groups.addAll(jsonEntity.Data.List);
                                    } else {
                                        groups.addAll(jsonEntity.Data.List);
                                    }
                                    totalCount = adapter.setData(groups);
                                    adapter.notifyDataSetChanged();
                                    // Sent after the adapter is updated, so the Handler's check
                                    // sees the new totalCount.
                                    handler.sendEmptyMessage(1);
                                } else {
                                    // An empty first page turns load-more off. An empty later page
                                    // steps the page index back.
                                    listView.setPullRefreshEnable(true);
                                    if (pageIndex == 0) {
                                        listView.setPullLoadEnable(false);
                                    } else {
                                        pageIndex--;
                                    }
                                    listView.stopLoading();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable t) {
                    if(isAdded()) {
                        LogUtil.e("GroupFragment", "附近onComplete:" + t.getMessage());
                        // Undoes the load-more increment so the next attempt asks for the same
                        // page; page 0 stays at 0.
                        if (pageIndex != 0) {
                            pageIndex--;
                        }
                        handler.sendEmptyMessage(2);
                        // Lets the next visibility change retry the load.
                        needLoad = true;
                    }
                }
            }, params);
        }
    }

    private View.OnClickListener searchClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Only the search bar uses this listener, and it opens group search.
            switch (v.getId()) {
                case R.id.llyt_search:
                    UIHelper.openGroupSearch(getActivity());
                    break;
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // needLoad is cleared at once, so more visibility calls during the 500 ms delay schedule
        // no further loads.
        if (isVisibleToUser && needLoad) {
            needLoad = false;
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    loadGroups(true);
                }
            }, 500);
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }
}
