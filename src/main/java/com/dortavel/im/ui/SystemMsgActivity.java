/*
 * System message list screen driven by SystemMsgPresenter through the SystemMsgContract view
 * callbacks. onCreate binds the views, shows the loading view and asks the presenter to refresh;
 * pull-to-refresh and load-more also go back to the presenter. showList creates the adapter for
 * the first list and copies later lists into its data. The error callbacks toast when rows are
 * already shown, and otherwise put an error state into the loading view.
 */
package com.dortavel.im.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortavel.base.mvp.view.support.BaseMvpCompatActivity;
import com.dortavel.common.util.ToastUtils;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.ISystemMsg;
import com.dortavel.im.contract.SystemMsgContract;
import com.dortavel.im.module.SystemMsgAdapter;
import com.dortavel.im.presenter.SystemMsgPresenter;
import com.dortavel.util.CollectionUtils;
import com.dortavel.search.SearchUtils;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;

/**
 * 系统消息
 */

public class SystemMsgActivity extends BaseMvpCompatActivity<SystemMsgContract.PresenterActions, SystemMsgContract.ViewActions> implements XRecyclerView.LoadingListener, SystemMsgContract.ViewActions {

    @BindView(R.id.tv_title)
    FontTextView mTitleTv;
    @BindView(R.id.rv_asm_content)
    XRecyclerView mContentRv;
    @BindView(R.id.lv_asm_state)
    LoadingView mLoadingView;

    private SystemMsgAdapter msgAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_msg);
        // Binding runs after setContentView, since it looks the annotated views up in the inflated
        // layout.
        ButterKnife.bind(this);

        mTitleTv.setText("系统消息");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mContentRv.setLayoutManager(layoutManager);
        mContentRv.setLoadingListener(this);
        // The loading view starts out visible and the list hidden until the first list arrives.
        setLoadingState(true, 32);
        mLoadingView.setOnButtonClickListener(new SystemMsgButtonListener(this));
        getPresenter().refresh();
    }

    @OnClick(R.id.imgbtn_back)
    void onBackClick(){
        finish();
    }

    @Override
    public void onRefresh() {
        getPresenter().refresh();
    }

    @Override
    public void onLoadMore() {
        getPresenter().loadMore();
    }

    @Override
    public void showNetworkError() {
        // The empty message means no toast when rows are already on screen.
        showError("", 37);
    }

    @Override
    public void showServerError() {
        showError("加载失败", 36);
    }

    @Override
    public void showError(String msg) {
        // Uses the same state, 36, as showServerError.
        showError(msg, 36);
        if ( !TextUtils.isEmpty(msg) )
            ToastUtils.show(getContext(), msg);
    }

    @Override
    public void showPageState(boolean refresh, boolean loadMore, boolean noMore) {
        // noMore is not used; only the refresh and load-more flags reach SearchUtils.
        SearchUtils.updateRefreshState(refresh, loadMore, mContentRv);
    }

    @Override
    public void showList(ArrayList<ISystemMsg> list) {
        // The first list becomes the adapter's data; later lists are copied into it by
        // refreshList.
        if ( msgAdapter == null ) {
            msgAdapter = new SystemMsgAdapter(this, list);
            mContentRv.setAdapter(msgAdapter);
        } else {
            refreshList(list);
        }
        // An empty list swaps the list for the loading view, set to state 0.
        setLoadingState(list.size() == 0, 0);
    }

    /**
     * When list is the adapter's own data, clearing it first would empty both. In that case the
     * copy is skipped and only notifyDataSetChanged() runs.
     */
    private void refreshList(ArrayList<ISystemMsg> list) {
        if ( msgAdapter.getData() != null && msgAdapter.getData() != list ) {
            msgAdapter.getData().clear();
            msgAdapter.getData().addAll(list);
        }
        msgAdapter.notifyDataSetChanged();
    }

    private void setLoadingState(boolean showNoData, int loadingState) {
        mLoadingView.setState(loadingState);
        // Exactly one of the loading view and the list is visible at a time.
        int noDataVisible = showNoData ? View.VISIBLE : View.GONE;
        int rvVisible = showNoData ? View.GONE : View.VISIBLE;

        mLoadingView.setVisibility(noDataVisible);
        mContentRv.setVisibility(rvVisible);
    }

    /**
     * With an adapter that holds rows, the error goes to a toast and the list stays visible.
     * Otherwise, including before any adapter exists, the loading view replaces the list.
     */
    private void showError(String msg, int loadingState) {
        if ( msgAdapter != null && CollectionUtils.isListNotEmpty(msgAdapter.getData()) ) {
            if ( !TextUtils.isEmpty(msg) )
                ToastUtils.show(getContext(), msg);
            mContentRv.loadMoreComplete();
            mContentRv.refreshComplete();
            // Load-more is turned back on after a failure so that the page can be requested again.
            mContentRv.setLoadingMoreEnabled(true);
        } else {
            mLoadingView.setState(loadingState);
            mLoadingView.setVisibility(View.VISIBLE);
            mContentRv.setVisibility(View.GONE);
        }
    }

    @Override
    public SystemMsgContract.PresenterActions createPresenter() {
        return new SystemMsgPresenter();
    }

    @Override
    public SystemMsgContract.ViewActions getUiRealization() {
        return this;
    }

    /**
     * The activity serves as its own Context, for example for the toasts above.
     */
    @Override
    public Context getContext() {
        return this;
    }
}
