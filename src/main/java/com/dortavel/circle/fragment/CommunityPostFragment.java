/*
 * Shows a paged list of posts for a community in a pull-to-refresh list, with a loading view
 * covering it during a first load or after a failed load. Each load goes through the presenter's
 * loadPosts with an offset, community id, forum id and category id. The presenter answers through
 * the contract callbacks, four of which reset the loading and canLoadMore flags and settle the
 * list and loading view. The container starts loads with loadFirstPage, which records the ids in
 * loadPage; pull-to-refresh restarts at offset 0, and load-more moves the offset on by pageSize.
 */
package com.dortavel.circle.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.base.mvp.view.MvpView;
import com.dortavel.base.mvp.view.support.BaseMvpFragment;
import com.dortavel.circle.adapter.CommunityPostAdapter;
import com.dortavel.circle.contract.CommunityPostContract;
import com.dortavel.circle.presenter.CommunityPostPresenter;
import com.dortavel.circle.ui.CommunityHomeActivity;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.LoadingView;

/**
 * 帖子列表界面
 */
public class CommunityPostFragment extends BaseMvpFragment implements CommunityPostContract.View, CommunityContainerFragment.ColumnPageCallback {
    @BindView(R.id.rlcy_post)
    XRecyclerView rlcyPost;
    @BindView(R.id.pro_view)
    LoadingView proView;

    /**
     * Forum id of the current list; a change of it in loadPage brings back the blocking loading
     * view.
     */
    private int forumId = 0;
    private int categoryId;
    /**
     * Sent as the tag id in refresh, load-more and retry loads, and passed to the adapter when it
     * is created.
     */
    private int communityId = 0;
    /**
     * Item offset of the last requested page, in steps of pageSize: 0, 20, 40. Failures step it
     * back so the next load-more asks for the same page.
     */
    private int pageOffset = 0;
    private int pageSize = 20;

    /**
     * True until a load completes; while true, loadPage hides the list behind the loading view.
     */
    private boolean needsReload = true;

    private CommunityPostAdapter adapter;

    private View rootView;
    Unbinder unbinder;
    /**
     * True from loadData until a result callback; hasData reports it.
     */
    private boolean loading = false;
    /**
     * Starts true and is cleared by each result callback other than setHasMore; once false,
     * loadFirstPage loads only when the call comes from the parent.
     */
    private boolean canLoadMore = true;

    public CommunityPostContract.Presenter createPresenter() {
        return new CommunityPostPresenter();
    }

    @Override
    public Presenter providePresenter() {
        return createPresenter();
    }

    @Override
    public MvpView provideView() {
        return getMvpView();
    }

