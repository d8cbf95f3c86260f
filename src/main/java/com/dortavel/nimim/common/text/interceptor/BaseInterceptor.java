/*
 * Gives interceptors the default priority 0, leaving only intercept to implement.
 */
package com.dortavel.nimim.common.text.interceptor;

import com.dortavel.nimim.common.text.Interceptor;

/**
 * 基本文本拦截器，默认优先级为0
 */
public abstract class BaseInterceptor implements Interceptor {

    @Override
    public int getPriority() {
        return 0;
    }
}
