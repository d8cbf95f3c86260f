/*
 * Declares a view and presenter pair for a paged list of ProjectSourceItem, requested by page
 * index, source type and user id; the view gets results with a page size, an empty state or
 * messages.
 */
package com.dortavel.contract;

import com.dortavel.base.mvp.ContextView;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.entity.personalcenter.ProjectSourceItem;

import java.util.List;

public interface ProjectSourceContract {
    interface ProjectSourceView extends ContextView {
        void showEmpty();

        void showMessage(String string);

        void showProjectSources(List<ProjectSourceItem> result, int pageSize);

        void hideLoading();
    }

    interface ProjectSourcePresenter extends Presenter {
        void loadProjectSources(int pageIndex, int sourceType, int userId);
    }
}
