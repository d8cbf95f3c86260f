/*
 * Shows a user's community replies in a paged XRecyclerView, loaded through a
 * CommentReplyPresenter. The fragment keeps its own replies list: each page is added to it, after
 * clearing it on refresh, and the whole list is passed to the adapter again. pageIndex and
 * refreshing are package-visible and drive loadData, showReplies and showEmpty; hideLoading stops
 * both indicators. The cached root view is detached from its old ViewPager before reuse.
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
import com.dortavel.entity.messagenotify.ReplyEntity;
import com.dortavel.module.adapter2.InteractAdapter;
import com.dortavel.contract.ReplyContract;
import com.dortavel.community.content.CommentReplyPresenter;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心社区回复组件
 */
public class UserInfoInteractFragment extends BaseMvpFragment
        implements ReplyContract.ReplyView {

    private View rootView;
    private XRecyclerView recyclerView;
    private LoadingView loadingView;

    private int userId;

    /**
     * Page sent with each request; starts at 0.
     */
    int pageIndex;
    /**
     * true makes showReplies clear the list first and keeps showEmpty from stepping pageIndex
     * back.
     */
    boolean refreshing;

    private InteractAdapter adapter;
    /**
     * Every loaded page accumulates here; the whole list goes to setReplies after each page.
     */
    List<ReplyEntity> replies = new ArrayList<>();

    private XRecyclerView.LoadingListener refreshListener = new UserInfoInteractRefreshListener(this);

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    public ReplyContract.ReplyPresenter newPresenter() {
        return new CommentReplyPresenter();
    }

    @Override
    public void showMessage(String msg) {
        ActivityNavigator.showToast(getHostActivity(), msg);
    }

    /**
     * userId goes under "UserId", the key onCreate reads, so it survives fragment recreation.
     */
    public static UserInfoInteractFragment newInstance(int userId) {
        UserInfoInteractFragment fragment = new UserInfoInteractFragment();
        Bundle args = new Bundle();
        args.putInt("UserId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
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

    public ReplyContract.ReplyView getContractView() {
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
            rootView = inflater.inflate(R.layout.fragment_user_info_interact, container, false);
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
        adapter = new InteractAdapter(getHostActivity());
        adapter.setOnReplyClickListener(new UserInfoInteractItemClickListener(this));

        recyclerView = (XRecyclerView) rootView.findViewById(R.id.rclv_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getHostActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        loadData();
    }

    /**
     * Sends the current pageIndex; the cast holds because createPresenter built a
     * CommentReplyPresenter.
     */
    final void loadData() {
        ((ReplyContract.ReplyPresenter) getPresenter()).loadReplies(pageIndex, userId);
    }

    @Override
    public void showReplies(List<ReplyEntity> data, int pageSize) {
        if (data != null) {
            // pageSize 10 with 7 replies ends load-more; 10 replies re-enable it.
            if(data.size() < pageSize) {
                recyclerView.setNoMore(true);
            } else {
                recyclerView.setLoadingMoreEnabled(true);
            }
            // With 20 shown, a refresh returning 10 leaves 10, while a load-more of 10 gives 30.
            if(refreshing) {
                replies.clear();
            }
            replies.addAll(data);
            adapter.setReplies(replies);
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
        loadingView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        loadingView.setState(6);
    }

    @Override
    public void showEmpty() {
        // Gives back a load-more's page, e.g. 2 becomes 1, so it is requested again; refreshes and
        // page 0 are untouched.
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
