/*
 * Searches users by keyword and lists the results; tapping one passes its UserName, UserId and
 * UserFace to the hosting activity when that activity implements SearchContextView.
 * onSearchTextChange clears old rows, shows the loading view and asks a SearchInvitePresenter to
 * search. The presenter answers through showList, setLoadState or one of the error callbacks. Text
 * that arrives before the fragment has an activity is handed to the presenter as a pending keyword
 * and replayed from onViewCreated. The root view is kept across view recreation, so initViews runs
 * its setup only once.
 */
package com.dortavel.search.ui.fragment;

import android.app.Activity;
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
import com.dortavel.util.ListUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.module.adapter.ItemClickListenerHolder;
import com.dortavel.search.contract.SearchInviteContract2;
import com.dortavel.search.adapter.InviteUserAdapter2;
import com.dortavel.search.presenter.SearchInvitePresenter;
import com.dortavel.search.support.ListStateHelper;
import com.dortavel.search.support.SearchContextView;
import com.dortavel.search.entity.SearchInviteUserEntity;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;

public class SearchInviteUserFragment extends BaseMvpFragment
        implements XRecyclerView.LoadingListener
        , ItemClickListenerHolder.ItemClickListener
        , SearchInviteContract2.SearchInviteView<SearchInviteUserEntity> {
    @BindView(R.id.rv_fsiu_content)
    XRecyclerView mRv;
    @BindView(R.id.lv_fsiu_loading)
    LoadingView mLoadingView;
    private InviteUserAdapter2 adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Set from the activity in onActivityCreated; it stays null when the activity lacks the
     * interface, and item taps are then ignored.
     */
    private SearchContextView contextView;

    public SearchInviteUserFragment() {
    }

    @Override
    public Presenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    public MvpView onCreateMvpView() {
        return asView();
    }

    public SearchInviteContract2.SearchInvitePresenterContract createPresenter() {
        return new SearchInvitePresenter();
    }

    public SearchInviteContract2.SearchInviteView asView() {
        return this;
    }

    private View rootView;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            //把rootView从它的父容器中移除，以便复用
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_search_invite_user, container, false);
        }
        // Binds the fields to the kept rootView on each call, whether the view is reused or newly
        // inflated.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initViews must run first so the adapter and loading view exist before a pending keyword
        // starts a search.
        initViews();
        // 搜索在界面初始化完成前传入的关键字
        onSearchTextChange(((SearchInviteContract2.SearchInvitePresenterContract) getPresenter()).getPendingKeyword());
    }

    @Override
    public void onActivityCreated(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (contextView == null) {
            Activity activity = getActivity();
            if (activity instanceof SearchContextView) {
                contextView = (SearchContextView) activity;
            }
        }
    }

    private void initViews() {
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(getActivity());
            mRv.setLayoutManager(layoutManager);
            // The fragment itself handles pull-to-refresh and load-more.
            mRv.setLoadingListener(this);
            mLoadingView.setState(32);
            mLoadingView.setOnButtonClickListener(new LoadingView.OnButtonClickListener() {
                @Override
                public void btnClick(int buttonMode) {
                    // Modes -1 and 33 are the ones that showNoNetwork, showError and
                    // showLoadFailed put on the loading view, so its button retries through
                    // refresh; other modes are ignored.
                    switch (buttonMode) {
                        case -1:
                        case 33:
                            ((SearchInviteContract2.SearchInvitePresenterContract) getPresenter()).refresh();
                            break;
                    }
                }
            });
            // An empty adapter is attached at this point, so showList normally takes the
            // updateList path.
            adapter = new InviteUserAdapter2(getContext(), R.layout.item_search_invite_user, new ArrayList<SearchInviteUserEntity>());
            adapter.setOnItemClickListener(this);
            mRv.setAdapter(adapter);
        }
    }

    @Override
    public void setLoadState(boolean isNoData, boolean isNotLogin, boolean error) {
        // Only the no-data and not-logged-in flags are passed on; the error flag is not used.
        ListStateHelper.applyLoadState(isNoData, isNotLogin, mRv);
    }

    @Override
    public void showList(ArrayList<SearchInviteUserEntity> list) {
        if (adapter == null) {
            adapter = new InviteUserAdapter2(getContext(), R.layout.item_search_invite_user, list);
            adapter.setOnItemClickListener(this);
            mRv.setAdapter(adapter);
        } else {
            updateList(list);
        }
        // Zero results keep the list hidden, with the loading view in state 0; any results show
        // the list and hide the loading view.
        setLoadingState(list.size() == 0, 0);
    }

    @Override
    public void showError(String msg) {
        showMessage(msg, 33);
    }

    @Override
    public void showNoNetwork() {
        // An empty message means no toast is shown when rows are already on screen.
        showMessage("", -1);
    }

    @Override
    public void showLoadFailed() {
        showMessage("加载失败", 33);
    }


    @Override
    public void onRefresh() {
        ((SearchInviteContract2.SearchInvitePresenterContract) getPresenter()).refresh();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public boolean onItemLongClick(View holder, RecyclerView.ViewHolder viewHolder, int position) {
        return false;
    }

    @Override
    public void onItemClick(View holder, RecyclerView.ViewHolder viewHolder, int position) {
        // The tap is ignored when getItem yields null or no SearchContextView is attached.
        SearchInviteUserEntity entity = adapter.getItem(position);
        if (entity != null && contextView != null) {
            contextView.onUserSelected(entity.UserName, entity.UserId, entity.UserFace);
        }
    }

    public void onSearchTextChange(String text) {
        Logger.debug("SearchInvite", "---------text:" + text + "------Activity:" + getActivity());
        // Without an activity, or with empty text, the text is only handed to the presenter as the
        // pending keyword and nothing is searched; for example, a keyword typed before the view
        // exists is searched later from onViewCreated.
        if (getActivity() == null || TextUtils.isEmpty(text)) {
            Logger.error("Search", "onSearchTextChange--------未初始化完成--------:");
            ((SearchInviteContract2.SearchInvitePresenterContract) getPresenter()).setPendingKeyword(text);
            return;
        }
        // Old rows are removed without a notify; the next line hides the list until showList
        // copies in the results and notifies.
        if (ListStateHelper.hasItems(adapter)) {
            adapter.getDatas().clear();
        }
        setLoadingState(true, 32);
        ((SearchInviteContract2.SearchInvitePresenterContract) getPresenter()).search(text);
    }

    private void updateList(ArrayList<SearchInviteUserEntity> list) {
        // Skips the copy when the adapter already holds this list, because clearing it would also
        // empty the source.
        if (adapter.getDatas() != null && adapter.getDatas() != list) {
            adapter.getDatas().clear();
            adapter.getDatas().addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    private void setLoadingState(boolean hideList, int mode) {
        mLoadingView.setState(mode);
        int contentVisibility = (hideList ? View.GONE : View.VISIBLE);
        int statVisibility = (hideList ? View.VISIBLE : View.GONE);
        mLoadingView.setVisibility(statVisibility);
        mRv.setVisibility(contentVisibility);
    }

    private void showMessage(String msg, int mode) {
        // When ListUtils.hasData reports no data, the message becomes a full loading-view state in
        // the given mode. Otherwise it becomes a toast, and the refresh and load-more indicators
        // are ended so the list stays usable.
        if (!ListUtils.hasData(adapter)) {
            mLoadingView.setState(mode);
            mLoadingView.setVisibility(View.VISIBLE);
            mRv.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.show(getContext(), msg);
            }
            mRv.refreshComplete();
            mRv.loadMoreComplete();
            mRv.setLoadingMoreEnabled(true);
        }
    }
}
