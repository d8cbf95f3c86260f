/*
 * One link in the pipeline: a position in the processor's sorted list plus the text for that
 * position. proceed runs the interceptor at index with a fresh link for index + 1, so an
 * interceptor reaches later steps only by calling proceed.
 */
package com.dortavel.nimim.common.text.interceptor;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.dortavel.nimim.common.text.Interceptor;
import com.dortavel.nimim.common.text.TextProcessor;

/**
 * 文本拦截器链
 */
public class InterceptorChain implements Interceptor.Chain {
    private final TextProcessor processor;
    private int index;
    private SpannableStringBuilder text;

    public InterceptorChain(int index, SpannableStringBuilder text, TextProcessor processor) {
        this.index = index;
        this.text = text;
        this.processor = processor;
    }

    @Override
    public SpannableStringBuilder getText() {
        return text;
    }

    @Override
    public SpannableStringBuilder proceed(SpannableStringBuilder text) throws Exception {
        if (index < processor.getInterceptors().size()) {
            Interceptor.Chain next = new InterceptorChain(index + 1, text, processor);
            Interceptor intercept = processor.getInterceptors().get(index);
            text = intercept.intercept(next);
            // A null from any step aborts processing, which TextProcessor.process catches.
            if (text == null) {
                throw new NullPointerException("Text interceptor " + intercept + " returned null");
            }
            return text;
        }
        // Past the end of the list, the text this link was created with is returned.
        return this.text;
    }

    @Override
    public Context getContext() {
        return processor.getContext();
    }
}
