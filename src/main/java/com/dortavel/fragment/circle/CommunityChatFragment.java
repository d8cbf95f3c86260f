/*
 * Shows a paged list of group chat posts as a page inside a container, with CommunityChatPresenter
 * doing the loading. The container calls setFilter, reload and refresh2; setFilter records the
 * filter id and position, and loadPosts then asks the presenter for that page. The CommunityView
 * callbacks below switch between the list and the loading view, end the refresh and load-more
 * indicators, and roll offset back by one page when a load yields nothing.
 */
package com.dortavel.fragment.circle;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dortavel.base.mvp.view.support.BaseMvpFragment;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.module.circle.GroupChatAdapter;
import com.dortavel.circle.contract.CommunityContract;
import com.dortavel.circle.presenter.CommunityChatPresenter;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.widget.LoadingView;

public class CommunityChatFragment extends BaseMvpFragment<CommunityContract.CommunityPresenter, CommunityContract.CommunityView> implements CommunityContract.CommunityView, CommunityContainerFragment.ContainerPage {

    @BindView(R.id.pro_view)
    LoadingView proView;
    @BindView(R.id.rlcy_post)
    XRecyclerView rlcyPost;
    /**
     * Filter id of the current list; setFilter sets it and onResume reuses it.
     */
    int lastId;
    /**
     * Paging offset; showEmpty and setNameText move it back by pageSize once it is at least one
     * page in.
     */
    int offset = 0;
    int pageSize = 20;
    GroupChatAdapter postAdapter;

    private View rootView;
    private boolean isRefresh = true;
    private boolean canLoad = true;
    private int selectedIndex;
    /**
     * When set, the next onResume reloads the current filter without the loading view and then
     * clears the flag.
     */
    boolean needsReload = false;

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_community_chat, container, false);
            // Binding happens only on a new inflation; a reused root keeps its bound fields, which
            // is why unbinding waits until onDestroy.
            unbinder = ButterKnife.bind(this, rootView);
            initRecyclerView();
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
        if (needsReload) {
            loadPosts(false, offset, lastId);
        }
        needsReload = false;
    }

    @Override
    public CommunityContract.CommunityPresenter createPresenter() {
        return new CommunityChatPresenter();
    }

    @Override
    public CommunityContract.CommunityView getUiRealization() {
        return this;
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlcyPost.setLayoutManager(layoutManager);
        postAdapter = new GroupChatAdapter(getActivity());
        rlcyPost.setAdapter(postAdapter);

        proView.setOnButtonClickListener(new CommunityChatRetryListener(this));
        postAdapter.setOnItemClickListener(new CommunityChatItemClickListener(this));
        rlcyPost.setLoadingListener(new CommunityChatRefreshListener(this));
    }

    /**
     * A refresh hides the list behind the loading view in its loading state, while a later page
     * keeps the list visible. The offset and lastId arguments go to the presenter, not the fields.
     */
    void loadPosts(boolean refresh, int offset, int lastId) {
        if (!isAdded()) return;
        if (refresh) {
            rlcyPost.setVisibility(View.GONE);
            proView.setVisibility(View.VISIBLE);
            proView.setState(LoadingView.STATE_LOADING);
        } else {
            proView.setVisibility(View.GONE);
            rlcyPost.setVisibility(View.VISIBLE);
        }
        getPresenter().onPageChanged(offset, lastId);
    }

    /**
     * Scrolls to the top and shows the pull-to-refresh state through refresh2.
     */
    @Override
    public void reload() {
        rlcyPost.smoothScrollToPosition(0);
        refresh2(true);
    }

    @Override
    public void setFilter(int id, int position, boolean refresh) {
        // Every result callback sets canLoad to false, and nothing in this class sets it back.
        // After the first response, only a request for the filter already shown is ignored.
        if (getActivity() == null || (!canLoad && id == lastId && position == selectedIndex)) return;
        this.lastId = id;
        this.selectedIndex = position;
        // isRefresh stays true until hideEmpty runs, so loads before the first success use the
        // full loading view.
        loadPosts(isRefresh, offset, id);
    }

    @Override
    public void refresh2(boolean forceRefresh) {
        rlcyPost.setRefreshing(forceRefresh);
    }

    /**
     * Example: offset 40 becomes 20, while offset 10 stays 10. With no rows the loading view shows
     * state -1; with rows, a toast appears instead. Load-more is switched back on either way.
     */
    @Override
    public void showEmpty() {
        canLoad = false;
        if (offset >= pageSize) {
            offset -= pageSize;
        }
        if (postAdapter.getItemCount() == 0) {
            proView.setState(-1);
            proView.setVisibility(View.VISIBLE);
        } else {
            ActivityNavigator.showToast(getActivity(), "服务器连接失败，请检查网络");
            proView.setVisibility(View.GONE);
        }
        rlcyPost.setVisibility(View.VISIBLE);
        rlcyPost.loadMoreComplete();
        rlcyPost.refreshComplete();
        rlcyPost.setLoadingMoreEnabled(true);
    }

    /**
     * After this, setFilter loads skip the loading view, and the footer is set to no more items.
     */
    @Override
    public void hideEmpty() {
        canLoad = false;
        isRefresh = false;
        proView.setVisibility(View.GONE);
        rlcyPost.setVisibility(View.VISIBLE);
        rlcyPost.loadMoreComplete();
        rlcyPost.noMoreLoading();
        rlcyPost.refreshComplete();
    }

    /**
     * true turns load-more on; false marks the list as having no more items.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        if (refreshing)
            rlcyPost.setLoadingMoreEnabled(true);
        else
            rlcyPost.noMoreLoading();
    }

    @Override
    public GroupChatAdapter getAdapter() {
        return postAdapter;
    }

    /**
     * Shows the given text as a toast and rolls offset back the same way showEmpty does; the
     * loading view appears only when the list has no rows.
     */
    @Override
    public void setNameText(String nameText) {
        canLoad = false;
        if (offset >= pageSize) {
            offset -= pageSize;
        }
        ActivityNavigator.showToast(getActivity(), nameText);
        if (postAdapter.getItemCount() == 0) {
            proView.setVisibility(View.VISIBLE);
            proView.setState(33);
        } else {
            proView.setVisibility(View.GONE);
        }
        rlcyPost.setVisibility(View.VISIBLE);
    }

    /**
     * Stops both indicators and shows the loading view in the state set here, alongside the
     * visible list.
     */
    @Override
    public void notifyDataChanged() {
        canLoad = false;
        rlcyPost.loadMoreComplete();
        rlcyPost.refreshComplete();
        rlcyPost.setVisibility(View.VISIBLE);
        proView.setState(6);
        proView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isEmptyPage() {
        return false;
    }

    @Override
    public void setKeyword(String keyword) {

    }

    /**
     * Calls the presenter's init when the view goes away, while rootView and its bindings stay for
     * the next onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getPresenter().init();
    }

    @Override
    public void loadPage(boolean refresh, int type, int index, int keyword) {

    }

    /**
     * Unbinding happens here rather than in onDestroyView, because the reused root view is bound
     * only once.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
    }
}
