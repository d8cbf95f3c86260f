/*
 * Declares a view and presenter pair for a paged list of ReplyEntity, requested by page index and
 * user id; the view extends ContextView and gets results with a page size, an empty state or
 * messages.
 */
package com.dortavel.contract;

import android.app.Activity;

import com.dortavel.base.mvp.ContextView;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.entity.messagenotify.ReplyEntity;

import java.util.List;

public interface ReplyContract {
    interface ReplyView extends ContextView {
        /**
         * Besides its Context, the view must supply an Activity through getHostActivity.
         */
        Activity getHostActivity();

        void showEmpty();

        void showMessage(String string);

        void showReplies(List<ReplyEntity> result, int pageSize);

        void hideLoading();
    }

    interface ReplyPresenter extends Presenter {
        void loadReplies(int pageIndex, int userId);
    }
}
