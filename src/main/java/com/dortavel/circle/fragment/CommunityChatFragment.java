/*
 * Shows a community's group list in a pull-to-refresh recycler, loaded through
 * CommunityChatPresenter with the offset stepping by 20 per page. The container page calls
 * loadList with the community id. loadPosts then sets up the loading view and asks the presenter
 * for groups at a given offset. The presenter answers through the view callbacks here, and the
 * adapter is exposed through getAdapter. The canLoad flag lets loadList start a load only until a
 * completion, empty or error callback clears it. Tapping a group opens its chat or detail screen
 * and marks the list to be reloaded on return.
 */
package com.dortavel.circle.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.base.mvp.view.MvpView;
import com.dortavel.base.mvp.view.support.BaseMvpFragment;
import com.dortavel.circle.contract.CommunityChatContract;
import com.dortavel.circle.adapter.GroupAdapter;
import com.dortavel.circle.presenter.CommunityChatPresenter;
import com.dortavel.circle.fragment.CommunityContainerFragment.ColumnPageCallback;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.util.ToastUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.group.entity.GroupEntity;
import com.dortavel.widget.LoadingView;

public class CommunityChatFragment extends BaseMvpFragment implements CommunityChatContract.ChatView, ColumnPageCallback {

    private View rootView;
    Unbinder unbinder;
    /**
     * Project id of the community being shown. loadList sets it, and every later load (refresh,
     * load-more, retry, reload on resume) reuses it.
     */
    private int communityId;

    @BindView(R.id.rlcy_post) XRecyclerView rlcyPost;
    @BindView(R.id.pro_view) LoadingView proView;

    private GroupAdapter postAdapter;


    private int offset = 0;                     //每一页的起始位置
    private int pageSize = 20;                   //每一页帖子数
    /**
     * Only a loadList call before the first successful load shows the progress view, because
     * onLoadComplete turns this off.
     */
    private boolean isRefresh = true;           //加载时是否显示进度
    private boolean canLoad = true;             //能够加载
    private boolean needsReload = false;        //从群组页返回时需要重新加载
    private boolean loadingMore = false;        //当前请求是否为加载更多
    private int sortType;



    @Override
    public Presenter createMvpPresenter() {
        return createPresenter();
    }

