/*
 * Shared receiver for reply praise requests from toggleLike and submitRating, held in the
 * presenter's praiseSubscriber field. It reads the presenter's isPraiseAction and
 * praisedCommentId, which those methods set just before the request, and updates the page through
 * script calls on success.
 */
package com.dortavel.circle.presenter;

import com.google.gson.Gson;
import com.dortavel.entity.JsonResponse;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;

class PraiseSubscriber4 extends StringObserver {
    final CommentDetailPresenter presenter;

    PraiseSubscriber4(CommentDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(String data) {
        this.handlePraiseResponse(data);
    }

    public void handlePraiseResponse(String data) {
        if(LifecycleUtils.isViewInvalid(presenter.getView())) {
            return;
        }
        // canPraise reopens before parsing, so both success and a non-200 response allow the next
        // praise.
        this.presenter.canPraise = true;
        Gson gson = new Gson();
        JsonResponse<Object, Object> response = (JsonResponse)gson.fromJson(data, new PraiseTypeToken2(this).getType());
        if(response.StatsCode == 200) {
            // Each branch sends the same call twice, differing only in the last argument, 0 then
            // 1; the second argument is 1 for a floor praise and 0 for a comment praise.
            if(this.presenter.isPraiseAction) {
                this.presenter.getView().webViewLoadUrl("javascript:PariseItem(" + this.presenter.praisedCommentId + ",1,1,0)");
                this.presenter.getView().webViewLoadUrl("javascript:PariseItem(" + this.presenter.praisedCommentId + ",1,1,1)");
            } else {
                this.presenter.getView().webViewLoadUrl("javascript:PariseItem(" + this.presenter.praisedCommentId + ",0,1,0)");
                this.presenter.getView().webViewLoadUrl("javascript:PariseItem(" + this.presenter.praisedCommentId + ",0,1,1)");
            }

            this.presenter.praisedCommentId = 0;
        } else {
            ActivityNavigator.showToast(presenter.getView().getContext(), response.Message);
        }
    }

    @Override
    public void onError(Throwable e) {
        if(LifecycleUtils.isViewInvalid(presenter.getView())) {
            return;
        }
        this.presenter.canPraise = true;
    }
}
