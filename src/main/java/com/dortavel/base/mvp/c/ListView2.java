package com.dortavel.base.mvp.c;

import java.util.ArrayList;

import com.dortavel.base.mvp.ContextView;

/**
 * 分页支持
 */
public interface ListView2<T> extends ContextView {
    /**
     * 加载直接数据
     */
    void onData(ArrayList<T> data);

    /**
     * 数据成功失败
     * @param success       成功与否
     * @param hasNext       是否有下一页
     * @param isRefresh     是否为刷新
     */
    void onDataStatus(boolean success, boolean hasNext, boolean isRefresh);

    /**
     * 加载失败Msg
     */
    void onDataFail(String msg);

    /**
     * 网络异常
     */
    void onDataNetworkException();

    /**
     * json数据异常
     */
    void onDataException();
}
