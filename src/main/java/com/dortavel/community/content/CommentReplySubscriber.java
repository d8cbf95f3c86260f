/*
 * Receives the raw reply-list JSON for CommentReplyPresenter and shows either the list or an empty
 * state on its ReplyView. Both callbacks first check that the view is still attached, and each
 * path that reaches the view ends by hiding the loading indicator.
 */
package com.dortavel.community.content;

import com.google.gson.Gson;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.messagenotify.CommentReplyEntity;
import com.dortavel.contract.ReplyContract.ReplyView;
import com.dortavel.net.StringObserver;

class CommentReplySubscriber extends StringObserver {
    final CommentReplyPresenter presenter;

    CommentReplySubscriber(CommentReplyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(String response) {
        handleCommentReplies(response);
    }

    @Override
    public void onError(Throwable e) {
        // On a network failure it shows a network error notice, hides the loading indicator and
        // shows the empty state.
        if (presenter.isViewDetached()) return;
        // The context comes from getContext for this view.
        NetworkUtil.showNetworkError(((ReplyView) presenter.getView()).getContext());
        ((ReplyView) presenter.getView()).hideLoading();
        ((ReplyView) presenter.getView()).showEmpty();
    }

    public void handleCommentReplies(String result) {
        if (presenter.isViewDetached()) return;

        LogUtils.logVerbose("json", result);
        JsonResponse<CommentReplyEntity, String> jsonResponse = new Gson().fromJson(result, new CommentReplyTypeToken(this).getType());
        // On 200 the reply list and page size go to the view. Any other code shows the empty state
        // together with the server message.
        if (jsonResponse.StatsCode == 200) {
            ((ReplyView) presenter.getView()).showReplies(jsonResponse.Data.List, jsonResponse.Data.Pagesize);
        } else {
            ((ReplyView) presenter.getView()).showEmpty();
            ((ReplyView) presenter.getView()).showMessage(jsonResponse.Message);
        }
        ((ReplyView )presenter.getView()).hideLoading();
    }
}
