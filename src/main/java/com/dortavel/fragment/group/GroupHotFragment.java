/*
 * Fragment that lists groups ordered by sortType in a PullToRefreshListView, reusing a cached view
 * the same way as GroupFragment. initViews wires HotRefreshListener, HotItemClickListener, the
 * search click listener and HotHandler, and initAdapter binds HotGroupAdapter to groups. The first
 * time the page is visible, a HotRefreshTask runs after 500 ms. loadData sends PageIndex and Sort,
 * with an empty Keyword, to GroupApi.getGroupList through a HotListSubscriber.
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
import com.dortavel.entity.group.JsonGroupsEntity;
import com.dortavel.module.group.HotGroupAdapter;
import com.dortavel.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

@Deprecated
public class GroupHotFragment extends BaseFragment {

    /**
     * Ensures only the first visible event schedules a load.
     */
    boolean firstLoad = true;
    /**
     * Checked in onResume to reload the list.
     */
    boolean needRefresh = false;
    int pageSize = 20;
    int pageIndex = 0;
    PullToRefreshListView refreshListView;
    HotGroupAdapter adapter;
    private LinearLayout searchLayout;
    ArrayList<JsonGroupsEntity> groups = new ArrayList<JsonGroupsEntity>();
    Handler handler;
    /**
     * Sent as the Sort parameter; this class only assigns it at its declaration.
     */
    private int sortType = 2;
    private View rootView;
    private View cachedView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A view that still has a parent can't be added again, so it is detached from its old
        // parent first.
        if (cachedView != null) {// 对上次视图缓存的移除
            ViewGroup parent = (ViewGroup) cachedView.getParent();
            if (parent != null) {
                parent.removeView(cachedView);
            }
            return cachedView;
        }

        // Reuses the fragment_group layout and its lv_group_list and llyt_search ids.
        rootView = inflater.inflate(R.layout.fragment_group, null);
        initViews();
        initAdapter();
        cachedView = rootView;
        return rootView;
    }

    private void initViews() {
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_group_list);
        searchLayout = (LinearLayout) rootView.findViewById(R.id.llyt_search);

        refreshListView.setLoadMoreEnabled(true);
        // The header starts disabled.
        refreshListView.setHeaderEnabled(false);
        searchLayout.setOnClickListener(searchClickListener);
        refreshListView.setRefreshListener(new HotRefreshListener(this));
        refreshListView.setOnItemClickListener(new HotItemClickListener(this));

        handler = new HotHandler(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            loadData(true);
        }
    }

    private void initAdapter() {
        adapter = new HotGroupAdapter(getActivity(), groups);
        refreshListView.setAdapter(adapter);
    }

    /**
     * A field initializer, so the listener exists before initViews attaches it.
     */
    private View.OnClickListener searchClickListener = new HotSearchClickListener(this);

    final void loadData(boolean loadCache) {
        // Skips the request once the fragment is detached.
        if (!isAdded())
            return;
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("Keyword", "");
        hashMap.put("PageIndex", pageIndex);
        hashMap.put("Sort", sortType);

        GroupApi.getGroupList(new HotListSubscriber(this), hashMap);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && firstLoad) {
            firstLoad = false;
            // firstLoad is cleared before posting, so only one delayed task is ever scheduled.
            new Handler().postDelayed(new HotRefreshTask(this), 500);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
