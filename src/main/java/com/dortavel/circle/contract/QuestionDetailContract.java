/*
 * Defines the contract for a question detail screen. The presenter loads the question and its
 * answers, pages through them, praises, reports whether the question is followed and submits
 * answers. The view resets, refreshes or appends web view content from a QuestionDetailsEntity
 * with its URL and picture list, and updates counts and paging text.
 */
package com.dortavel.circle.contract;

import com.dortavel.base.mvp.ContextView;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.entity.circle.CommentPic;
import com.dortavel.entity.circle.QuestionDetailsEntity;

import java.util.ArrayList;

public class QuestionDetailContract {
    public interface QuestionDetailView extends ContextView {
        void webViewReset(String questionId, int cmId);

        void isBottomViewEnabled(boolean bool);

        void updateAgreeCount(int count);

        void refreshQuestionDetailsWebViewData(QuestionDetailsEntity data, String resultUrl, ArrayList<CommentPic> gallery);

        void isPraiseAnswer(boolean bool);

        /**
         * The four paging values arrive as strings, in a different order and with different names
         * from AnswerDetailContract's setFooterHeaderText.
         */
        void setHeaderAndFooterText(String tabCount, String tabCurPage, String tabNextPage, String tabCacheCount);

        void webViewLoadUrl(String resultUrl);

        void appendQuestionDetailsWebViewData(QuestionDetailsEntity data, String resultUrl, ArrayList<CommentPic> gallery);

        void webviewOnRefreshComplete();
    }

    public interface QuestionDetailPresenter extends Presenter {
        void init();

        void showProgress();
        void hideProgress();

        void shareQuestion();

        void expand();

        void clearCache();

        boolean isFollowed();

        void collapse();

        void openEditor();

        /**
         * praiseType is an int with a separate boolean cancel flag, the same shape as toggleLike
         * in EvaluateContract.
         */
        void praiseQuestion(int praiseType, boolean isCancel);

        /**
         * Takes the show order alongside the question and community ids.
         */
        void loadAnswers(int showOrder, int questionId, int communityId);

        void onResume();

        void loadMore(int refreshType);

        void submitAnswer();

        void loadQuestion(int questionId);

        void refresh();

        void showComments();

    }
}
