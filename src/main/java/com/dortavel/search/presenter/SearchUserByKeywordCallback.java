/*
 * Receives user search results for SearchUserByKeywordPresenter and passes the raw JSON to its
 * InviteView model with both requestPage flags false. The model reports back through the
 * presenter's callbacks. On an error it tells the edit view of a network or data exception, chosen
 * by checkNetwork, but only while the view is attached.
 */
package com.dortavel.search.presenter;

import com.dortavel.common.util.NetworkUtil;
import com.dortavel.module.contract.search.EditContract;
import com.dortavel.search.repository.InviteView;
import com.dortavel.net.StringObserver;

class SearchUserByKeywordCallback extends StringObserver {
    final SearchUserByKeywordPresenter presenter;
    SearchUserByKeywordCallback(SearchUserByKeywordPresenter presenter){
        this.presenter=presenter;
    }

    @Override
    public void onNext(String json) {
        handleResponse(json);
    }

    public void handleResponse(String json) {
        ((InviteView) presenter.getModel2()).requestPage(json, false, false);
    }

    @Override
    public void onError(Throwable e) {
        if (!presenter.isViewDetached()) {
            if (!NetworkUtil.checkNetwork(((EditContract.EditModel) presenter.getView()).getContext())) {
                ((EditContract.EditModel) presenter.getView()).onDataNetworkException();
            } else {
                ((EditContract.EditModel) presenter.getView()).onDataException();
            }
        }
    }
}
