package com.dortavel.base.mvp.c;

import com.dortavel.base.mvp.b.Presenter;

/**
 * 支持加载通用接口
 */
public interface LoadablePresenter extends Presenter {

    /**
     * 加载数据
     */
    void loadData();

    /**
     * 加载更多
     */
    void loadMore();
}
