/*
 * Declares a view and presenter that load a list by type, tag id, page index and page number; the
 * view gets one SearchListByTagIdEntity with a refresh flag, or a plain failure.
 */
package com.dortavel.module.contract.search;

import com.dortavel.base.mvp.ContextView;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.entity.search.SearchListByTagIdEntity;

public interface SearchByTagContract {
    interface SearchByTagView extends ContextView {
        void getDataFail();

        void getDataSuccess(SearchListByTagIdEntity result, boolean refresh);
    }

    interface SearchByTagPresenter extends Presenter {
        /**
         * 加载标签信息列表
         *
         * @param type
         * @param tagId
         * @param pageIndex
         * @param pagerNumber
         */
        void loadSearchByTag(int type, int tagId, int pageIndex, int pagerNumber);
    }
}
