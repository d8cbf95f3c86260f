/*
 * Ends each chain TextProcessor.Builder builds: priority Integer.MIN_VALUE sorts it last, and it
 * returns the chain's text without calling proceed.
 */
package com.dortavel.nimim.common.text.interceptor;

import android.text.SpannableStringBuilder;

import com.dortavel.nimim.common.text.Interceptor;

/**
 * 默认文本拦截器
 */
public class DefaultInterceptor extends BaseInterceptor {

    @Override
    public SpannableStringBuilder intercept(Interceptor.Chain chain) throws Exception {
        return chain.getText();
    }

    @Override
    public int getPriority() {
        return Integer.MIN_VALUE;
    }
}
