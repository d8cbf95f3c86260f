/*
 * Shows users found for a search text so that one can be picked for an invite. Text arrives
 * through onSearchTextChange. When the fragment has no activity or the text is empty, the text is
 * only parked with the presenter's saveText. Otherwise the list is cleared, the loading view is
 * shown and the text goes to the presenter's deleteText. Results come back through onData and
 * failures through onDataFail, onDataNetworkException or onDataException, all of which switch
 * between the list and the loading view. A tapped row is forwarded to the hosting activity when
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

import com.dortavel.module.contract.search.EditContract;
import com.dortavel.base.mvp.view.support.BaseMvpFragment;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.ToastUtils;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.module.recycler.MultiItemTypeAdapter;
import com.dortavel.search.InviteStateListener;
import com.dortavel.search.SearchUtils;
import com.dortavel.search.presenter.SearchUserByKeywordPresenter;
import com.dortavel.util.CollectionUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.search.SearchInviteUserEntity;
import com.dortavel.module.search.SearchInviteUserAdapter;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;

/**
 * 搜索-邀请用户
 */

public class SearchInviteUserFragment extends BaseMvpFragment<EditContract.EditPresenter ,EditContract.EditModel>
		implements EditContract.EditModel<SearchInviteUserEntity>, XRecyclerView.LoadingListener, MultiItemTypeAdapter.OnRecyclerItemClickListener {
	@BindView(R.id.rv_fsiu_content)
	XRecyclerView                          mRv;
	@BindView(R.id.lv_fsiu_loading)
	LoadingView                            mLoadingView;
	Unbinder                               unbinder;
	private View                           mRootView;
	private SearchInviteUserAdapter        mAdapter;
	private LinearLayoutManager            mLayoutManager;
	/**
	 * Null until onActivityCreated finds an activity implementing InviteStateListener; while it is
	 * null, row taps do nothing.
	 */
	private InviteStateListener mActivityListener;

	@Override
	public EditContract.EditPresenter createPresenter() {
		return new SearchUserByKeywordPresenter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is kept across view recreation. A view can have only one parent, so it
		// leaves any old parent first; returning a view that is still attached would make the new
		// container's addView throw.
		if (mRootView != null) {
			ViewGroup parent = (ViewGroup)mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
		} else {
			mRootView = inflater.inflate(R.layout.fragment_search_invite_user, container, false);
		}
		unbinder = ButterKnife.bind(this, mRootView);
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initUi();
		// initUi must run first because onSearchTextChange reads mAdapter, which initUi creates.
		// The text the presenter returns from getText is then either searched or, if empty, saved
		// again.
		onSearchTextChange(getPresenter().getText());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Resolved only once per fragment instance; an activity that does not implement the
		// interface leaves the field null.
		if (mActivityListener == null) {
			if (getActivity() instanceof InviteStateListener) {
				mActivityListener = (InviteStateListener)getActivity();
			}
		}
	}

	private void initUi() {
		// mLayoutManager doubles as a done-once flag. onViewCreated calls initUi again whenever
		// the kept root is returned, and those same views already carry this setup.
		if (mLayoutManager == null) {
			mLayoutManager = new LinearLayoutManager(getActivity());
			mRv.setLayoutManager(mLayoutManager);
			mRv.setLoadingListener(this);
			// State 32 is also the state onSearchTextChange shows while a search is running.
			mLoadingView.setState(32);
			mLoadingView.setOnButtonClickListener(new LoadingView.OnButtonClickListener() {
				@Override public void btnClick(int state) {
					// -1 and 33 are the only states setLoadFailStatus is given, by
					// onDataNetworkException and by onDataFail or onDataException, so the button
					// retries only after a failure.
					if (state == -1 || state == 33) {
						getPresenter().loadData();
					}
				}
			});
			// Starts with an empty list that notifyAdapter later fills in place.
			mAdapter = new SearchInviteUserAdapter(getContext(), R.layout.item_search_invite_user, new ArrayList<SearchInviteUserEntity>());
			mAdapter.setOnItemClickListener(this);
			mRv.setAdapter(mAdapter);
		}
	}

	@Override public void onDataStatus(boolean isPullUpRefresh, boolean isPullDownRefresh, boolean canDragDown) {
		SearchUtils.updateRefreshState(isPullUpRefresh, isPullDownRefresh, mRv);
	}

	@Override public void onData(ArrayList<SearchInviteUserEntity> list) {
		// mAdapter is normally already set by initUi; the null branch builds the adapter around
		// the incoming list itself.
		if (mAdapter == null) {
			mAdapter = new SearchInviteUserAdapter(getContext(), R.layout.item_search_invite_user, list);
			mAdapter.setOnItemClickListener(this);
			mRv.setAdapter(mAdapter);
		} else {
			notifyAdapter(list);
		}
		// list must not be null, since its size is read. An empty result keeps the loading view up
		// with state 0 and hides the list.
		setLoadViewVisibility(list.size() == 0, 0);
	}

	@Override
	public void onDataFail(String message) {
		setLoadFailStatus(message, 33);
	}

	@Override
	public void onDataNetworkException() {
		// The empty message means the network case shows no toast when rows are already on screen.
		setLoadFailStatus("", -1);
	}

	@Override
	public void onDataException() {
		setLoadFailStatus("加载失败", 33);
	}

	@Override public void onRefresh() {
		getPresenter().loadData();
	}

	@Override public void onLoadMore() {
	}


	@Override
	public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
		SearchInviteUserEntity item = mAdapter.getItem(position);
		// A null item or a missing listener makes the tap a no-op.
		if (item != null && mActivityListener != null) {
			mActivityListener.onInviteUserState(item.UserName,item.UserId, item.UserFace);
		}
	}

	@Override
	public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
		return false;
	}

	public void onSearchTextChange(String text) {
		LogUtils.logObject("SearchInvite", "---------text:" + text + "------Activity:" + getActivity());
		// Before the fragment is attached, or for an empty text, the text is only saved with the
		// presenter and nothing on screen changes.
		if (getActivity() == null || TextUtils.isEmpty(text)) {
			LogUtils.logVerbose("Search", "onSearchTextChange--------未初始化完成--------:");
			getPresenter().saveText(text);
			return;
		}
		// Old rows are dropped before the new search without notifying the adapter. The loading
		// view shown next hides the list until onData refreshes it.
		if (SearchUtils.hasArticles(mAdapter)) {
			mAdapter.getDatas().clear();
		}
		setLoadViewVisibility(true, 32);
		getPresenter().deleteText(text);
	}

	private void notifyAdapter(ArrayList<SearchInviteUserEntity> list) {
		// The identity check matters when the adapter's own list is handed back: clearing it first
		// would empty both lists, so addAll would copy nothing. In that case only
		// notifyDataSetChanged runs.
		if (mAdapter.getDatas() != null && mAdapter.getDatas() != list) {
			mAdapter.getDatas().clear();
			mAdapter.getDatas().addAll(list);
		}
		mAdapter.notifyDataSetChanged();
	}

	//控制加载动画和数据列表的显示
	private void setLoadViewVisibility(boolean isLoadingVisible , int loadingState) {
		mLoadingView.setState(loadingState);
		// The two views always end up opposite, so exactly one of them is visible.
		int showLoad = isLoadingVisible ? View.VISIBLE : View.GONE;
		int showContent = isLoadingVisible ? View.GONE : View.VISIBLE;
		mLoadingView.setVisibility(showLoad);
		mRv.setVisibility(showContent);
	}

	//加载失败之后的显示状态
	private void setLoadFailStatus(String msg, int loadState) {
		// With no rows, the failure replaces the list with the loading view in loadState. With
		// rows, the list stays, a non-empty msg is toasted, and the refresh and load-more
		// indicators are stopped.
		boolean hasListItem = CollectionUtils.hasListItems(mAdapter);
		if (!hasListItem) {
			mLoadingView.setState(loadState);
			mLoadingView.setVisibility(View.VISIBLE);
			mRv.setVisibility(View.GONE);
		} else {
			if (!TextUtils.isEmpty(msg)) {
				ToastUtils.show(getContext(), msg);
			}
			mRv.loadMoreComplete();
			mRv.refreshComplete();
			mRv.setLoadingMoreEnabled(true);
		}
	}

	@Override
	public EditContract.EditModel getUiRealization() {
		return this;
	}
}
