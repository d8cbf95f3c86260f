/*
 * Shows a selectable list of users supplied by SearchFansPresenter through the MVP base. The
 * fragment requests load, refresh or load-more, and the presenter replies through showUsers,
 * showError, showEmpty, showLoadFailed and setListState. The root view is inflated once and kept
 * across view re-creations, and the list is wired with the first load only while layoutManager is
 * null. A tapped SearchInviteUserEntity row is passed as name, id and face to the host activity
 * when it implements SearchContextView.
 */
package com.dortavel.search.ui.fragment;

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

import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.base.mvp.view.MvpView;
import com.dortavel.base.mvp.view.support.BaseMvpFragment;
import com.dortavel.common.util.Logger;
import com.dortavel.util.ToastUtil;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.search.contract.SearchFansContract;
import com.dortavel.search.adapter.InviteUserAdapter;
import com.dortavel.search.presenter.SearchFansPresenter;
import com.dortavel.search.util.ListStateHelper;
import com.dortavel.search.util.SearchCallback;
import com.dortavel.search.util.SearchContextView;
import com.dortavel.search.entity.SearchInviteUser;
import com.dortavel.search.entity.SearchInviteUserEntity;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;

/**
 * 搜索 粉丝 fragment
 */
public class SearchFansFragment extends BaseMvpFragment implements XRecyclerView.LoadingListener, SearchFansContract.View2<SearchInviteUser>, SearchCallback {

    @BindView(R.id.rv_faf_content)
    XRecyclerView mRv;
    @BindView(R.id.lv_faf_loading)
    LoadingView mLoadingView;

    private InviteUserAdapter adapter;
    private LinearLayoutManager layoutManager;
    private View rootView;
    /**
     * Set in onActivityCreated only when the host activity implements SearchContextView; while it
     * is null, row taps have no effect.
     */
    private SearchContextView callback;

    public SearchFansFragment() {

    }


    /**
     * Reassigned each time the view is created, whether the root view is new or reused.
     */
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused root view must first leave its old parent, or adding it to the new container
        // would fail.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_search_fans, container, false);
        }

        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (callback == null && getActivity() instanceof SearchContextView) {
            callback = (SearchContextView) getActivity();
        }
    }

    private void initRecyclerView() {
        // The first view creation alone triggers the load and wiring; layoutManager being non-null
        // marks that this has happened.
        if (layoutManager == null) {
            ((SearchFansContract.Presenter) getPresenter()).load();
            layoutManager = new LinearLayoutManager(getActivity());
            mRv.setLayoutManager(layoutManager);
            mRv.setLoadingListener(SearchFansFragment.this);
            mLoadingView.setState(32);
            mLoadingView.setOnButtonClickListener(new LoadingView.OnButtonClickListener() {
                @Override
                public void btnClick(int mode) {
                    // Both the empty state (-1) and the load-failed state (33) retry the full load
                    // when the button is pressed.
                    switch (mode) {
                        case -1:
                        case 33:
                            ((SearchFansContract.Presenter) getPresenter()).load();
                            break;
                    }
                }
            });
            adapter = new InviteUserAdapter(getContext(), new ArrayList<>());
            adapter.setOnItemClickListener(SearchFansFragment.this);
            mRv.setAdapter(adapter);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 设置下拉刷新和上拉加载更多状态
     */
    @Override
    public void setListState(boolean isPull, boolean isLoad, boolean hasMore) {
        ListStateHelper.updateListState(isPull, isLoad, mRv);
        // hasMore decides pull-up availability after the helper has set the refresh states.
        mRv.setLoadingMoreEnabled(hasMore);
    }

    @Override
    public void showUsers(ArrayList<SearchInviteUser> items) {

        // A missing adapter is built from the incoming list; an existing one has its contents
        // replaced.
        if (adapter == null) {
            adapter = new InviteUserAdapter(getContext(), items);
            adapter.setOnItemClickListener(SearchFansFragment.this);
            mRv.setAdapter(adapter);
        } else {
            refreshAdapter(items);
        }

        // An empty result shows the loading view in state 10; any items show the list instead.
        setEmptyState(items.size() == 0, 10);
    }

    /**
     * 显示错误提示
     */
    @Override
    public void showError(String message) {
        showResult(message, 0);
    }

    /**
     * 显示空
     */
    @Override
    public void showEmpty() {
        showResult("", -1);
    }

    /**
     * 显示加载失败
     */
    @Override
    public void showLoadFailed() {
        showResult("加载失败", 33);
    }

    /**
     * 刷新列表
     */
    @Override
    public void onRefresh() {
        ((SearchFansContract.Presenter) getPresenter()).refresh();
    }

    /**
     * 启动加载更多
     */
    @Override
    public void onLoadMore() {
        // Load-more is only forwarded once the list holds rows.
        if (hasItems()) {
            ((SearchFansContract.Presenter) getPresenter()).loadMore();
        }
    }

    /**
     * 条目单击监听
     */
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        SearchInviteUser object = adapter.getItem(position);
        // Only SearchInviteUserEntity rows are selectable.
        if (object != null && object instanceof SearchInviteUserEntity) {
            SearchInviteUserEntity entity = (SearchInviteUserEntity) object;
            Logger.debug("SearchAttention", "name:" + entity.UserName);
            if (callback != null) {
                callback.onUserSelected(entity.UserName, entity.UserId, entity.UserFace);
            }
        }
    }

    /**
     * 刷新Adapter
     */
    private void refreshAdapter(ArrayList<SearchInviteUser> items) {
        // When the presenter hands back the adapter's own list, the copy is skipped so that clear
        // does not wipe the source; the change is announced in both cases.
        if ((adapter.getData() != null) && (adapter.getData() != items)) {
            adapter.getData().clear();
            adapter.getData().addAll(items);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The MVP base obtains the presenter and view here, through newPresenter and asView.
     */
    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    public MvpView createView() {
        return asView();
    }

    public SearchFansContract.Presenter newPresenter() {
        return new SearchFansPresenter();
    }

    public SearchFansContract.View2 asView() {
        return this;
    }

    /**
     * 设置空视图状态
     */
    private void setEmptyState(boolean isShow, int mode) {
        mLoadingView.setState(mode);

        int loadingVisible = isShow ? View.VISIBLE : View.GONE;
        int rvVisible = isShow ? View.GONE : View.VISIBLE;

        mLoadingView.setVisibility(loadingVisible);
        mRv.setVisibility(rvVisible);
    }

    /**
     * 显示结果
     */
    private void showResult(String message, int mode) {
        // An empty list shows the loading view in the given state, so a failure with no rows shows
        // state 33 and its retry button. A non-empty list keeps its rows, toasts any message and
        // re-enables load-more. Both spinners are always ended.
        boolean hasItems = hasItems();
        if (!hasItems) {
            mLoadingView.setState(mode);
            mLoadingView.setVisibility(View.VISIBLE);
            mRv.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(message))
                ToastUtil.show(getContext(), message);
            mRv.setLoadingMoreEnabled(true);
        }

        mRv.refreshComplete();
        mRv.loadMoreComplete();
    }

    public boolean hasItems() {
        // True only when an adapter exists and its data holds at least one row.
        return (adapter != null) && (adapter.getData() != null) && (adapter.getData().size() > 0);
    }
}
