/*
 * Holds one user's posts in a vertical list. onCreate reads userId from the arguments set by
 * newInstance, onCreateView inflates and binds once, and initViews sets the layout, adapter and
 * loading listener before the first loadData. showEmptyState, showLoadError and finishRefresh are
 * the public hooks for the loading view and the list's refresh animations. The response handler
 * lives in a field and is cancelled in onDestroy.
 */
package com.dortavel.fragment.personalcenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dortavel.api.CommentReportApi;
import com.dortavel.base.BaseFragment;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.module.circle.CommunityPostAdapter;
import com.dortavel.net.StringObserver;
import com.dortavel.widget.LoadingView;

/**
 * Posts published by a user, paged by pageIndex with pull-to-refresh and load-more. Responses are
 * handled by StoreAllPublishSubscriber.
 */
public class StoreAllPublishFragment extends BaseFragment {
    @BindView(R.id.rclv_content)
    XRecyclerView rclv_content;
    @BindView(R.id.pro_view)
    LoadingView pro_view;
    CommunityPostAdapter postAdapter;
    /**
     * Sent as the page number on every loadData call.
     */
    int pageIndex;//分页页码
    int pageSize = 20;
    boolean firstPage;
    private int userId;

    private View rootView;
    private Unbinder unbinder;

    public static StoreAllPublishFragment newInstance(int userId) {
        StoreAllPublishFragment fragment = new StoreAllPublishFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("UserId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Falls back to 0 when the key is missing; without arguments at all userId also stays
            // 0.
            userId = getArguments().getInt("UserId", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, binding and the first load happen only on the first call; later calls reuse
        // the view with its loaded posts.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_user_info_issue, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initViews();
        } else {
            //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootView已经有parent的错误。
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initViews() {
        rclv_content.setLoadingListener(refreshListener);
        postAdapter = new CommunityPostAdapter(getContext(), true, 0);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rclv_content.setLayoutManager(manager);
        rclv_content.setAdapter(postAdapter);
        loadData();
    }

    /**
     * Field initialisers run in declaration order before any method, so refreshListener and
     * requestCallback exist before initViews or loadData use them, even though they are declared
     * below those methods.
     */
    private XRecyclerView.LoadingListener refreshListener = new StoreAllPublishRefreshListener(this);

    final void loadData() {
        // Requests the page held in pageIndex for userId and sends the reply to requestCallback.
        CommentReportApi.getUserSubjectList(userId, pageIndex, requestCallback);
    }

    private StringObserver requestCallback = new StoreAllPublishSubscriber(this);


    public void showEmptyState() {
        // The loading view is visible only when the adapter has no items. State 6 is set in both
        // cases.
        pro_view.setVisibility(postAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        pro_view.setState(6);
    }

    public void finishRefresh() {
        // Stops both the pull-to-refresh and the load-more animations, whichever is running.
        rclv_content.refreshComplete();
        rclv_content.loadMoreComplete();
    }

    public void showLoadError() {
        pro_view.setVisibility(postAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        // Same visibility rule as showEmptyState but with state 33. An error while posts are shown
        // keeps the view hidden, so the posts stay on screen.
        pro_view.setState(33);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is still null if onCreateView never ran, and the check skips unbinding then.
        if (unbinder != null) {
            unbinder.unbind();
        }
        requestCallback.cancel();
    }
}
