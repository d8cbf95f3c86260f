/*
 * Declares a keyword search list paged by index; the view gets a list of plain Objects with a
 * refresh flag and an append count, or a failure.
 */
package com.dortavel.module.contract.search;

import com.dortavel.base.mvp.ContextView;
import com.dortavel.base.mvp.b.Presenter;

import java.util.List;

public interface SearchListContract {
    interface SearchListView extends ContextView {
        void getDataSuccess(List<Object> datas, boolean isRefresh, int appendCount);

        void getDataFail();
    }

    interface SearchListPresenter extends Presenter {
        void loadSearchList(int mPageIndex, String keyword);
    }
}