    public CommunityPostContract.View getMvpView() {
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached; on reuse it is detached from its old parent so it can be
        // returned again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_community_post, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initViews();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    private void initViews() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rlcyPost.setLayoutManager(manager);

        adapter = new CommunityPostAdapter(getActivity(), communityId);
        rlcyPost.setAdapter(adapter);

        proView.setOnButtonClickListener(new LoadingView.OnButtonClickListener() {
            @Override
            public void btnClick(int i) {
                // Retry reloads offset 0 with the blocking loading view, using the stored ids.
                loadData(true, 0, communityId, forumId, categoryId);
            }
        });

        rlcyPost.a(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When the list comes to rest the host's post button is animated with true, and
                // when dragging starts with false; getActivity is cast to CommunityHomeActivity,
                // so this fragment expects that host.
                if (isAdded()) {
                    CommunityHomeActivity activity = (CommunityHomeActivity) getActivity();
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        activity.animatePostButton(true);
                    } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        activity.animatePostButton(false);
                    }
                }
            }
        });
        rlcyPost.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at offset 0 and keeps the list on screen.
                pageOffset = 0;
                loadData(false, pageOffset, communityId, forumId, categoryId);
            }

            @Override
            public void onLoadMore() {
                // With pageSize 20, successive load-more calls ask for offsets 20, 40, 60.
                pageOffset = pageOffset + pageSize;
                loadData(false, pageOffset, communityId, forumId, categoryId);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((CommunityPostContract.Presenter) getPresenter()).unsubscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
    }



    @Override
    public void loadList(int pageIndex, int categoryId, boolean hasColumns) {

    }

    @Override
    public void search(String keyword) {

    }

    @Override
    public void loadFirstPage(boolean isFromParent, int tagId, int categoryId, int sortId) {
        // The tag id reaches the adapter even when no load follows.
        if (adapter != null) {
            adapter.setSource(tagId);
        }
        // Loads from the parent always go ahead; other calls also need an attached activity and
        // canLoadMore still true.
        if (isFromParent) {
            loadPage(tagId, categoryId, sortId);
        } else if (getActivity() != null && canLoadMore) {
            loadPage(tagId, categoryId, sortId);
        }
    }

    /**
     * needsRefresh chooses between hiding the list behind the loading view in state 32 and just
     * hiding the loading view. Nothing is requested while the fragment is not added.
     */
    private void loadData(boolean needsRefresh, int offset, int tagId, int fmId, int fdId) {
        if (isAdded()) {
            if (needsRefresh) {
                rlcyPost.setVisibility(View.GONE);
                proView.setVisibility(View.VISIBLE);
                proView.setState(32);
            } else {
                proView.setVisibility(View.GONE);
            }
            loading = true;
            ((CommunityPostContract.Presenter) getPresenter()).loadPosts(offset, tagId, fmId, fdId);
        }
    }

    @Override
    public void refresh() {
        rlcyPost.a(0);
        rlcyPost.setPullRefreshEnabled(true);
    }

    @Override
    public void setHeaderVisible(boolean isHeaderShow) {
        rlcyPost.setPullRefreshEnabled(isHeaderShow);
    }

    @Override
    public boolean hasData() {
        // Reports whether a load is in flight, not whether any posts are shown.
        return loading;
    }

    @Override
    public void onNetworkError() {
        loading = false;
        canLoadMore = false;
        // Undoes the step made by onLoadMore; e.g. 40 becomes 20, while 0 stays 0.
        if (pageOffset >= pageSize) {
            pageOffset = pageOffset - pageSize;
        }
        // With an empty adapter the error shows in the loading view in state -1; with posts
        // already shown only a toast appears.
        if (adapter.getItemCount() == 0) {
            proView.setState(-1);
            proView.setVisibility(View.VISIBLE);
        } else {
            ToastUtil.showToast(getActivity(), "\u670d\u52a1\u5668\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
            proView.setVisibility(View.GONE);
        }
        rlcyPost.B();
        rlcyPost.D();
        rlcyPost.C();
        // Load-more is left enabled after a network error, so scrolling can request the page
        // again.
        rlcyPost.setLoadingMoreEnabled(true);
    }

    @Override
    public void showEmpty() {
        loading = false;
        canLoadMore = false;
        rlcyPost.B();
        rlcyPost.D();
        rlcyPost.setVisibility(View.VISIBLE);
        proView.setState(6);
        proView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadComplete() {
        loading = false;
        // Clearing needsReload makes later loadPage calls for the same forum reload without
        // covering the list.
        needsReload = false;
        canLoadMore = false;
        proView.setVisibility(View.GONE);
        rlcyPost.setVisibility(View.VISIBLE);
        rlcyPost.B();
        rlcyPost.D();
    }

    /**
     * loadFirstPage passes its categoryId as fmId and its sortId as fdId, so forumId ends up
     * holding that category id and categoryId holds the sort id.
     */
    public void loadPage(int tagId, int fmId, int fdId) {
        this.communityId = tagId;
        this.categoryId = fdId;
        // Only a change of forum id sets needsReload by itself; a change of tag or category alone
        // keeps its current value.
        if (this.forumId != fmId) {
            this.needsReload = true;
        }
        pageOffset = 0;
        this.forumId = fmId;
        loadData(needsReload, pageOffset, tagId, fmId, fdId);
    }

    @Override
    public void setHasMore(boolean hasMore) {
        if (hasMore) {
            rlcyPost.setLoadingMoreEnabled(true);
        } else {
            rlcyPost.C();
        }
    }

    @Override
    public CommunityPostAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onLoadFailed(String msg) {
        loading = false;
        canLoadMore = false;
        // Same offset rollback as in onNetworkError.
        if (pageOffset >= pageSize) {
            pageOffset = pageOffset - pageSize;
        }
        ToastUtil.showToast(getActivity(), msg);
        // With an empty adapter the loading view shows state 33; otherwise only the toast appears.
        if (adapter.getItemCount() == 0) {
            proView.setVisibility(View.VISIBLE);
            proView.setState(33);
        } else {
            proView.setVisibility(View.GONE);
        }
        rlcyPost.setVisibility(View.VISIBLE);
    }
}
