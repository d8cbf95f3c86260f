/*
 * Loads the current user's fans page by page and relays the results to a reload-style view. Both
 * load methods rebuild the shared params with UserId, Start and FansType 1 and send them with a
 * SearchFansCallback. The FansRepository model parses each response and calls onData, onDataStatus
 * or onDataFail, and each of these is forwarded only while the view is attached. onRecentLoaded
 * restarts from the first page.
 */
package com.dortavel.search.presenter;

import com.dortavel.api.FansApi;
import com.dortavel.base.mvp.DaoPresenter;
import com.dortavel.base.mvp.a.Model;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.entity.search.SearchInviteUser;
import com.dortavel.module.contract.search.ReloadContract;
import com.dortavel.search.repository.FansView;
import com.dortavel.search.repository.FansRepository;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchFansPresenter extends DaoPresenter implements ReloadContract.ReloadPresenter, FansView.FansListCallback<SearchInviteUser> {

    /**
     * This map is reused by every request and cleared first, so no key from an earlier call
     * carries into the next.
     */
    private HashMap<String, Object> params = new HashMap<>();

    @Override
    public Model getModel() {
        return createDataSource();
    }

    public FansView createDataSource() {
        return new FansRepository(this);
    }

    @Override
    public void loadMore() {
        params.clear();
        // The start offset is read from the model's paging state rather than tracked in this
        // class.
        int start = ((FansView) getModel2()).getPage();
        int userId = getDao().getUserId();
        params.put("UserId", userId);
        params.put("Start", start);
        params.put("FansType", 1);
        loadFans(params, 0, true);
    }

    @Override
    public void loadData() {
        params.clear();
        int userId = getDao().getUserId();
        params.put("UserId", userId);
        params.put("Start", 0);
        params.put("FansType", 1);
        loadFans(params, 0, false);
    }

    /**
     * Returns before any request when the view is detached; otherwise the callback carries
     * isLoadMore back to the model with the response.
     */
    public void loadFans(HashMap<String, Object> params, int page, final boolean isLoadMore) {
        if (isViewDetached()) {
            return;
        }
        FansApi.fansList(new SearchFansCallback(this, isLoadMore), params);
    }

    @Override
    public void onDataStatus(boolean isEmpty, boolean isLoadMore, boolean hasMoreData) {
        if (!isViewDetached())
            ((ReloadContract.ReloadModel) getView()).onDataStatus(isEmpty, isLoadMore, hasMoreData);
    }

    @Override
    public void onData(ArrayList<SearchInviteUser> list) {
        if (!isViewDetached())
            ((ReloadContract.ReloadModel) getView()).onData(list);
    }

    @Override
    public void onDataFail(String msg) {
        if (!isViewDetached()) {
            ((ReloadContract.ReloadModel) getView()).onDataFail(msg);
        }
    }

    @Override
    public void stopReload() {
        // Returns with no effect when there is no view or the view has no context, because
        // checkNetwork needs a context.
        if (getView() == null || ((ReloadContract.ReloadModel) getView()).getContext() == null) {
            return;
        }
        // When the device is offline the view shows a network error; otherwise the model is asked
        // for the fans count of the current user.
        if (!NetworkUtil.checkNetwork(((ReloadContract.ReloadModel) getView()).getContext())) {
            ((ReloadContract.ReloadModel) getView()).onDataNetworkException();
        } else {
            int uid = getDao().getUserId();
            ((FansView) getModel2()).showFansCount(uid);
        }
    }

    @Override
    public void onRecentLoaded() {
        loadData();
    }

}
