/*
 * Contract for one text-processing step: intercept gets a Chain, reads its text and Context, and
 * may call proceed to hand text to the following interceptor.
 */
package com.dortavel.nimim.common.text;

import android.content.Context;
import android.text.SpannableStringBuilder;

public interface Interceptor {
    SpannableStringBuilder intercept(Chain chain) throws Exception;

    /**
     * 该条件为允许用户自定义TextProcessor处理器使用，
     * @return 取值-2147483647~2147483647
     */
    int getPriority();

    interface Chain {
        SpannableStringBuilder getText();
        SpannableStringBuilder proceed(SpannableStringBuilder text) throws Exception;
        Context getContext();
    }
}
