package com.dortavel.search.presenter;

import com.dortavel.common.util.NetworkUtil;
import com.dortavel.module.contract.search.EditContract;
import com.dortavel.module.model.search.InviteModel;
import com.dortavel.net.StringObserver;

/**
 * Passes search JSON to the model without a detach check; the presenter's callbacks drop results
 * after detach.
 */
class SearchUserByKeywordCallback extends StringObserver {
    final SearchUserByKeywordPresenter presenter;
    SearchUserByKeywordCallback(SearchUserByKeywordPresenter presenter){
        this.presenter=presenter;
    }

    @Override
    public void onNext(Object o) {
        handleResponse((String)o);
    }

    public void handleResponse(String json) {
        ((InviteModel) presenter.getCurrentModel()).parseResponse(json, false, false);
    }

    @Override
    public void onError(Throwable e) {
        if (!presenter.isViewDetached()) {
            // Offline and other failures map to separate view errors, and only while the view is
            // attached.
            if (!NetworkUtil.checkNetwork(((EditContract.EditView) presenter.getView()).getContext())) {
                ((EditContract.EditView) presenter.getView()).onDataNetworkException();
            } else {
                ((EditContract.EditView) presenter.getView()).onDataException();
            }
        }
    }
}
