/*
 * Receives the answer-praise response for QuestionDetailsPresenter. While the view is attached it
 * releases answerReady and passes the JSON to handleAnswerPraiseResult. On failure it shows the
 * ApiException message, or the generic network error for any other throwable.
 */
package com.dortavel.circle.presenter;

import com.dortavel.common.util.NetworkUtil;
import com.dortavel.net.StringObserver;
import com.dortavel.exception.ApiException;
import com.dortavel.util.ActivityNavigator;

class AnswerPraiseSubscriber extends StringObserver {
    final QuestionDetailsPresenter presenter;


    AnswerPraiseSubscriber(QuestionDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(String response) {
        onAnswerPraiseLoaded(response);
    }

    public void onAnswerPraiseLoaded(String json) {
        if (presenter.isViewDetached()) {
            return;
        }
        // Released before parsing, so the next answer tap is accepted whatever the server
        // answered. A detached view returns earlier and leaves the flag false.
        presenter.answerReady = true;
        presenter.handleAnswerPraiseResult(json);
    }

    @Override
    public void onError(Throwable throwable) {
        if (presenter.isViewDetached()) {
            return;
        }
        presenter.answerReady = true;
        if (throwable instanceof ApiException) {
            ActivityNavigator.showToast(presenter.getView().getContext(), throwable.getMessage());
        } else {
            NetworkUtil.showNetworkError(presenter.getView().getContext());
        }
    }

}
