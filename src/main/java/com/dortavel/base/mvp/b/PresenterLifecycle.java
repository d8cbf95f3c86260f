package com.dortavel.base.mvp.b;

import com.dortavel.base.mvp.view.MvpView;

/**
 * presenter 生命周期
 */
public interface PresenterLifecycle<U extends MvpView> {
    /**
     * 绑定view
     */
    void attach(U view);

    /**
     * 解除view绑定
     */
    void detach(U view);

    /**
     * 获取view
     */
    U getView();
}
