/*
 * Receives the raw community chat response and hands it to the presenter's second model, which
 * calls back into the presenter as ChatInfoCallback.
 */
package com.dortavel.circle.presenter;

import com.dortavel.circle.contract.CommunityContract;
import com.dortavel.circle.community.mvp.CommunityChatContract;
import com.dortavel.net.StringObserver;

class CommunityChatSubscriber extends StringObserver {
    final CommunityChatPresenter presenter;

    CommunityChatSubscriber(CommunityChatPresenter communityChatPresenter) {
        this.presenter = communityChatPresenter;
    }

    @Override
    public void onNext(String response) {
        handleChatResponse(response);
    }

    public void handleChatResponse(String response) {
        ((CommunityChatContract) presenter.getModel2()).loadChatInfo(response, presenter);
    }

    @Override
    public void onError(Throwable th) {
        // A failed request shows the empty state, unless the view is no longer valid.
        if (!presenter.isViewDetached()) {
            ((CommunityContract.CommunityView) presenter.getView()).showEmpty();
        }
    }
}
