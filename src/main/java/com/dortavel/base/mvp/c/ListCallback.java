package com.dortavel.base.mvp.c;

import java.util.ArrayList;

/**
 * 主要针对于数据返回值的回调
 */
public interface ListCallback<T> {
    void onData(ArrayList<T> data);

    /**
     *
     * @param success 成功与否
     * @param hasNext 没有下一页，则值为false时，不执行加载更多
     * @param isRefresh 是否为刷新请求
     */
    void onDataStatus(boolean success, boolean hasNext, boolean isRefresh);

    void onDataFail(String msg);
}
