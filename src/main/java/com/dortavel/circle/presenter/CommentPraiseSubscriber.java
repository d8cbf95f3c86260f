/*
 * Handles the reply to a comment praise toggle. A response goes to handleCommentPraiseResponse,
 * which flips the comment's IsPraised state. Errors show the ApiException message, or the generic
 * network error for anything else. Nothing runs once the view is detached, and no gate is reset
 * because praiseAnswer2 does not use one.
 */
package com.dortavel.circle.presenter;

import com.dortavel.exception.ApiException;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;

/**
     * 点赞发起的请求
     */
    class CommentPraiseSubscriber extends StringObserver {
        final AnswerDetailsPresenter presenter;

        CommentPraiseSubscriber(AnswerDetailsPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onNext(String response) {
            handleResponse(response);
        }

        public void handleResponse(String response) {
            if (presenter.isViewDetached()) {
                return;
            }
            presenter.handleCommentPraiseResponse(response);
        }

        @Override
        public void onError(Throwable e) {
            if (presenter.isViewDetached()) {
                return;
            }
            if (e instanceof ApiException) {
                ActivityNavigator.showToast(presenter.getView().getContext(), e.getMessage());
            } else {
                NetworkUtil.showNetworkError(presenter.getView().getContext());
            }
        }
    }
