/*
 * Shows the groups of the user whose id arrives in the arguments, in an XRecyclerView with
 * load-more switched off, loading them through a UserInfoGroupPresenter. onCreate reads that id
 * and the signed-in user; onCreateView inflates the layout once, wires the list and sends the
 * first request. The contract callbacks fill the adapter and show the loading view only while the
 * adapter is empty. The root view is cached and detached from its old ViewPager before being
 * returned again.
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
import com.dortavel.dao.entity.User;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.personalcenter.UserInfoGroupList;
import com.dortavel.module.adapter2.UserInfoGroupAdapter;
import com.dortavel.contract.UserInfoGroupContract;
import com.dortavel.community.content.UserInfoGroupPresenter;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.UserSettingsStore;
import com.dortavel.widget.LoadingView;

/**
 * 个人中心群组组件
 */
public class UserInfoGroupFragment extends BaseMvpFragment
        implements UserInfoGroupContract.UserInfoGroupView {

    private View rootView;
    private XRecyclerView recyclerView;
    private LoadingView loadingView;

    /**
     * Stays 0 if no arguments were given.
     */
    private int userId;

    UserInfoGroupAdapter adapter;

    public UserSettingsStore sessionHelper;
    public User userDao;

    /**
     * Built at construction, before any view exists; initViews attaches it to the list.
     */
    private XRecyclerView.LoadingListener refreshListener = new UserInfoGroupRefreshListener(this);

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    public UserInfoGroupContract.UserInfoGroupPresenter newPresenter() {
        return new UserInfoGroupPresenter();
    }

    @Override
    public void showMessage(String msg) {
        ActivityNavigator.showToast(getHostActivity(), msg);
    }

    /**
     * Stores userId under "UserId", the key onCreate reads back; fragment arguments survive
     * fragment recreation.
     */
    public static UserInfoGroupFragment newInstance(int userId) {
        UserInfoGroupFragment fragment = new UserInfoGroupFragment();
        Bundle args = new Bundle();
        args.putInt("UserId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    /**
     * Returns the host activity, so getContext and getHostActivity give the same object.
     */
    @Override
    public Context getContext() {
        return getHostActivity();
    }


    @Override
    public MvpView getUiRealization() {
        return getContractView();
    }

    public UserInfoGroupContract.UserInfoGroupView getContractView() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loaded here because initRecyclerView compares its id against userId.
        sessionHelper = new UserSettingsStore(getHostActivity());
        userDao = sessionHelper.getUser();

        if (getArguments() != null) {
            userId = getArguments().getInt("UserId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated only once; a cached view still attached to its old ViewPager is removed first,
        // since a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_user_info_group, container, false);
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
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.rclv_content);
        recyclerView.setLoadingListener(refreshListener);
        loadingView = (LoadingView) rootView.findViewById(R.id.pro_view);
    }

    private void initRecyclerView() {
        adapter = new UserInfoGroupAdapter(getHostActivity());
        // true only when the shown user differs from the signed-in user: userId 5 with signed-in
        // id 7 gives true, 5 with 5 gives false.
        adapter.setEditable(userId != userDao.getUserId());
        adapter.setOnGroupClickListener(new UserInfoGroupItemClickListener(this));

        recyclerView = (XRecyclerView) rootView.findViewById(R.id.rclv_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getHostActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Load-more stays off because all groups come in one request; hideLoading sets this again
        // after each load.
        recyclerView.setNoMore(true);

        loadData();
    }

    /**
     * The cast holds because createPresenter returned a UserInfoGroupPresenter through the
     * contract type.
     */
    final void loadData() {
        ((UserInfoGroupContract.UserInfoGroupPresenter) getPresenter()).loadGroups(userId);
    }

    @Override
    public void showGroups(UserInfoGroupList data) {
        // A null result keeps the current groups but still updates the loading view.
        if (data != null) {
            adapter.setGroups(data.List);
        }
        updateEmptyState();
    }

    @Override
    public void hideLoading() {
        recyclerView.refreshComplete();
        recyclerView.setNoMore(true);
    }

    public void updateEmptyState() {
        // Shown only while the adapter holds no items; the state is set either way.
        loadingView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        loadingView.setState(6);
    }

    @Override
    public void showEmpty() {
        // Same visibility rule as updateEmptyState, with a different state.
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
