/*
 * Shows the community posts of the user given in the arguments in a paged XRecyclerView, loaded
 * through a CommunityContentPresenter into a CommunityPostAdapter. pageIndex and refreshing are
 * package-visible; loadData sends pageIndex, and showCircleSubjects refreshes the adapter's posts
 * on refresh and appends them on load-more. A page shorter than pageSize ends load-more, showEmpty
 * gives back a load-more's page, and hideLoading stops both indicators.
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
import com.dortavel.entity.circle.SubjectListEntity;
import com.dortavel.module.circle.CommunityPostAdapter;
import com.dortavel.contract.CircleSubjectContract;
import com.dortavel.community.content.CommunityContentPresenter;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;

/**
 * 个人中心社区发布组件
 */
public class UserInfoIssueFragment extends BaseMvpFragment
        implements CircleSubjectContract.CircleSubjectView {

    private View rootView;
    private XRecyclerView recyclerView;
    private LoadingView loadingView;

    private int userId;

    /**
     * Page sent with each request; starts at 0.
     */
    int pageIndex;
    /**
     * true makes showCircleSubjects call refreshSubjects instead of appendSubjects and keeps
     * showEmpty from stepping pageIndex back.
     */
    boolean refreshing;

    private CommunityPostAdapter adapter;

    private XRecyclerView.LoadingListener refreshListener = new UserInfoIssueRefreshListener(this);

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    public CircleSubjectContract.CircleSubjectPresenter newPresenter() {
        return new CommunityContentPresenter();
    }

    @Override
    public void showMessage(String msg) {
        ActivityNavigator.showToast(getHostActivity(), msg);
    }

    /**
     * userId goes under "UserId", the key onCreate reads, so it survives fragment recreation.
     */
    public static UserInfoIssueFragment newInstance(int userId) {
        UserInfoIssueFragment fragment = new UserInfoIssueFragment();
        Bundle args = new Bundle();
        args.putInt("UserId", userId);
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

    public CircleSubjectContract.CircleSubjectView getContractView() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            userId = getArguments().getInt("UserId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated once; a reused view is removed from its old ViewPager because a view can have
        // only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_user_info_issue, container, false);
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
        adapter = new CommunityPostAdapter(getHostActivity(),true,0);

        recyclerView = (XRecyclerView) rootView.findViewById(R.id.rclv_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getHostActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The first request, with pageIndex still 0, goes out once the adapter is attached.
        loadData();
    }

    /**
     * The cast holds because createPresenter built a CommunityContentPresenter; callers set
     * pageIndex and refreshing first.
     */
    final void loadData() {
        ((CircleSubjectContract.CircleSubjectPresenter) getPresenter()).loadCircleSubjects(pageIndex, userId);
    }

    @Override
    public void showCircleSubjects(ArrayList<SubjectListEntity> data, int pageSize) {
        if (data != null) {
            // pageSize 10 with 7 posts ends load-more; 10 posts re-enable it.
            if(data.size() < pageSize) {
                recyclerView.setNoMore(true);
            } else {
                recyclerView.setLoadingMoreEnabled(true);
            }
            if(refreshing) {
                adapter.refreshSubjects(data);
            } else {
                adapter.appendSubjects(data);
            }
        }
        // Runs even for null data so the loading view follows the adapter.
        updateEmptyState();
    }

    @Override
    public void hideLoading() {
        // Both are stopped because either gesture may have started the request.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    public void updateEmptyState() {
        // Shown only while the adapter is empty; the state is set either way.
        loadingView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        loadingView.setState(6);
    }

    @Override
    public void showEmpty() {
        // After a load-more the page is given back, e.g. 4 becomes 3, so the next load-more
        // repeats it; refreshes and page 0 are untouched.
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
