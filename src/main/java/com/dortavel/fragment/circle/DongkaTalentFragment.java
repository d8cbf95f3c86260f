/*
 * Shows a paged list of community users for one tab and project, and loads the first page only
 * when the fragment first becomes visible. newInstance stores the tab and project in the
 * arguments, which initAdapter reads after initViews has built the views. setUserVisibleHint posts
 * DongkaTalentLoadRunnable once. loadData requests a page through CommunityApi with a
 * DongkaTalentSubscriber, and the adapter is given dataList itself.
 */
package com.dortavel.fragment.circle;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortavel.api.CommunityApi;
import com.dortavel.base.BaseFragment;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.circle.DongkaTalentEntity;
import com.dortavel.module.circle.DongkaTalentAdapter;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;

public class DongkaTalentFragment extends BaseFragment {
    private View view;
    LoadingView loadingView;
    XRecyclerView recyclerView;
    DongkaTalentAdapter adapter;
    boolean firstLoad = true;
    private int projectId;
    private int tabType = 0;

    /**
     * The same list object is handed to the adapter in initAdapter.
     */
    ArrayList<DongkaTalentEntity> dataList = new ArrayList<>();

    int pageIndex = 0;
    /**
     * Page size used to turn pageIndex into the request's Start offset.
     */
    int pageSize = 20;

    /**
     * Holds the inflated view across view re-creation; set only after initViews and initAdapter
     * have finished.
     */
    private View cachedView;

    public static DongkaTalentFragment newInstance(int tab, int project) {
        DongkaTalentFragment fragment = new DongkaTalentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("Tab", tab);
        bundle.putInt("ProjectId", project);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public DongkaTalentFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (cachedView != null) {
            ViewGroup parent = (ViewGroup) cachedView.getParent();
            if (parent != null) {
                parent.removeView(cachedView);
            }
            return cachedView;
        }

        // Inflated with no parent, so the layout's root layout parameters are not resolved against
        // the container.
        view = inflater.inflate(R.layout.fragment_community_num_list, null);
        initViews();
        // Must follow initViews, since it sets the adapter on the recycler view found there.
        initAdapter();
        cachedView = view;
        return view;
    }

    private void initViews() {
        loadingView = (LoadingView) view.findViewById(R.id.pro_view);
        recyclerView = (XRecyclerView) view.findViewById(R.id.lv_community_num_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setRefreshing(true);
        recyclerView.setLoadingListener(new DongkaTalentRefreshListener(this));
        loadingView.setOnButtonClickListener(new DongkaTalentRetryListener(this));
    }

    private void initAdapter() {
        Bundle arg = getArguments();
        // Without arguments, tabType and projectId stay 0.
        if (arg != null) {
            tabType = arg.getInt("Tab", 0);
            projectId = arg.getInt("ProjectId", 0);
        }
        adapter = new DongkaTalentAdapter(this, dataList);
        recyclerView.setAdapter(adapter);
    }


    /**
     * A refresh hides the list behind the loading state; otherwise the loading view is hidden.
     * Both paths then request data.
     */
    final void showLoading(boolean isRefresh) {
        if (isRefresh) {
            recyclerView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setState(LoadingView.STATE_LOADING);
        } else {
            loadingView.setVisibility(View.GONE);
        }
        loadData();
    }

    public void loadData() {
        HashMap<String, Object> options = new HashMap<>();
        // Start is an item offset, not a page number: pageIndex 2 with pageSize 20 sends 40.
        options.put("Start", pageIndex * pageSize);
        options.put("TabType", tabType);
        options.put("CommunityId", projectId);
        CommunityApi.getCommunityUserPage(new DongkaTalentSubscriber(this), options);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // firstLoad makes this fire only the first time the page becomes visible; the load is
        // posted 500 ms later on the calling thread's looper.
        if (isVisibleToUser && firstLoad) {
            firstLoad = false;
            new Handler().postDelayed(new DongkaTalentLoadRunnable(this), 500);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
