/*
 * Declares the two halves of the system-message list screen. The presenter accepts refresh and
 * load-more requests. The view receives the resulting list, the paging state, or one of three
 * kinds of error. SystemMsgPresenter implements PresenterActions and drives a ViewActions through
 * these calls.
 */
package com.dortavel.im.contract;

import com.dortavel.base.mvp.ContextView;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.entity.ISystemMsg;

import java.util.ArrayList;

public interface SystemMsgContract {
    // =============================================================================================
    // Presenter operation declarations
    // =============================================================================================
    public interface PresenterActions extends Presenter {
        void refresh();
        void loadMore();
    }

    // =============================================================================================
    // View action declarations
    // =============================================================================================
    public interface ViewActions extends ContextView {
        void showServerError();
        void showNetworkError();

        void showError(String message);

        void showList(ArrayList<ISystemMsg> list);

        /**
         * loadMoreEnable is true when the last page came back full, and loadingMore tells whether
         * the shown data was appended rather than replaced.
         */
        void showPageState(boolean loadMoreEnable, boolean loadingMore, boolean isEmptyFinal);
    }
}
