/*
 * Receives the attention-list response for SearchInviteUserPresenter and passes the raw JSON to
 * its AttentionView model with the last requestPage flag false. The model parses it and reports
 * through the presenter's list callbacks. On an error it tells the loader view of a network or
 * data exception, chosen by checkNetwork, but only while the view is attached.
 */
package com.dortavel.search.presenter;

import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.module.contract.search.LoaderContract;
import com.dortavel.search.repository.AttentionView;
import com.dortavel.net.StringObserver;

class SearchInviteUserCallback extends StringObserver {
    final SearchInviteUserPresenter presenter;
    /**
     * True for requests made by loadMore and false for loadData.
     */
    final boolean isLoadMore;

    SearchInviteUserCallback(SearchInviteUserPresenter presenter, boolean isLoadMore) {
        this.presenter = presenter;
        this.isLoadMore = isLoadMore;
    }

    @Override
    public void onNext(String json) {
        handleResponse(json);
    }

    public void handleResponse(String json) {
        LogUtils.logWtf("SearchAttentionP", json);
        ((AttentionView) presenter.getModel2()).requestPage(json, isLoadMore, false);
    }

    @Override
    public void onError(Throwable e) {
        if (!presenter.isViewDetached()) {
            if (!NetworkUtil.checkNetwork(((LoaderContract.LoaderModel) presenter.getView()).getContext())) {
                ((LoaderContract.LoaderModel) presenter.getView()).onDataNetworkException();
            } else {
                ((LoaderContract.LoaderModel) presenter.getView()).onDataException();
            }
        }
    }
}
