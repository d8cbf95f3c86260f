/*
 * Receives the recommendation list request for SearchRcmdPresenter. A response string goes to the
 * presenter's RcmdView model through requestPage; an error goes to the view as a network or data
 * exception.
 */
package com.dortavel.search.presenter;

import com.dortavel.common.util.NetworkUtil;
import com.dortavel.module.contract.search.RcmdContract;
import com.dortavel.search.repository.RcmdView;
import com.dortavel.net.StringObserver;

class SearchRcmdObserver extends StringObserver {

    final SearchRcmdPresenter owner;
    /**
     * Holds the presenter's loadMore flag: false from loadData, true from loadMore.
     */
    final boolean refresh;

    SearchRcmdObserver(SearchRcmdPresenter owner, boolean refresh) {
        this.owner = owner;
        this.refresh = refresh;
    }

    @Override
    public void onNext(String json) {
        onResponse(json);
    }

    public void onResponse(String response) {
        ((RcmdView) owner.getModel2()).requestPage(response, refresh, false);
    }

    @Override
    public void onError(Throwable e) {
        // Nothing is reported once the view is detached; no network connection selects
        // onDataNetworkException, anything else onDataException.
        if(!owner.isViewDetached()) {
            if(! NetworkUtil.isNetworkConnected(((RcmdContract.RcmdView)owner.getView()).getContext())) {
                ((RcmdContract.RcmdView)owner.getView()).onDataNetworkException();
            } else {
                ((RcmdContract.RcmdView)owner.getView()).onDataException();
            }
        }
    }
}
