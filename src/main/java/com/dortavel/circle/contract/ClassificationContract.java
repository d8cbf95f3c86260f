/*
 * A view receives the list of CommunityClassificationEntity objects, and the presenter's single
 * load method takes one boolean, isForceLoadLocal.
 */
package com.dortavel.circle.contract;

import com.dortavel.base.mvp.ContextView;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.entity.circle.CommunityClassificationEntity;

import java.util.List;

/**
 * desc   : MVP 契约类
 */
public class ClassificationContract {

    public interface ClassificationView extends ContextView {
        void onGetClassificationList(List<CommunityClassificationEntity> classificationList);
    }

    public interface ClassificationPresenter extends Presenter {

        void loadClassifications(boolean isForceLoadLocal);

    }
}
