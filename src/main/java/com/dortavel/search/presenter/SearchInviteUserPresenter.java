/*
 * Loads the current user's attention list page by page for a loader-style view. loadData starts at
 * offset 0 and loadMore at the model's page; both rebuild the shared params with UserId and Start
 * before calling FansApi.allAttentionList with a SearchInviteUserCallback. The AttentionRepository
 * model parses the responses and calls onData, onDataStatus or onDataFail, each forwarded only
 * while the view is attached. onRecentLoaded reloads from the first page.
 */
package com.dortavel.search.presenter;

import com.dortavel.api.FansApi;
import com.dortavel.base.mvp.DaoPresenter;
import com.dortavel.base.mvp.a.Model;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.entity.search.SearchInviteUser;
import com.dortavel.module.contract.search.LoaderContract;
import com.dortavel.search.repository.AttentionView;
import com.dortavel.search.repository.AttentionRepository;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchInviteUserPresenter extends DaoPresenter implements LoaderContract.LoaderPresenter, AttentionView.AttentionListCallback<SearchInviteUser> {

    /**
     * Shared by both loads and cleared before each one, so keys never carry over between requests.
     */
    private HashMap<String, Object> params = new HashMap<>();

    @Override
    public Model getModel() {
        return createDataSource();
    }

    public AttentionView createDataSource() {
        return new AttentionRepository(this);
    }

    @Override
    public void loadMore() {
        params.clear();
        // The start offset comes from the model's paging state, not from a counter in this class.
        int start = ((AttentionView) getModel2()).getPage();
        int userId = getDao().getUserId();
        params.put("UserId", userId);
        params.put("Start", start);
        loadUsers(params, 0, true);
    }

    @Override
    public void loadData() {
        params.clear();
        int userId = getDao().getUserId();
        params.put("UserId", userId);
        params.put("Start", 0);
        loadUsers(params, 0, false);
    }

    public void loadUsers(HashMap<String, Object> params, int page, final boolean isLoadMore) {
        // Returns before any request when the view is detached; otherwise isLoadMore travels with
        // the callback to the model.
        if (isViewDetached()) {
            return;
        }
        FansApi.allAttentionList(new SearchInviteUserCallback(this, isLoadMore), params);
    }

    @Override
    public void onDataStatus(boolean isEmpty, boolean isLoadMore, boolean hasMoreData) {
        if (!isViewDetached())
            ((LoaderContract.LoaderModel) getView()).onDataStatus(isEmpty, isLoadMore, hasMoreData);
    }

    @Override
    public void onData(ArrayList<SearchInviteUser> list) {
        if (!isViewDetached())
            ((LoaderContract.LoaderModel) getView()).onData(list);
    }

    @Override
    public void onDataFail(String msg) {
        if (!isViewDetached())
            ((LoaderContract.LoaderModel) getView()).onDataFail(msg);
    }

    @Override
    public void stopLoading() {
        // Returns with no effect when there is no view or the view has no context, because
        // checkNetwork needs a context.
        if (getView() == null || ((LoaderContract.LoaderModel) getView()).getContext() == null) {
            return;
        }
        // When the device is offline the view shows a network error; otherwise the model is asked
        // for the attention count of the current user.
        if (!NetworkUtil.checkNetwork(((LoaderContract.LoaderModel) getView()).getContext())) {
            ((LoaderContract.LoaderModel) getView()).onDataNetworkException();
        } else {
            int uid = getDao().getUserId();
            ((AttentionView) getModel2()).showAttentionCount(uid);
        }
    }

    @Override
    public void onRecentLoaded() {
        loadData();
    }
}
