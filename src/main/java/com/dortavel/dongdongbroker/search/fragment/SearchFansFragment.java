/*
 * Shows a paged list of users in an XRecyclerView and passes a tapped user's name, id and face to
 * the hosting activity. A SearchFansPresenter is built through createPresenter and answers through
 * the ReloadModel callbacks: onData fills the adapter, onDataStatus updates the list's refresh and
 * load-more state, and the three failure callbacks all go to setLoadFailStatus. Pull-to-refresh
 * and load-more on the list call the presenter's loadData and loadMore. The root view, layout
 * manager and adapter outlive view recreation, so initUi configures the list only the first time.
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
import com.dortavel.module.contract.search.ReloadContract;
import com.dortavel.search.presenter.SearchFansPresenter;
import com.dortavel.search.InviteStateListener;
import com.dortavel.search.ItemClickListener;
import com.dortavel.search.SearchUtils;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;

/**
 * Do: 用户Fragment
 * 关注 or 粉丝
 */
public class SearchFansFragment extends BaseMvpFragment<ReloadContract.ReloadPresenter, ReloadContract.ReloadModel> implements ReloadContract.ReloadModel<SearchInviteUser>, XRecyclerView.LoadingListener, ItemClickListener {

    /**
     * Reassigned in onCreateView at each bind; it holds the binding that fills mRv and
     * mLoadingView.
     */
    Unbinder unbinder;
    @BindView(R.id.rv_fsf_content)
    XRecyclerView mRv;
    @BindView(R.id.lv_fsf_loading)
    LoadingView mLoadingView;

    /**
     * Kept across onCreateView calls so the same inflated tree, with its list and adapter, is
     * handed back instead of a new one.
     */
    private View mRootView;
    private SearchInviteAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Set once in onActivityCreated, and only if the host activity implements InviteStateListener;
     * while null, onItemClick only logs.
     */
    private InviteStateListener mActivityListener;

    public SearchFansFragment() {
    }

    @Override
    public ReloadContract.ReloadPresenter createPresenter() {
        return new SearchFansPresenter();
    }

    @Override
    public ReloadContract.ReloadModel getUiRealization() {
        return this;
    }

    /**
     * Reuses the cached root. It must be detached from its old parent before it is returned,
     * because adding a view that still has a parent throws IllegalStateException.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView != null) {
            ViewGroup vg = (ViewGroup) mRootView.getParent();
            if (vg != null) {
                vg.removeView(mRootView);
            }
        } else {
            mRootView = inflater.inflate(R.layout.fragment_search_fans, container, false);
        }
        // Binding runs on reuse too, so the view fields always point into mRootView before
        // onViewCreated calls initUi.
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
        if (mActivityListener == null && getActivity() instanceof InviteStateListener) {
            mActivityListener = (InviteStateListener) getActivity();
        }
    }

    /**
     * mLayoutManager marks the first run: on a reused root the list already has its manager,
     * loading listener and adapter, so none is set twice.
     */
    private void initUi() {
        if (mLayoutManager == null) {
            // stopReload also runs from the loading view's button in states -1 and 33, the two
            // codes this fragment itself sets for network and general failures.
            getPresenter().stopReload();
            mLayoutManager = new LinearLayoutManager(getActivity());
            mRv.setLayoutManager(mLayoutManager);
            mRv.setLoadingListener(this);
            mLoadingView.setState(32);
            mLoadingView.setOnButtonClickListener(new LoadingView.OnButtonClickListener() {
                @Override
                public void btnClick(int state) {
                    if (state == -1 || state == 33) {
                        getPresenter().stopReload();
                    }
                }
            });
            // Starting with an empty list keeps adapterHasData false, so onLoadMore ignores
            // requests until the first onData copies items into this list.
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
    public void onDataStatus(boolean isRefresh, boolean hasMore, boolean dataChange) {
        SearchUtils.updateRefreshState(isRefresh, hasMore, mRv);
    }

    @Override
    public void onData(ArrayList<SearchInviteUser> item) {
        // Only reached if data arrives before initUi has created the adapter; then the presenter's
        // list itself becomes the adapter's list.
        if (mAdapter == null) {
            mAdapter = new SearchInviteAdapter(getContext(), item);
            mAdapter.setOnItemClickListener(this);
            mRv.setAdapter(mAdapter);
        } else {
            notifyAdapter(item);
        }
        // An empty result shows the loading view in state 10 and hides the list; one or more items
        // do the reverse.
        boolean isVisible = item.size() == 0;
        setLoadViewVisibility(isVisible, 10);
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
        // Load-more is dropped while the list is empty, so paging never starts before a first page
        // exists.
        if (adapterHasData()) {
            getPresenter().loadMore();
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        SearchInviteUser item = mAdapter.getItemAt(position);
        if (item == null) {
            return;
        }

        // Only SearchInviteUserEntity items carry the fields sent to the activity; other item
        // types are ignored.
        if (item instanceof SearchInviteUserEntity) {
            SearchInviteUserEntity inviteUser = (SearchInviteUserEntity) item;
            LogUtils.logObject("SearchAttention", "name:" + inviteUser.UserName);
            if (mActivityListener != null) {
                mActivityListener.onInviteUserState(inviteUser.UserName, inviteUser.UserId, inviteUser.UserFace);
            }
        }
    }

    private void notifyAdapter(ArrayList<SearchInviteUser> item) {
        // If the presenter passes the adapter's own list, clear() would empty the source before
        // addAll copied it, leaving nothing; the identity check skips the copy and only notifies.
        if (mAdapter.getItems() != null && mAdapter.getItems() != item) {//不是同一个列表
            mAdapter.getItems().clear();
            mAdapter.getItems().addAll(item);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void setLoadViewVisibility(boolean visible, int status) {
        mLoadingView.setState(status);
        int loadingViewVisibility = visible ? View.VISIBLE : View.GONE;
        int ptvVisibility = visible ? View.GONE : View.VISIBLE;
        mLoadingView.setVisibility(loadingViewVisibility);
        mRv.setVisibility(ptvVisibility);
    }

    /**
     * 有数据时不加载提示框，但是要提示用户错误信息
     * 无数据时提示无数据
     */
    private void setLoadFailStatus(String msg, int status) {
        // Example: onDataNetworkException with an empty list shows the loading view in state -1;
        // with 5 items shown, msg is "" so no toast appears and the list is only marked as having
        // no more. Both branches then end the refresh and load-more spinners.
        if (!adapterHasData()) {
            mLoadingView.setState(status);
            mLoadingView.setVisibility(View.VISIBLE);
            mRv.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.show(getContext(), msg);
            }
            mRv.setNoMore(true);
        }
        mRv.refreshComplete();
        mRv.loadMoreComplete();
    }

    /**
     * False when the adapter or its list is null, so callers need no null checks of their own.
     */
    public boolean adapterHasData() {
        return mAdapter != null && mAdapter.getItems() != null && mAdapter.getItems().size() > 0;
    }

}
