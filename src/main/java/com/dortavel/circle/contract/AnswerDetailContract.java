/*
 * Pairs a view interface and a presenter interface for an answer detail screen on the MVP base
 * types. The presenter drives loading, paging, praise, comments and sharing. It pushes results
 * into the view as answer entities with their URL and picture list, and as display strings and
 * enable flags. Every view method returns void, so the view reports nothing back beyond what
 * ContextView declares.
 */
package com.dortavel.circle.contract;

import com.dortavel.base.mvp.ContextView;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.entity.circle.AnswerDetailsEntity;
import com.dortavel.entity.circle.CommentPic;

import java.util.ArrayList;

public class AnswerDetailContract {
    public interface AnswerDetailView extends ContextView {
        void setOpposeText(String cmOppose);
        void setPraiseText(String cmPraise);
        void isPraiseAnswer(boolean bool);
        void isOppose(boolean isOppose);

        /**
         * All four paging values arrive as strings, unlike the int pair that EvaluateContract and
         * PostDetailContract use for a method of the same name.
         */
        void setFooterHeaderText(String paHasNext,String paLast,String paCurPage,String cacheCount);

        void isBottomViewEnabled(boolean bool);

        void refreshAnswerDetailsWebViewData(AnswerDetailsEntity data, String resultUrl, ArrayList<CommentPic> gallery);

        void appendAnswerDetailsWebViewData(AnswerDetailsEntity data, String resultUrl, ArrayList<CommentPic> gallery);

        void updateCommentCount(String answerCommentCount);

        void webViewLoadUrl(String resultUrl);

        void refreshComplete();

        void webViewReset(String answerId, int communityId);
    }

    public interface AnswerDetailPresenter extends Presenter {
        void init();
        /**
         * The cancel flag here is an int, while QuestionApi.praiseAnswer takes a boolean for
         * IsCancel.
         */
        void praiseAnswer2(int questionId, int answerId, int answerFloor, int isCancel);

        void loadComment(int nextPage);

        void loadAnswer(int answerFloor);

        void refresh();

        void showComments();

        void shareAnswer();

        void collapse();

        void openEditor();

        void showProgress();

        void hideProgress();

        void submitComment();

        void expand();

        boolean isPraised();

        void clearCache();
    }
}
