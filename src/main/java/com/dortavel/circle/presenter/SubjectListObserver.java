/*
 * Receives the community-content response and hands the raw string to a new model from the
 * presenter, with the presenter as the callback. On a network error, if the view is still valid,
 * it shows the empty state.
 */
package com.dortavel.circle.presenter;

import com.dortavel.circle.contract.CommunityPostContract;
import com.dortavel.circle.community.mvp.SubjectListContract;
import com.dortavel.net.StringObserver;

class SubjectListObserver extends StringObserver {
    final SubjectListPresenter presenter;

    SubjectListObserver(SubjectListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(String value) {
        deliverResult(value);
    }

    /**
     * getModel builds a new model on every call, so each response is parsed by its own instance.
     */
    public void deliverResult(String result) {
        ((SubjectListContract) this.presenter.getModel()).loadSubjects(result, this.presenter);
    }

    @Override
    public void onError(Throwable error) {
        if (!presenter.isViewDetached()) {
            ((CommunityPostContract.CommunityPostView) this.presenter.getView()).showEmpty();
        }
    }
}
