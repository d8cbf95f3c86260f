/*
 * Shows the posts a user has published in a paged, pull-to-refresh list. The user id comes from
 * the arguments that newInstance sets. Creating the view for the first time sets up the adapter
 * and loads page 0 through the presenter, and pull or scroll events then request more pages.
 * Unlike the interactions list, this fragment keeps no list of its own, so CommunityPostAdapter
 * holds all loaded posts. Results arrive through onPostsLoaded or onLoadFailed, and onLoadFinished
 * resets both list indicators.
 */
package com.dortavel.personalcenter.fragment;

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
import com.dortavel.circle.adapter.CommunityPostAdapter;
import com.dortavel.circle.entity.SubjectListEntity;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.util.ToastUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.personalcenter.contract.UserInfoIssueContract;
import com.dortavel.personalcenter.presenter.UserInfoIssuePresenter;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;

/**
 * 个人中心-发布帖子
 */
public class UserInfoIssueFragment extends BaseMvpFragment implements UserInfoIssueContract.IView {
    private View rootView;
    private XRecyclerView recyclerView;
    private LoadingView loadingView;
    /**
     * Read from the "UserId" argument in onCreate, and 0 if none was supplied.
     */
    private int userId;
    private CommunityPostAdapter postAdapter;
    /**
     * Zero-based page number that loadData sends. It is reset on refresh, incremented on
     * load-more, and decremented when a load-more fails.
     */
    private int pageIndex;
    /**
     * Decides whether onPostsLoaded replaces or appends. It is false for the first load, which
     * appends to the empty adapter.
     */
    private boolean isRefresh;

    @Override
    public Presenter providePresenter() {
        return createPresenter();
    }

    @Override
    public MvpView provideView() {
        return getMvpView();
    }

    @Override
    public Context getContext() {
        return getHostActivity();
    }

    public static UserInfoIssueFragment newInstance(int userId) {
        UserInfoIssueFragment fragment = new UserInfoIssueFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("UserId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public UserInfoIssueContract.IPresenter createPresenter() {
        return new UserInfoIssuePresenter();
    }

    public UserInfoIssueContract.IView getMvpView() {
        return this;
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(getHostActivity(), msg);
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getInt("UserId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once and then reused. The first build also starts the initial
        // load.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_user_info_issue,container,false);
            initViews();
            initAdapter();
        } else {
            // Detaches the kept view from its old ViewPager, because Android will not attach a
            // view that already has a parent.
            ViewPager parent = (ViewPager) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initViews() {
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.rclv_content);
        recyclerView.setLoadingListener(loadingListener);
        loadingView = (LoadingView) rootView.findViewById(R.id.pro_view);
    }

    private void initAdapter() {
        postAdapter = new CommunityPostAdapter(getHostActivity(), true, 0);

        recyclerView = (XRecyclerView) rootView.findViewById(R.id.rclv_content);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getHostActivity());
        recyclerView.setLayoutManager(linearLayoutManager);//给RecyclerView设置布局管理器为线性
        recyclerView.setAdapter(postAdapter);
        // The first request goes out with pageIndex 0.
        loadData();
    }

    /**
     * The getPresenter() result must implement the contract interface for this cast to succeed.
     */
    private void loadData() {
        ((UserInfoIssueContract.IPresenter) getPresenter()).loadPosts(pageIndex, userId);
    }


    @Override
    public void onPostsLoaded(ArrayList<SubjectListEntity> list, int pageSize) {
        // A null list changes neither the items nor the paging state, and only the loading view is
        // updated.
        if (list != null) {
            // Fewer items than pageSize means this was the last page. For example, 7 of 10 calls
            // noMoreLoading.
            if (list.size() < pageSize)
                recyclerView.noMoreLoading();
            else
                recyclerView.setLoadingMoreEnabled(true);

            // A refresh replaces the adapter's items; a load-more or the first load appends to
            // them.
            if (isRefresh) {
                postAdapter.setItems(list);
            } else {
                postAdapter.addItems(list);
            }
        }
        updateLoadingView();
    }

    @Override
    public void onLoadFinished() {
        // One callback covers both refresh and load-more, so both are completed.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    private XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            isRefresh = true;
            pageIndex = 0;
            loadData();
        }

        @Override
        public void onLoadMore() {
            isRefresh = false;
            pageIndex++;
            loadData();
        }
    };


    public void updateLoadingView() {
        // The loading view is shown only while the adapter is empty.
        loadingView.setVisibility(postAdapter.getDataCount() == 0 ? View.VISIBLE : View.GONE);
        loadingView.setState(6);
    }


    @Override
    public void onLoadFailed() {
        // Rolls back a failed load-more, so pageIndex 3 becomes 2 and the next scroll requests
        // page 3 again. A failed refresh keeps pageIndex at 0.
        if (!isRefresh && pageIndex > 0) {
            pageIndex--;
        }
        loadingView.setVisibility(postAdapter.getDataCount() == 0 ? View.VISIBLE : View.GONE);
        loadingView.setState(33);
    }

    /**
     * Guarded because it may be called before the view exists.
     */
    public void setPullRefreshEnabled(boolean enable) {
        if (recyclerView != null)
            recyclerView.setPullRefreshEnabled(enable);
    }
}
