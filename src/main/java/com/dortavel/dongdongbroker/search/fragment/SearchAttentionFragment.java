/*
 * Lists invite candidates in an XRecyclerView, with loading driven by the presenter from
 * createPresenter. The fragment is that presenter's view: results arrive through onData and
 * onDataStatus, and failures through onDataFail, onDataNetworkException and onDataException.
 * Pull-to-refresh and load more forward to the presenter's loadData and loadMore. A click on a
 * SearchInviteUserEntity row passes its name, id and face to the host activity when that activity
 * implements InviteStateListener. A LoadingView replaces the list whenever the adapter has no
 * rows.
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

import com.dortavel.base.mvp.view.support.BaseMvpFragment;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.ToastUtils;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.search.SearchInviteUser;
import com.dortavel.entity.search.SearchInviteUserEntity;
import com.dortavel.module.search.SearchInviteAdapter;
import com.dortavel.module.contract.search.LoaderContract;
import com.dortavel.search.presenter.SearchInviteUserPresenter;
import com.dortavel.search.InviteStateListener;
import com.dortavel.search.ItemClickListener;
import com.dortavel.search.SearchUtils;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;

public class SearchAttentionFragment extends BaseMvpFragment<LoaderContract.LoaderPresenter, LoaderContract.LoaderModel>
        implements LoaderContract.LoaderModel<SearchInviteUser>, XRecyclerView.LoadingListener, ItemClickListener {

    @BindView(R.id.rv_faf_content)
    XRecyclerView mRv;

    @BindView(R.id.lv_faf_loading)
    LoadingView mLoadingView;

    /**
     * Taken from the host activity in onActivityCreated. It stays null when the activity does not
     * implement the interface, and clicks then report nothing.
     */
    private InviteStateListener mActivityListener;

    private View mRootView;
    private LinearLayoutManager mLayoutManager;
    private SearchInviteAdapter mAdapter;

    Unbinder unbinder;

    @Override
    public LoaderContract.LoaderPresenter createPresenter() {

        return new SearchInviteUserPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is reused after the first inflate and detached from its old parent.
        // ButterKnife.bind runs on every call so the bound fields point into mRootView.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            mRootView = inflater.inflate(R.layout.fragment_search_attention, container, false);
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

        // Assigned once. Later onActivityCreated calls keep the first listener.
        if (mActivityListener == null && getActivity() instanceof InviteStateListener) {
            mActivityListener = (InviteStateListener) getActivity();
        }
    }

    private void initUi() {
        // The null check makes the setup run once per fragment instance, even though onViewCreated
        // runs each time the view is recreated.
        if (mLayoutManager == null) {
            getPresenter().stopLoading();
            mLayoutManager = new LinearLayoutManager(getActivity());
            mRv.setLayoutManager(mLayoutManager);
            mRv.setLoadingListener(this);
            mLoadingView.setState(32);
            mLoadingView.setOnButtonClickListener(new LoadingView.OnButtonClickListener() {
                @Override
                public void btnClick(int state) {
                    // States -1 and 33 are the ones set by onDataNetworkException and
                    // onDataException. Button clicks in any other state do nothing.
                    if (state == -1 || state == 33) {
                        getPresenter().stopLoading();
                    }
                }
            });
            // The adapter starts with an empty list. The null branch in onData covers data that
            // arrives before this point.
            mAdapter = new SearchInviteAdapter(getContext(), new ArrayList<SearchInviteUser>());
            mAdapter.setOnItemClickListener(this);
            mRv.setAdapter(mAdapter);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void onDataStatus(boolean isVisible, boolean hasData, boolean isNull) {
        SearchUtils.updateRefreshState(isVisible, hasData, mRv);
    }

    @Override
    public LoaderContract.LoaderModel getUiRealization() {
        return this;
    }

    @Override
    public void onData(ArrayList<SearchInviteUser> userArrayList) {
        if (mAdapter == null) {
            mAdapter = new SearchInviteAdapter(getContext(), userArrayList);
            mAdapter.setOnItemClickListener(this);
            mRv.setAdapter(mAdapter);
        } else {
            notifyAdapter(userArrayList);
        }
        // An empty result shows the loading view in state 0, the same state onDataFail uses.
        setLoadViewVisibility(userArrayList.size() == 0, 0);

    }

    @Override
    public void onDataFail(String msg) {
        setLoadFailStatus(msg, 0);
    }

    @Override
    public void onDataNetworkException() {
        setLoadFailStatus("", -1);
    }

    @Override
    public void onDataException() {
        setLoadFailStatus("加载失败", 33);
    }

    @Override
    public void onRefresh() {
        getPresenter().loadData();
    }

    @Override
    public void onLoadMore() {
        // Load more is requested only when rows exist, since otherwise there is no page to
        // continue.
        if (adapterHasData()) {
            getPresenter().loadMore();
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        // getItemAt can return null, and only SearchInviteUserEntity rows are reported to the
        // activity.
        SearchInviteUser searchInviteUser = mAdapter.getItemAt(position);
        if (searchInviteUser == null) {
            return;
        }
        if (searchInviteUser instanceof SearchInviteUserEntity) {
            SearchInviteUserEntity userEntity = (SearchInviteUserEntity) searchInviteUser;
            LogUtils.logObject("SearchAttention", "name:"+userEntity.UserName);
            if (mActivityListener != null) {
                mActivityListener.onInviteUserState(userEntity.UserName, userEntity.UserId, userEntity.UserFace);
            }
        }
    }


    private void notifyAdapter(ArrayList<SearchInviteUser> userArrayList) {
        // The copy is skipped when the adapter already holds this same list, because clearing it
        // first would also empty the source.
        if (mAdapter.getItems() != null && mAdapter.getItems() != userArrayList) {
            mAdapter.getItems().clear();
            mAdapter.getItems().addAll(userArrayList);
        }
        mAdapter.notifyDataSetChanged();
    }


    private void setLoadViewVisibility(boolean isEmpty, int status) {
        mLoadingView.setState(status);
        int loadingViewVisibility = isEmpty ? View.VISIBLE : View.GONE;
        int recyclerViewVisibility = !isEmpty ? View.VISIBLE : View.GONE;
        mLoadingView.setVisibility(loadingViewVisibility);
        mRv.setVisibility(recyclerViewVisibility);
    }

    private void setLoadFailStatus(String message, int status) {
        // With no rows, the loading view shows the status: 0 for a server message, -1 for network
        // errors, 33 for other exceptions. With rows, the list stays, a non-empty message is
        // toasted, and further loading is marked finished. Both indicators end in either case.
        if (!adapterHasData()) {
            mLoadingView.setState(status);
            mLoadingView.setVisibility(View.VISIBLE);
            mRv.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.show(getContext(), message);
            }
            mRv.setNoMore(true);
        }
        mRv.refreshComplete();
        mRv.loadMoreComplete();
    }

    public boolean adapterHasData() {
        // Null-safe. It returns true only for a non-empty item list.
        return mAdapter != null && mAdapter.getItems() != null && mAdapter.getItems().size() > 0;
    }
}
