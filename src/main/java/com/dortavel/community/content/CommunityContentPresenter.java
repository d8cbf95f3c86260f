/*
 * Starts the paged request for one user's circle subjects and keeps the observer that receives it,
 * so detaching the view can cancel a request that is still in flight. The detach check here and in
 * CommunityContentCallback keeps a response from reaching a detached or invalid view.
 */
package com.dortavel.community.content;

import com.dortavel.api.CommentReportApi;
import com.dortavel.base.mvp.ContextView;
import com.dortavel.base.mvp.b.PresenterBase;
import com.dortavel.base.mvp.view.MvpView;
import com.dortavel.common.util.LogUtils;
import com.dortavel.contract.CircleSubjectContract;
import com.dortavel.net.StringObserver;
import com.dortavel.util.LifecycleUtils;

import java.util.HashMap;

public class CommunityContentPresenter extends PresenterBase implements CircleSubjectContract.CircleSubjectPresenter {
    /**
     * Only the most recent observer is held, because each load replaces it, so detachView cancels
     * only the latest request.
     */
    private StringObserver subscriber;

    @Override
    public void detach(MvpView view) {
        detachView((CircleSubjectContract.CircleSubjectView) view);
    }

    protected boolean isViewDetached() {
        return LifecycleUtils.isViewInvalid((ContextView) getView());
    }

    @Override
    public void loadCircleSubjects(int pageIndex, int userId) {
        if (isViewDetached()) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        LogUtils.logVerbose("json", pageIndex + "|" + userId);
        params.put("PageIndex", pageIndex);
        params.put("UserId", userId);
        CommentReportApi.getUserSubjectList(userId, pageIndex, subscriber = new CommunityContentCallback(this));
    }

    public void detachView(CircleSubjectContract.CircleSubjectView view) {
        super.detach(view);
        if (subscriber != null) {
            subscriber.cancel();
        }
    }
}
