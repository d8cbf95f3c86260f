package com.dortavel.base.mvp.view;

import com.dortavel.base.mvp.b.Presenter;

/**
 * mvp的初始化接口
 */
public interface MvpHost<T extends Presenter, U extends MvpView> {

    /**
     * 创建presenter实现
     */
    T createPresenter();

    /**
     * 获取真正Ui实体类
     */
    U getUiRealization();
}
