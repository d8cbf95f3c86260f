/*
 * Shows a list of recommended users that can be picked for an invite. The first load is requested
 * when the view is first set up, and pull to refresh reloads. Load more asks the presenter for the
 * next part only when rows are already shown. Results arrive in onData, which copies them into the
 * adapter and switches between the list and the loading view; the three failure callbacks go
 * through setLoadFailStatus. A tapped row passes the user's name, id and face to the activity when
 * that activity implements InviteStateListener.
 */
package com.dortavel.dongdongbroker.search.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dortavel.module.contract.search.RcmdContract;
import com.dortavel.base.mvp.view.support.BaseMvpFragment;
import com.dortavel.common.util.ToastUtils;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.module.recycler.MultiItemTypeAdapter;
import com.dortavel.search.InviteStateListener;
import com.dortavel.search.SearchUtils;
import com.dortavel.search.presenter.SearchRcmdPresenter;
import com.dortavel.util.CollectionUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.search.SearchRcmdEntity;
import com.dortavel.module.search.SearchRecommendAdapter;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;

/**
 * 搜索-推荐
 */

public class SearchRcmdFragment extends BaseMvpFragment<RcmdContract.RcmdPresenter, RcmdContract.RcmdView>
        implements RcmdContract.RcmdView<SearchRcmdEntity>, XRecyclerView.LoadingListener, MultiItemTypeAdapter.OnRecyclerItemClickListener {
    @BindView(R.id.rv_fsr_content)
    XRecyclerView                     mRv;
    @BindView(R.id.lv_fsr_loading)
    LoadingView                       mLoadingView;
    Unbinder                          unbinder;
    private View                      mRootView;
    private SearchRecommendAdapter    mAdapter;
    private LinearLayoutManager       mLinearLayoutManager;
    /**
     * Set in onActivityCreated only if the activity implements InviteStateListener; while it is
     * null, taps are ignored.
     */
    private InviteStateListener       mActivityListener;

    @Override
    public RcmdContract.RcmdPresenter createPresenter() {
        return new SearchRcmdPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so the kept root is detached from its old parent
        // before it is returned again.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            mRootView = inflater.inflate(R.layout.fragment_search_rcmd, container, false);
        }
        unbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mActivityListener == null) {
            if (getActivity() instanceof InviteStateListener) {
                mActivityListener = (InviteStateListener)getActivity();
            }
        }
    }

    private void initUi() {
        // mLinearLayoutManager marks that this setup, including the first load, has run. Later
        // views built from the kept root skip it, so returning to the page does not refetch.
        if (mLinearLayoutManager == null) {
            getPresenter().loadData();
            mLinearLayoutManager = new LinearLayoutManager(getActivity());
            mRv.setLayoutManager(mLinearLayoutManager);
            mRv.setLoadingListener(this);
            mLoadingView.setState(32);
            mLoadingView.setOnButtonClickListener(new LoadingView.OnButtonClickListener() {
                @Override public void btnClick(int state) {
                    // Retries only in the two failure states setLoadFailStatus receives: -1 from
                    // onDataNetworkException and 33 from onDataFail and onDataException.
                    if (state == -1 || state == 33) {
                        getPresenter().loadData();
                    }
                }
            });
            mAdapter = new SearchRecommendAdapter(getContext(), R.layout.item_search_rcmd, new ArrayList<SearchRcmdEntity>());
            mAdapter.setOnItemClickListener(this);
            mRv.setAdapter(mAdapter);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only delegates; nothing here depends on visibility, because the first load is tied to
        // initUi.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bind in onCreateView; the bound fields stay null until the next bind.
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        getPresenter().loadData();
    }

    @Override
    public void onLoadMore() {
        // When the list is empty, load more asks the presenter for nothing.
        if (CollectionUtils.hasListItems(mAdapter)) {
            getPresenter().loadMore();
        }
    }

    @Override
    public void onDataStatus(boolean isPullUpRefresh, boolean isPullDownRefresh, boolean canDragDown) {
        SearchUtils.updateRefreshState(isPullUpRefresh, isPullDownRefresh, mRv);
    }

    @Override public void onData(ArrayList<SearchRcmdEntity> list) {
        // initUi has normally created mAdapter already; if not, the adapter is built around the
        // incoming list itself.
        if (mAdapter == null) {
            mAdapter = new SearchRecommendAdapter(getContext(), R.layout.item_search_rcmd, list);
            mAdapter.setOnItemClickListener(this);
            mRv.setAdapter(mAdapter);
        } else {
            notifyAdapter(list);
        }
        // list must not be null. An empty result shows the loading view in state 0 in place of the
        // list.
        setLoadViewVisibility(list.size() == 0, 0);
    }

    @Override
    public void onDataFail(String message) {
        setLoadFailStatus(message, 33);
    }

    @Override
    public void onDataNetworkException() {
        // The empty message means no toast is shown for the network case.
        setLoadFailStatus("", -1);
    }

    @Override
    public void onDataException() {
        setLoadFailStatus("加载失败", 33);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        SearchRcmdEntity item = mAdapter.getItem(position);
        if (mActivityListener != null) {
            // Passes the row's UserName, UserId and UserFace, in that order, to the activity.
            mActivityListener.onInviteUserState(item.UserName, item.UserId, item.UserFace);
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    private void notifyAdapter(ArrayList<SearchRcmdEntity> list) {
        // Skipped when the adapter's own list is handed back, because clearing it first would
        // empty the source of addAll. The adapter is notified either way.
        if (mAdapter.getDatas() != null && mAdapter.getDatas() != list) {
            mAdapter.getDatas().clear();
            mAdapter.getDatas().addAll(list);
        }
        mAdapter.notifyDataSetChanged();
    }

    //控制加载动画和数据列表的显示
    private void setLoadViewVisibility(boolean isLoadingVisible, int loadingState) {
        mLoadingView.setState(loadingState);
        int showLoad = isLoadingVisible ? View.VISIBLE : View.GONE;
        // The loading view and the list always get opposite visibility.
        int showContent = isLoadingVisible ? View.GONE : View.VISIBLE;
        mLoadingView.setVisibility(showLoad);
        mRv.setVisibility(showContent);
    }

    //加载失败之后的显示状态
    private void setLoadFailStatus(String msg, int loadState) {
        // Without rows, the loading view shows the failure state in place of the list. With rows,
        // the list stays, a non-empty msg is toasted and load more is re-enabled. Both indicators
        // are stopped in every case, so a failed refresh or load more never leaves a spinner
        // running.
        boolean hasListItem = CollectionUtils.hasListItems(mAdapter);
        if (!hasListItem) {
            mLoadingView.setState(loadState);
            mLoadingView.setVisibility(View.VISIBLE);
            mRv.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.show(getContext(), msg);
            }
            mRv.setLoadingMoreEnabled(true);
        }
        mRv.loadMoreComplete();
        mRv.refreshComplete();
    }

    @Override
    public RcmdContract.RcmdView getUiRealization() {
        return this;
    }
}
