/*
 * Fragment that lists nearby groups in a PullToRefreshListView. The view is inflated once and
 * cached, so later onCreateView calls reuse it. initViews wires the refresh, item-click and search
 * listeners and the GroupHandler; initData binds the adapter to groups and reads the stored
 * coordinates. The first time the page becomes visible, a GroupRefreshTask is posted after 500 ms.
 * loadData sends Lng, Lat and PageIndex to GroupApi through a GroupListSubscriber, and
 * GroupRefreshListener sets pageIndex before each call.
 */
package com.dortavel.fragment.group;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dortavel.api.GroupApi;
import com.dortavel.base.BaseFragment;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.group.JsonGroupsItemEntity;
import com.dortavel.module.group.GroupListAdapter;
import com.dortavel.util.PreferenceStore;
import com.dortavel.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

@Deprecated
public class GroupFragment extends BaseFragment {

    /**
     * Guards the one-time delayed load in setUserVisibleHint.
     */
    boolean firstLoad = true;
    /**
     * When set, onResume reloads the list.
     */
    boolean needRefresh = false;
    /**
     * Page size used by GroupHandler to judge whether another page may exist.
     */
    int pageSize = 20;
    int pageIndex = 0;
    PullToRefreshListView refreshListView;
    GroupListAdapter adapter;
    private LinearLayout searchLayout;
    ArrayList<JsonGroupsItemEntity> groups = new ArrayList<>();
    Handler handler;
    private double latitude = 0;
    private double longitude = 0;

    private View rootView;
    private View cachedView;

    /**
     * GroupHandler compares this with pageSize * (pageIndex + 1) to enable or disable load-more.
     */
    int totalCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A view that still has a parent can't be added again, so it is detached first;
        // siblings in that parent are left in place.
        if (cachedView != null) {// 对上次视图缓存的移除
            ViewGroup parent = (ViewGroup) cachedView.getParent();
            if (parent != null) {
                parent.removeView(cachedView);
            }
            return cachedView;
        }

        // Inflated with a null parent; the container attaches the returned view.
        rootView = inflater.inflate(R.layout.fragment_group, null);
        initViews();
        initData();
        cachedView = rootView;
        return rootView;
    }

    private void initViews() {
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_group_list);
        searchLayout = (LinearLayout) rootView.findViewById(R.id.llyt_search);

        // The header starts disabled; GroupHandler re-enables it when a load finishes.
        refreshListView.setLoadMoreEnabled(true);
        refreshListView.setHeaderEnabled(false);
        searchLayout.setOnClickListener(searchClickListener);
        refreshListView.setRefreshListener(new GroupRefreshListener(this));
        refreshListView.setOnItemClickListener(new GroupItemClickListener(this));

        // GroupHandler reads refreshListView, so it is created after the list view is looked up.
        handler = new GroupHandler(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            loadData(true);
        }


    }

    private void initData() {
        adapter = new GroupListAdapter(getActivity(), groups);
        refreshListView.setAdapter(adapter);

        // Coordinates are stored as strings in the "dk_Local" preferences; the "0" default makes a
        // missing value parse to 0.0.
        PreferenceStore mySP = new PreferenceStore(getActivity().getApplicationContext(), "dk_Local");
        latitude = Double.parseDouble(mySP.getString("lat", "0"));
        longitude = Double.parseDouble(mySP.getString("lng", "0"));
        // When both values are 0, fixed fallback coordinates are used instead.
        if (latitude == 0 && longitude == 0) {
            latitude = 22.5410;
            longitude = 114.0620;
        }

    }

    /**
     * A field initializer, so the listener already exists when initViews attaches it.
     */
    private View.OnClickListener searchClickListener = new SearchClickListener(this);

    final void loadData(boolean loadCache) {
        // Requests made after the fragment is detached are dropped.
        if (!isAdded())
            return;
        HashMap<String, Object> hashMap = new HashMap<>();
        // Keyword is always sent empty; position and page come from the fields.
        hashMap.put("Keyword", "");
        hashMap.put("Lng", longitude);
        hashMap.put("Lat", latitude);
        hashMap.put("PageIndex", pageIndex);

        GroupApi.getNearbyGroups(new GroupListSubscriber(this), hashMap);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fires once, 500 ms after the page first becomes visible; later visibility changes do not
        // reload.
        if (isVisibleToUser && firstLoad) {
            firstLoad = false;
            new Handler().postDelayed(new GroupRefreshTask(this), 500);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
