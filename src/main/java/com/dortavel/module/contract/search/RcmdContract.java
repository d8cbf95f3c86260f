/*
 * Declares a generic ListView2 view and a LoadablePresenter that adds no methods of its own.
 */
package com.dortavel.module.contract.search;

import com.dortavel.base.mvp.c.ListView2;
import com.dortavel.base.mvp.c.LoadablePresenter;

public interface RcmdContract {
    /**推荐数据Model*/
    interface RcmdView<T> extends ListView2<T>{}

    /**推荐数据库Presenter */
    interface RcmdPresenter extends LoadablePresenter{

    }
}
