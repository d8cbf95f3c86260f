/*
 * Receives the fans-list response for SearchFansPresenter and passes the raw JSON to the
 * presenter's FansView model, which reports back through the presenter's list callbacks. On an
 * error it picks a network or data exception from checkNetwork, but only while the view is
 * attached.
 */
package com.dortavel.search.presenter;

import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.module.contract.search.ReloadContract;
import com.dortavel.search.repository.FansView;
import com.dortavel.net.StringObserver;

class SearchFansCallback extends StringObserver {
    final SearchFansPresenter presenter;
    /**
     * True for requests made by loadMore and false for loadData, which starts at offset 0; the
     * flag is passed on to requestPage.
     */
    final boolean isLoadMore;

    SearchFansCallback(SearchFansPresenter presenter, boolean isLoadMore) {
        this.presenter = presenter;
        this.isLoadMore = isLoadMore;
    }

    @Override
    public void onNext(String json) {
        handleResponse(json);
    }

    public void handleResponse(String json) {
        LogUtils.logWtf("SearchFansPresenter", json);
        ((FansView) presenter.getModel2()).requestPage(json, isLoadMore, true);
    }

    @Override
    public void onError(Throwable e) {
        if (!presenter.isViewDetached()) {
            if (!NetworkUtil.checkNetwork(((ReloadContract.ReloadModel) presenter.getView()).getContext())) {
                ((ReloadContract.ReloadModel) presenter.getView()).onDataNetworkException();
            } else {
                ((ReloadContract.ReloadModel) presenter.getView()).onDataException();
            }
        }
    }
}
