/*
 * Declares a view and presenter for a list of SubjectListEntity loaded by page index; the view
 * gets the data with a refresh flag, or one of two failure callbacks, only one carrying a message.
 */
package com.dortavel.contract;

import com.dortavel.base.mvp.ContextView;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.entity.circle.SubjectListEntity;

import java.util.ArrayList;

public interface SubjectListContract {
    interface SubjectListView extends ContextView {
        void getDataFailOther(String message);

        void getDataSuccess(ArrayList<SubjectListEntity> datas, boolean isRefresh);

        void getDataException();
    }

    interface SubjectListPresenter extends Presenter {

        /**
         * 加载专题列表
         *
         * @param pageIndex
         */
        void loadSubjects(int pageIndex);
    }
}