    @Override
    public MvpView createMvpView() {
        return getViewContract();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first inflated view is reused when the view is recreated, keeping the list and its
        // bindings; its old parent must release it first, because a view can have only one parent.
        // Siblings in that parent are left in place.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_community_chat, container, false);
            // The Unbinder is kept so onDestroy can release the bindings; they are not released in
            // onDestroyView, because the bound root view is reused.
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
    public void onResume() {
        super.onResume();
        // After returning from a group screen opened by an item tap, reloads at the current offset
        // without the progress view. The flag is cleared either way, so a plain resume does not
        // reload.
        if (needsReload) {
            loadPosts(false, offset, communityId);
        }
        needsReload = false;
    }

    public CommunityChatContract.ChatPresenter createPresenter() {
        return new CommunityChatPresenter();
    }

    public CommunityChatContract.ChatView getViewContract() {
        return this;

    }

    private void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlcyPost.setLayoutManager(layoutManager);
        postAdapter = new GroupAdapter(getActivity());
        rlcyPost.setAdapter(postAdapter);


        // Retry button on the loading view: requests offset 0 with the progress view shown.
        proView.setOnButtonClickListener(new LoadingView.OnButtonClickListener() {
            @Override
            public void btnClick(int mode) {
                loadPosts(true, 0, communityId);
            }
        });

        postAdapter.setOnItemClickListener(new GroupAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Set before navigating so that onResume reloads the list when the user comes
                // back.
                needsReload = true;
                GroupEntity group = (GroupEntity) postAdapter.getData().get(position);
                // GroupStatus 1 opens the group chat; any other status opens the group detail
                // page.
                if(group.GroupStatus == 1){
                    ToastUtil.openGroupChat(getActivity(),group.TribeId,group.GroupName,group.GroupId);
                } else {
                    ToastUtil.openGroupDetail(getActivity(),group.GroupId);
                }

            }
        });

        rlcyPost.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts from offset 0 and is not treated as load-more.
                offset = 0;
                loadingMore = false;
                loadPosts(false, offset, communityId);
            }

            @Override
            public void onLoadMore() {
                // Example: after the first page, offset goes from 0 to 20. If that request fails,
                // onNetworkError or showError subtracts 20 again, because loadingMore is set.
                offset += pageSize;
                loadingMore = true;
                loadPosts(false, offset, communityId);
            }
        });
    }

    /**
     * The offset parameter shadows the field, so each caller decides which page to request.
     */
    private void loadPosts(boolean showProgreess, int offset, int projectID) {
        // Skips the request when the fragment is not attached to an activity.
        if (!isAdded()) {
            return;
        }
        // 是否显示加载进度条
        if (showProgreess) {
            // Progress mode hides the list behind the loading view; otherwise the loading view is
            // hidden and the list shown.
            rlcyPost.setVisibility(View.GONE);
            proView.setVisibility(View.VISIBLE);
            proView.setState(32);
        } else {
            proView.setVisibility(View.GONE);
            rlcyPost.setVisibility(View.VISIBLE);
        }

        ((CommunityChatContract.ChatPresenter) getPresenter()).loadGroups(offset,projectID);
    }

    @Override
    public void loadFirstPage(boolean showProgreess, int projectID, int TagID, int sort) {

    }

    /**
     * Scrolls back to the top and re-enables pull-to-refresh.
     */
    @Override
    public void refresh() {
        rlcyPost.scrollToPosition(0);
        setHeaderVisible(true);
    }

    /**
     * Entry point from the container page. It returns without loading when there is no activity,
     * or when a finished, empty or failed load has already cleared canLoad, so repeated calls do
     * not reload. TagID is stored as sortType.
     */
    @Override
    public void loadList(int projectID, int TagID, boolean showProgreess) {
        if (getActivity() == null) {
            return;
        }
        if (!canLoad) {
            return;
        }
        communityId = projectID;
        sortType = TagID;
        loadPosts(isRefresh, offset, communityId);
    }

    @Override
    public void search(String key) {

    }

    @Override
    public void setHeaderVisible(boolean isVisible) {
        rlcyPost.setPullRefreshEnabled(isVisible);
    }

    @Override
    public boolean hasData() {
        return false;
    }

    /**
     * Clears canLoad and rolls back the offset of a failed load-more. Shows the loading view when
     * the list is empty, or a toast when rows are already shown. Both pull states are ended and
     * load-more is re-enabled so the user can scroll again to retry.
     */
    @Override
    public void onNetworkError() {
        canLoad = false;
        if (loadingMore) {
            offset -= pageSize;
        }
        loadingMore = false;
        if (postAdapter.getItemCount() == 0) {
            proView.setState(-1);
            proView.setVisibility(View.VISIBLE);
        } else {
            ToastUtil.showToast(getActivity(), "\u670d\u52a1\u5668\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
            proView.setVisibility(View.GONE);
        }
        rlcyPost.setVisibility(View.VISIBLE);
        // 失败后刷新和加载的控件消失
        rlcyPost.refreshComplete();
        rlcyPost.loadMoreComplete();
        rlcyPost.setLoadingMoreEnabled(true);
    }

    /**
     * Ends a successful load: clears canLoad, loadingMore and isRefresh, shows the list, ends
     * pull-to-refresh and turns off further load-more.
     */
    @Override
    public void onLoadComplete() {
        canLoad = false;
        loadingMore = false;
        isRefresh = false;
        proView.setVisibility(View.GONE);
        rlcyPost.setVisibility(View.VISIBLE);
        // 结束刷新和加载
        rlcyPost.refreshComplete();
        rlcyPost.noMoreLoading();
        rlcyPost.loadMoreComplete();
    }

    /**
     * Switches load-more on or off according to whether another page exists.
     */
    @Override
    public void setHasMore(boolean hasMore) {
        if (hasMore) {
            rlcyPost.setLoadingMoreEnabled(true);
        } else {
            rlcyPost.noMoreLoading(); // 没有更多的数据，不让加载更多
        }
    }

    @Override
    public GroupAdapter getAdapter() {
        return postAdapter;
    }

    /**
     * Like onNetworkError, rolls back a failed load-more page and shows the message. The loading
     * view appears only when the adapter is empty. Unlike onNetworkError, it leaves the pull
     * states as they are.
     */
    @Override
    public void showError(String message) {
        canLoad = false;
        if (loadingMore) {
            offset -= pageSize;
        }
        loadingMore = false;
        ToastUtil.showToast(getActivity(), message);

        if (postAdapter.getItemCount() == 0) {
            proView.setVisibility(View.VISIBLE);
            proView.setState(33);
        } else {
            proView.setVisibility(View.GONE);
        }
        rlcyPost.setVisibility(View.VISIBLE);
    }

    /**
     * Empty result: ends both pull states and switches the loading view to state 6 over the list.
     */
    @Override
    public void showEmpty() {
        canLoad = false;
        loadingMore = false;
        rlcyPost.refreshComplete();
        rlcyPost.loadMoreComplete();
        rlcyPost.setVisibility(View.VISIBLE);
        proView.setState(6);
        proView.setVisibility(View.VISIBLE);
    }

    /**
     * Detaches this view from the presenter when the fragment's view is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((CommunityChatContract.ChatPresenter) getPresenter()).detachView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
