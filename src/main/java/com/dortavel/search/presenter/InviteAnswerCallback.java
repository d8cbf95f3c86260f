/*
 * Receives the result of the invite-to-answer request sent by SearchInviteQuestionPresenter. On a
 * response, the message extracted by SearchUtils.parseMessage is passed to the view as a success.
 * On an error the view gets a network exception when checkNetwork returns false and a data
 * exception otherwise. Both paths do nothing once the view is detached.
 */
package com.dortavel.search.presenter;

import com.dortavel.common.util.NetworkUtil;
import com.dortavel.module.contract.search.InviteContract;
import com.dortavel.net.StringObserver;
import com.dortavel.search.SearchUtils;

class InviteAnswerCallback extends StringObserver{
    final SearchInviteQuestionPresenter presenter;

    InviteAnswerCallback(SearchInviteQuestionPresenter presenter){
        this.presenter=presenter;
    }

    @Override
    public void onNext(String json) {
        handleResponse(json);
    }

    public void handleResponse(String json) {
        if (!presenter.isViewDetached()) {
            final String msg = SearchUtils.parseMessage(json);
            ((InviteContract.InviteView) presenter.getView()).onInviteAnswerSuccess(msg);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (!presenter.isViewDetached()) {
            if (!NetworkUtil.checkNetwork(((InviteContract.InviteView) presenter.getView()).getContext())) {
                ((InviteContract.InviteView) presenter.getView()).onInviteNetworkException();
            } else {
                ((InviteContract.InviteView) presenter.getView()).onInviteDataException();
            }
        }
    }
}
