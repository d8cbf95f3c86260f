package com.garnevex.http.async;

import com.garnevex.http.exception.BaseException;

/**
 * HttpRequest calls these on the main thread and never calls onCache, so by default it does
 * nothing; ViaoCode receives TaskID.
 */
public interface RequestListener {
    /**
     * 请求成功
     * @param requestResult 请求结果
     */
    void onComplete(String requestResult, int ViaoCode);

    /**
     * 请求失败
     * @param e 出现的异常
     */
    void onException(BaseException e, int ViaoCode);

    /**
     * 请求被取消
     */
    void onCancel();

    /**
     * 请求已缓存
     * @param requestResult 请求结果
     */
    default void onCache(String requestResult, int ViaoCode) {
    }
}
