/*
 * Declares a generic ListView2 model and a LoadablePresenter that adds only stopReload.
 */
package com.dortavel.module.contract.search;

import com.dortavel.base.mvp.c.ListView2;
import com.dortavel.base.mvp.c.LoadablePresenter;

public interface ReloadContract {
    interface ReloadModel<T> extends ListView2<T>{}
    interface ReloadPresenter extends LoadablePresenter{

        /** 重新加载数据 */
        void stopReload();
    }
}
