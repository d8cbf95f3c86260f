/*
 * Defines the contract for a post detail screen that renders pages in a web view. The presenter
 * handles paging, praise state, comments, replies, sharing and a login check. It drives the view
 * through setters for title, counts, images, page text, enablement and loaded content.
 */
package com.dortavel.circle.contract;

import com.dortavel.base.mvp.ContextView;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.entity.circle.CommentPic;

import java.util.ArrayList;

public class PostDetailContract {
    public interface PostDetailView extends ContextView {
        void showProView(boolean isShow, int num);

        void setTitle(String title);

        void webViewloadDataWithBaseUrl(String path, String data);

        void setCommentButText(String text, int visibility);

        void setPraiseNum(String PraiseCount);

        void setPraiseImage(int drawableRes);

        void setCurrentPageText(String currentText);

        void webViewRefreshComplete();

        /**
         * Uses the same int pair as EvaluateContract's setFooterHeaderText.
         */
        void setFooterHeaderText(int curPagePosition, int cacheCount);

        void eventViewEnabled(boolean bool);

        void webViewLoadUrl(String path);

    }

    public interface PostDetailPresenter extends Presenter {
        void init();

        void onPageChanged(int position, int totalCount);

        void loadPageUrl(String url);

        void refreshPage();

        void loadMore();

        void scrollToTop();


        void shareContent();


        /**
         * Receives the praise count, a reply duration and both the praise and oppose flags in one
         * call.
         */
        void updatePraiseState(int praisenum, int replyduration, boolean isPraise, boolean isOppose);

        void openEditor();

        void clearCache();

        void collapse();

        void expand();

        void showProgress();

        void hideProgress();

        void goBack();

        /**
         * Takes the originating community id and name.
         */
        void showReplyDialog(int fromCommunityId, String communityName);

        void submitComment();

        ArrayList<CommentPic> pickCommentPics();

        boolean isLoggedIn();

        void onDestroy();
    }
}
