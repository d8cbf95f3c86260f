/*
 * Lists one user's house sources of one source type in a paged XRecyclerView, loaded through a
 * ProjectSourcePresenter. pageIndex and refreshing are package-visible; loadData sends pageIndex,
 * and showProjectSources uses refreshing to replace or append each page. A page shorter than
 * pageSize ends load-more, and showEmpty gives back a load-more's page. The cached root view is
 * detached from its old ViewPager before reuse.
 */
package com.dortavel.fragment.personalcenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.base.mvp.view.MvpView;
import com.dortavel.base.mvp.view.support.BaseMvpFragment;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.personalcenter.ProjectSourceItem;
import com.dortavel.module.adapter2.HouseListAdapter;
import com.dortavel.contract.ProjectSourceContract;
import com.dortavel.community.content.ProjectSourcePresenter;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.widget.LoadingView;

import java.util.List;

/**
 * 个人中心房源组件
 */
public class UserInfoHouseFragment extends BaseMvpFragment
        implements ProjectSourceContract.ProjectSourceView {

    private View rootView;
    private XRecyclerView recyclerView;
    private LoadingView loadingView;

    private int userId;
    /**
     * The pager creates one instance with 1 and one with 2; it is passed to the presenter
     * unchanged.
     */
    private int sourceType;

    /**
     * Page sent with each request; starts at 0.
     */
    int pageIndex;
    /**
     * true makes showProjectSources replace the houses and keeps showEmpty from stepping pageIndex
     * back.
     */
    boolean refreshing;

    private HouseListAdapter adapter;

    private XRecyclerView.LoadingListener refreshListener = new UserInfoHouseRefreshListener(this);

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    public ProjectSourceContract.ProjectSourcePresenter newPresenter() {
        return new ProjectSourcePresenter();
    }

    @Override
    public void showMessage(String msg) {
        ActivityNavigator.showToast(getHostActivity(), msg);
    }

    /**
     * Both values go under the keys onCreate reads, so they survive fragment recreation.
     */
    public static UserInfoHouseFragment newInstance(int userId, int sourceType) {
        UserInfoHouseFragment fragment = new UserInfoHouseFragment();
        Bundle args = new Bundle();
        args.putInt("UserId", userId);
        args.putInt("SourceType", sourceType);
        fragment.setArguments(args);
        return fragment;
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public Context getContext() {
        return getHostActivity();
    }


    @Override
    public MvpView getUiRealization() {
        return getContractView();
    }

    public ProjectSourceContract.ProjectSourceView getContractView() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            userId = getArguments().getInt("UserId");
            sourceType = getArguments().getInt("SourceType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated once; a reused view is removed from its old ViewPager parent because a view can
        // have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_userinfo_house, container, false);
            initViews();
            initRecyclerView();
        } else {
            ViewPager parent = (ViewPager) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initViews() {
        loadingView = (LoadingView) rootView.findViewById(R.id.pro_view);
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.rclv_content);
        recyclerView.setLoadingListener(refreshListener);
    }

    private void initRecyclerView() {
        adapter = new HouseListAdapter(getHostActivity());
        adapter.setOnHouseClickListener(new UserInfoHouseItemClickListener(this));

        recyclerView = (XRecyclerView) rootView.findViewById(R.id.rclv_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getHostActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The first request uses pageIndex 0 and goes out once the adapter is attached.
        loadData();
    }

    /**
     * Uses the current pageIndex, so callers set it first; the cast holds because createPresenter
     * built a ProjectSourcePresenter.
     */
    final void loadData() {
        ((ProjectSourceContract.ProjectSourcePresenter) getPresenter()).loadProjectSources(pageIndex, sourceType, userId);
    }

    @Override
    public void showProjectSources(List<ProjectSourceItem> data, int pageSize) {
        if (data != null) {
            // With pageSize 10, 7 items end load-more while 10 items re-enable it.
            if(data.size() < pageSize) {
                recyclerView.setNoMore(true);
            } else {
                recyclerView.setLoadingMoreEnabled(true);
            }
            // refreshing chooses between replace and append, so it must be set before each load.
            if(refreshing) {
                adapter.setHouses(data);
            } else {
                adapter.appendHouses(data);
            }
        }
        // Runs even for null data so the loading view follows the adapter.
        updateEmptyState();
    }


    @Override
    public void hideLoading() {
        // Both indicators are stopped because either gesture may have started the request.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    public void updateEmptyState() {
        loadingView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        loadingView.setState(6);
    }

    @Override
    public void showEmpty() {
        // After a load-more the page is given back, e.g. 3 becomes 2, so the next load-more asks
        // for 3 again; refreshes and page 0 are left alone.
        if (!refreshing && pageIndex > 0)
            pageIndex--;
        loadingView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        loadingView.setState(33);
    }

    public void setRefreshEnabled(boolean enabled) {
        // Ignored until onCreateView has found the list.
        if (recyclerView != null) {
            recyclerView.setPullRefreshEnabled(enabled);
        }
    }
}
