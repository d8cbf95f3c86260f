/*
 * Declares a view and presenter pair for a paged list of SubjectListEntity: the presenter is asked
 * for a page by number and size, and the view gets results, an empty state or messages.
 */
package com.dortavel.contract;

import com.dortavel.base.mvp.ContextView;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.entity.circle.SubjectListEntity;

import java.util.ArrayList;

public interface CircleSubjectContract {
    interface CircleSubjectView extends ContextView {
        void showEmpty();

        void showMessage(String string);

        void showCircleSubjects(ArrayList<SubjectListEntity> result, int pageSize);

        void hideLoading();
    }

    interface CircleSubjectPresenter extends Presenter {
        void loadCircleSubjects(int currentPage, int pageSize);
    }
}
