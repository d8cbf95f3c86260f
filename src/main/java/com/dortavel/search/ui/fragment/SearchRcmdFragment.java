/*
 * Shows a list of recommended users. Refresh and load-more gestures are forwarded to a presenter,
 * which sends data back through setData, updateListState and the showError, showLoading and
 * showLoadFailed callbacks. With rows present, errors appear as a toast and the list stays. With
 * no rows, the LoadingView takes the whole area and its button retries. Clicking a row passes that
 * user's name, id and face to the host activity, but only when the host implements
 * SearchContextView.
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
import com.dortavel.util.ToastUtil;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.util.ListUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.module.adapter.ItemClickListenerHolder;
import com.dortavel.search.contract.SearchRcmdContract;
import com.dortavel.search.adapter.SearchRcmdAdapter;
import com.dortavel.search.presenter.SearchRcmdPresenter;
import com.dortavel.search.helper.ListStateHelper;
import com.dortavel.search.helper.SearchContextView;
import com.dortavel.search.entity.SearchRcmdEntity;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;

public class SearchRcmdFragment extends BaseMvpFragment implements XRecyclerView.LoadingListener, ItemClickListenerHolder.ItemClickListener, SearchRcmdContract.View<SearchRcmdEntity> {

    @BindView(R.id.rv_fsr_content)
    XRecyclerView mRv;
    @BindView(R.id.lv_fsr_loading)
    LoadingView mLoadingView;
    Unbinder unbinder;

    /**
     * Set in onActivityCreated only when the host activity implements SearchContextView; while it
     * is null, item clicks do nothing.
     */
    private SearchContextView contextView;
    /**
     * Also marks that initViews has already run, because it survives view recreation together with
     * rootView.
     */
    private LinearLayoutManager layoutManager;
    private SearchRcmdAdapter adapter;
    private View rootView;


    @Override
    public Presenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    public MvpView onCreateMvpView() {
        return getContractView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The kept root view is detached from its old parent before reuse.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_search_rcmd, container, false);
        }
        // Bound again on every view creation because onDestroyView unbinds.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host reference is taken once and kept for later view recreations.
        if (contextView == null && getActivity() instanceof SearchContextView) {
            contextView = (SearchContextView) getActivity();
        }
    }

    public SearchRcmdContract.Presenter createPresenter() {
        return new SearchRcmdPresenter();
    }

    public SearchRcmdContract.View getContractView() {
        return this;
    }

    private void initViews() {
        // The first refresh and the listener setup run only once per fragment instance.
        if (layoutManager == null) {
            ((SearchRcmdContract.Presenter) getPresenter()).refresh();
            layoutManager = new LinearLayoutManager(getActivity());
            mRv.setLayoutManager(layoutManager);
            mRv.setLoadingListener(this);
            mLoadingView.setState(32);
            mLoadingView.setOnButtonClickListener(new LoadingView.OnButtonClickListener() {
                @Override
                public void btnClick(int mode) {
                    // Modes -1 and 33 are the ones passed by showLoading, showError and
                    // showLoadFailed, so the button retries from those states and any other mode
                    // is ignored.
                    switch (mode) {
                        case -1:
                        case 33:
                            ((SearchRcmdContract.Presenter) getPresenter()).refresh();
                            break;
                    }
                }
            });
            // Starts with an empty list; setData later either fills this adapter or creates one if
            // none exists.
            adapter = new SearchRcmdAdapter(getContext(), R.layout.item_search_rcmd, new ArrayList<SearchRcmdEntity>());
            adapter.setItemClickListener(this);
            mRv.setAdapter(adapter);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        ((SearchRcmdContract.Presenter) getPresenter()).refresh();
    }

    @Override
    public void onLoadMore() {
        // Load-more is asked for only when the adapter already has rows.
        if (ListUtils.hasData(adapter)) {
            ((SearchRcmdContract.Presenter) getPresenter()).loadMore();
        }
    }

    @Override
    public void updateListState(boolean hasMore, boolean refresh, boolean loadDone) {
        // loadDone is not used; the helper receives only hasMore, refresh and the recycler.
        ListStateHelper.updateListState(hasMore, refresh, mRv);
    }

    @Override
    public void setData(ArrayList<SearchRcmdEntity> list) {
        // If no adapter exists yet, the list becomes its data directly; otherwise its contents are
        // copied into the existing adapter.
        if (adapter == null) {
            adapter = new SearchRcmdAdapter(getContext(), R.layout.item_search_rcmd, list);
            adapter.setItemClickListener(this);
            mRv.setAdapter(adapter);
        } else {
            refreshAdapterData(list);
        }
        // An empty list shows the LoadingView in mode 0 in place of the recycler.
        showEmptyState(list.size() == 0, 0);
    }

    @Override
    public void showError(String message) {
        showStatus(message, 33);
    }

    @Override
    public void showLoading() {
        showStatus("", -1);
    }

    @Override
    public void showLoadFailed() {
        showStatus("加载失败", 33);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        SearchRcmdEntity entity = adapter.getItem(position);
        if (contextView != null) {
            contextView.onUserSelected(entity.UserName, entity.UserId, entity.UserFace);
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    /**
     * When list is already the adapter's own list, clearing it first would empty both, so the copy
     * is skipped and only refreshData runs.
     */
    private void refreshAdapterData(ArrayList<SearchRcmdEntity> list) {
        if (adapter.getData() != null && adapter.getData() != list) {
            adapter.getData().clear();
            adapter.getData().addAll(list);
        }
        adapter.refreshData();
    }

    private void showEmptyState(boolean isEmpty, int loadingViewMode) {
        mLoadingView.setState(loadingViewMode);
        int loadingViewVisible = isEmpty ? View.VISIBLE : View.GONE;
        int rvVisible = !isEmpty ? View.VISIBLE : View.GONE;
        mLoadingView.setVisibility(loadingViewVisible);
        mRv.setVisibility(rvVisible);
    }

    /**
     * With no rows, the LoadingView takes the given mode and replaces the recycler. With rows, a
     * non-empty message is toasted and load-more is turned on again so the user can retry. Both
     * paths stop the refresh and load-more indicators.
     */
    private void showStatus(String message, int loadingViewMode) {
        if (!ListUtils.hasData(adapter)) {
            mLoadingView.setState(loadingViewMode);
            mLoadingView.setVisibility(View.VISIBLE);
            mRv.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.show(getContext(), message);
            }
            mRv.setLoadingMoreEnabled(true);
        }
        mRv.loadMoreComplete();
        mRv.refreshComplete();
    }

}
