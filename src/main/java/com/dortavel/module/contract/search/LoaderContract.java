/*
 * Declares a generic list model built on ListView2 and a LoadablePresenter that adds only
 * stopLoading.
 */
package com.dortavel.module.contract.search;

import com.dortavel.base.mvp.c.ListView2;
import com.dortavel.base.mvp.c.LoadablePresenter;

public interface LoaderContract {
    interface LoaderModel<T> extends ListView2<T> {

    }

    interface LoaderPresenter extends LoadablePresenter {
        /**
         * 停止加载数据
         */
        void stopLoading();
    }
}
