/*
 * Receives the hot-keyword response for SearchHotKeyPresenter and passes the raw JSON to its
 * HotKeyView model with both flags false, while cached content from onHotKeyContent goes in with
 * the last flag true. On an error it maps the result of checkNetwork to a network or data
 * exception, but only while the view is attached.
 */
package com.dortavel.search.presenter;

import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.module.contract.search.HistoryContract;
import com.dortavel.search.repository.HotKeyView;
import com.dortavel.net.StringObserver;

class SearchHotKeyCallback extends StringObserver {
    final SearchHotKeyPresenter presenter;

    SearchHotKeyCallback(SearchHotKeyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(String json) {
        handleResponse(json);
    }

    public void handleResponse(String json) {
        LogUtils.logWtf("SearchHotKeyWordP", json);
        ((HotKeyView) presenter.getModel2()).requestPage(json, false, false);
    }

    @Override
    public void onError(Throwable e) {
        if (!presenter.isViewDetached()) {
            if (!NetworkUtil.checkNetwork(((HistoryContract.HistoryView) presenter.getView()).getContext())) {
                ((HistoryContract.HistoryView) presenter.getView()).onDataNetworkException();
            } else {
                ((HistoryContract.HistoryView) presenter.getView()).onDataException();
            }
        }
    }
}
