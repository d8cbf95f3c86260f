/*
 * Loads one page of comment replies for a user and cancels the pending request when the view
 * detaches. Each load creates a fresh CommentReplySubscriber, which renders the result or error on
 * the ReplyView.
 */
package com.dortavel.community.content;

import com.dortavel.api.CommentReportApi;
import com.dortavel.base.mvp.ContextView;
import com.dortavel.base.mvp.b.PresenterBase;
import com.dortavel.base.mvp.view.MvpView;
import com.dortavel.common.util.LogUtils;
import com.dortavel.contract.ReplyContract.ReplyPresenter;
import com.dortavel.contract.ReplyContract.ReplyView;
import com.dortavel.net.StringObserver;
import com.dortavel.util.LifecycleUtils;

import java.util.HashMap;

/****
 * 消息推送-评论回复列表
 */
public class CommentReplyPresenter extends PresenterBase implements ReplyPresenter {

    private StringObserver subscriber;


    @Override
    public void detach(MvpView view) {
        detachView((ReplyView) view);
    }


    /**
     * CommentReplySubscriber shares this check and calls it before every access to the view.
     */
    protected boolean isViewDetached(){
        return LifecycleUtils.isViewInvalid((ContextView) getView());
    }


    /**
     * @param pageIndex PageIndex
     * @param userId    UserId
     */
    @Override
    public void loadReplies(int pageIndex, int userId) {
        if (isViewDetached()) return;
        LogUtils.logVerbose("json", pageIndex + "|" + userId);
        HashMap<String, Object> para = new HashMap<>();
        para.put("PageIndex", pageIndex);
        para.put("UserId", userId);
        // Each load replaces the stored observer, so detachView cancels only the one from the
        // latest load.
        subscriber = new CommentReplySubscriber(this);
        CommentReportApi.getUserBbsActionsList(userId, pageIndex, subscriber);
    }



    public void detachView(ReplyView view) {
        super.detach(view);
        // The observer is null until the first load has run.
        if (subscriber != null) subscriber.cancel();
    }

}
