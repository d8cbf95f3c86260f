/*
 * Lists community posts in a pull-to-refresh, load-more list and fetches them through a
 * SubjectListPresenter. The container calls loadPage, which goes through updateQuery and loadData
 * to the presenter's loadPosts. The view callbacks showEmpty, hideEmpty, setSearchText and
 * notifyDataChanged each clear isLoading and showLoadingHint and decide whether the list or the
 * LoadingView is shown. isRefresh decides whether a request first hides the list behind the
 * loading state, and isEmptyPage reports whether a request is still outstanding.
 */
package com.dortavel.fragment.circle;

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
import com.dortavel.circle.contract.CommunityPostContract;
import com.dortavel.circle.presenter.SubjectListPresenter;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.module.circle.CommunityPostAdapter;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.widget.LoadingView;

public class CommunityPostFragment extends BaseMvpFragment implements CommunityPostContract.CommunityPostView
        , CommunityContainerFragment.ContainerPage {

    @BindView(R.id.rlcy_post)
    XRecyclerView rlcyPost;
    @BindView(R.id.pro_view)
    LoadingView proView;
    /**
     * Query state sent with each loadPosts call; updateQuery resets pageIndex to 0, and a failed
     * or message response steps it back by pageSize.
     */
    int projectId = 0;
    int tabIndex = 0;
    int categoryId;
    int pageIndex = 0;
    int pageSize = 20;
    private View rootView;
    /**
     * True at start and whenever projectId changes; hideEmpty clears it, so later loads of the
     * same project keep the current list visible.
     */
    private boolean isRefresh = true;
    private boolean isLoading = false;
    private CommunityPostAdapter adapter;
    /**
     * Stays true until the first response arrives; while it is true, loadPage queries even when
     * not told the data changed.
     */
    private boolean showLoadingHint = true;
    Unbinder unbinder;

    public void updateQuery(int tabIndex, int projectId, int categoryId) {
        this.tabIndex = tabIndex;
        this.categoryId=categoryId;
        // Only a project change forces the full loading screen: going from project 3 to 3 after a
        // successful load keeps isRefresh false, while 3 to 5 sets it true.
        if (this.projectId != projectId) {
            this.isRefresh = true;
        }
        pageIndex = 0;
        this.projectId = projectId;
        loadData(isRefresh, pageIndex, tabIndex, projectId, categoryId);
    }

    @Override
    public MvpView getUiRealization() {
        return getUiView();
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_community_post, container, false);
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }



    @Override
    public void setFilter(int projectId, int tabIndex, boolean userVisibleHint) {

    }

    private void initRecyclerView() {
        LinearLayoutManager ms = new LinearLayoutManager(getActivity());
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        rlcyPost.setLayoutManager(ms);

        // The adapter starts with the tabIndex in effect at creation, which is 0 unless set
        // earlier; loadPage later updates it through setSource.
        adapter = new CommunityPostAdapter(getActivity(), tabIndex);
        rlcyPost.setAdapter(adapter);
        proView.setOnButtonClickListener(new CommunityPostRetryListener(this));
        rlcyPost.addOnScrollListener(new CommunityPostScrollListener(this));
        rlcyPost.setLoadingListener(new CommunityPostRefreshListener(this));
    }


    public CommunityPostContract.CommunityPostPresenter newPresenter() {
        return new SubjectListPresenter();
    }

    public CommunityPostContract.CommunityPostView getUiView() {
        return this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((CommunityPostContract.CommunityPostPresenter) getPresenter()).init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void loadPage(boolean isUpdated, int projectId, int tabIndex, int categoryId) {
        // The adapter is null until the view has been created, so setSource is skipped then.
        if (adapter != null) {
            adapter.setSource(tabIndex);
        }
        // A forced update always queries; otherwise it queries only while attached and before any
        // response has arrived, so repeat visits do not reload.
        if(isUpdated){
            updateQuery(tabIndex, projectId, categoryId);
        } else if (getActivity() != null && showLoadingHint) {
            updateQuery(tabIndex, projectId, categoryId);
        }
    }


    @Override
    public void reload() {
        // Scrolls to the top before starting the refresh indicator.
        rlcyPost.scrollToPosition(0);
        rlcyPost.setRefreshing(true);
    }

    final void loadData(boolean isRefresh, int pageIndex, int tabIndex, int projectId, int categoryId) {
        // Does nothing while detached, so no request is started and no view is touched.
        if (!isAdded()) {
            return;
        }
        // The parameter shadows the field. A refresh hides the list and shows the loading state;
        // otherwise only the loading view is hidden and the list stays as it is.
        if (isRefresh) {
            rlcyPost.setVisibility(View.GONE);
            proView.setVisibility(View.VISIBLE);
            proView.setState(LoadingView.STATE_LOADING);
        } else {
            proView.setVisibility(View.GONE);
        }
        // Set before the request, so isEmptyPage reports true until one of the view callbacks
        // clears it.
        isLoading = true;
        ((CommunityPostContract.CommunityPostPresenter) getPresenter()).loadPosts(pageIndex, projectId, tabIndex, categoryId);
    }


    @Override
    public boolean isEmptyPage() {
        return isLoading;
    }

    @Override

    public void showEmpty() {
        isLoading = false;
        showLoadingHint = false;
        // Steps the page back after a failed load: pageIndex 40 becomes 20, while 0 or 10 is left
        // unchanged.
        if (pageIndex >= pageSize) {
            pageIndex = pageIndex - pageSize;
        }
        // With nothing listed, the LoadingView shows state -1 over the whole page; with existing
        // items, the list stays and only a toast appears.
        if (adapter.getItemCount() == 0) {
            proView.setState(-1);
            proView.setVisibility(View.VISIBLE);
        } else {
            ActivityNavigator.showToast(getActivity(), "服务器连接失败，请检查网络");
            proView.setVisibility(View.GONE);
        }
        rlcyPost.refreshComplete();
        rlcyPost.loadMoreComplete();
        rlcyPost.noMoreLoading();

        rlcyPost.setLoadingMoreEnabled(true);
    }

    @Override
    public void hideEmpty() {
        isLoading = false;
        // A successful response ends full-screen refreshes until projectId changes again.
        isRefresh = false;
        showLoadingHint = false;
        proView.setVisibility(View.GONE);
        rlcyPost.setVisibility(View.VISIBLE);
        rlcyPost.refreshComplete();
        rlcyPost.loadMoreComplete();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // true re-enables load-more; false calls noMoreLoading instead.
        if (refreshing) {
            rlcyPost.setLoadingMoreEnabled(true);
        } else {
            rlcyPost.noMoreLoading();
        }
    }

    @Override
    public CommunityPostAdapter getAdapter() {
        return adapter;
    }

    /**
     * The given text is shown as a toast, with the same page step-back as showEmpty. LoadingView
     * state 33 appears only when the list is empty. Unlike showEmpty, this does not complete the
     * refresh or load-more indicators.
     */
    @Override
    public void setSearchText(String searchText) {
        isLoading = false;
        showLoadingHint = false;
        if (pageIndex >= pageSize) {
            pageIndex = pageIndex - pageSize;
        }
        ActivityNavigator.showToast(getActivity(), searchText);
        if (adapter.getItemCount() == 0) {
            proView.setVisibility(View.VISIBLE);
            proView.setState(33);
        } else {
            proView.setVisibility(View.GONE);
        }
        rlcyPost.setVisibility(View.VISIBLE);
    }

    @Override
    public void notifyDataChanged() {
        isLoading = false;
        showLoadingHint = false;
        rlcyPost.refreshComplete();
        rlcyPost.loadMoreComplete();
        rlcyPost.setVisibility(View.VISIBLE);
        // Shows the LoadingView in state 6 alongside the list.
        proView.setState(6);
        proView.setVisibility(View.VISIBLE);
    }

    @Override
    public void refresh2(boolean isRefresh) {
        // Toggles pull-to-refresh; the parameter shadows, and does not change, the isRefresh
        // field.
        rlcyPost.setPullRefreshEnabled(isRefresh);
    }

    @Override
    public void setKeyword(String keyword) {

    }
}
