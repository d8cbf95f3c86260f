/*
 * Defines the contract for an evaluation screen whose content is shown in a web view. The
 * presenter handles paging, refresh, praise and oppose, ratings, comment text, sharing and the
 * onResume, onPause and onDestroy callbacks. It updates the view through setters for text, images,
 * enablement, page position and web content.
 */
package com.dortavel.circle.contract;

import com.dortavel.base.mvp.ContextView;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.entity.circle.CommentPic;

import java.util.ArrayList;

/**
 * 小区点评
 */
public class EvaluateContract {
    public interface EvaluateView extends ContextView {
        void setIsHouseEvaluate(boolean isHouseEvaluate);//是否是房屋点评
        void showProView(boolean isShow, int num);
        void webViewloadDataWithBaseUrl(String path, String data);
        void setCommentButText(String text, int visibility);
        void setPraiseNum(String PraiseCount);
        void setPraiseImage(int drawableRes);
        void setCurrentPageText(String currentText);
        void webViewRefreshComplete();
        /**
         * Takes the page position and cache count as ints, where AnswerDetailContract's method of
         * the same name takes strings.
         */
        void setFooterHeaderText(int curPagePosition, int cacheCount);
        void eventViewEnabled(boolean bool);
        void webViewLoadUrl(String path);
        void showTab();
    }

    public interface EvaluatePresenter extends Presenter {
        void init();
        void openEditor();
        void onPageChanged(int viewPageCurrItem, int last);
        void goBack();
        void showProgress();
        void hideProgress();
        void refresh();
        void loadMore();
        /**
         * A single method covers both toggles; they are told apart by the int code argument, with
         * a separate boolean for cancel.
         */
        void toggleLike(int code_praise_oppose, boolean isCancel);
        void onResume();

        void shareContent();

        void collapse();

        void scrollToTop();

        int getCurrentPage();

        void setRating(int rating);

        void submit();

        /**
         * Takes two separate counts plus a house flag, whereas setRating takes a single int.
         */
        void submitRating(int hapCount, int innerCount, boolean isHouse);

        void expand();

        boolean isOpposed();

        boolean isPraised();

        void clearCache();

        ArrayList<CommentPic> pickCommentPics();

        void submitText(String commentStr);

        void onPause();

        void onDestroy();
    }
}
