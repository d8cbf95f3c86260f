/*
 * Runs a string through an ordered pipeline of Interceptor steps. On build, Builder appends a
 * DefaultInterceptor and sorts by descending priority, so higher priorities run first and the
 * default step ends the chain. process wraps the input and starts an InterceptorChain at index 0;
 * each step reaches the next through proceed.
 */
package com.dortavel.nimim.common.text;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.dortavel.nimim.common.text.interceptor.DefaultInterceptor;
import com.dortavel.nimim.common.text.interceptor.InterceptorChain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class TextProcessor {
    private List<Interceptor> interceptors = new ArrayList<>();
    private Context context;

    private TextProcessor(Context context) {
        this.context = context;
    }

    public List<Interceptor> getInterceptors() {
        return interceptors;
    }

    public Context getContext() {
        return context;
    }

    /**
     * An interceptor already in the list, judged by equals, is not added again.
     */
    private void addInterceptor(Interceptor interceptor) {
        if (!interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
    }

    public SpannableStringBuilder process(String text) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        Interceptor.Chain chain = new InterceptorChain(0, spannableStringBuilder, this);
        try {
            spannableStringBuilder = chain.proceed(spannableStringBuilder);
        } catch (Exception e) {
            // On failure the initial builder is returned, which may already carry spans an
            // interceptor set on it in place.
            e.printStackTrace();
        }
        return spannableStringBuilder;
    }

    public static class Builder {
        private TextProcessor processor;

        public Builder(Context context) {
            this.processor = new TextProcessor(context);
        }

        public Builder addInterceptor(Interceptor interceptor) {
            // Integer.MIN_VALUE is reserved for DefaultInterceptor so that it sorts last; any
            // other interceptor using it is rejected, and the message reports the allowed range.
            if (!(interceptor instanceof DefaultInterceptor) && interceptor.getPriority() == Integer.MIN_VALUE) {
                throw new IllegalArgumentException(String.format(Locale.CHINA, "处理器优先级必须在%d~%d之间", Integer.MIN_VALUE + 1, Integer.MAX_VALUE));
            }
            processor.addInterceptor(interceptor);
            return this;
        }

        private void addDefaultInterceptors() {
            addInterceptor(new DefaultInterceptor());
        }

        private void sortInterceptors() {
            // The comparator orders by ascending priority and reverseOrder flips it, so priorities
            // MAX_VALUE, 0, MIN_VALUE run in that order; Collections.sort keeps insertion order
            // among equal priorities.
            Collections.sort(processor.interceptors, Collections.reverseOrder(new PriorityComparator()));
        }

        public TextProcessor build() {
            addDefaultInterceptors();
            sortInterceptors();
            return processor;
        }

        private static class PriorityComparator implements Comparator {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByPriority((Interceptor) lhs, (Interceptor) rhs);
            }

            /**
             * Compares explicitly instead of subtracting, because lhs minus rhs overflows across
             * the full int range, e.g. MAX_VALUE minus MIN_VALUE.
             */
            public int compareByPriority(Interceptor lhs, Interceptor rhs) {
                int lhsPriority = lhs.getPriority();
                int rhsPriority = rhs.getPriority();
                if (lhsPriority > rhsPriority) {
                    return 1;
                } else if (lhsPriority < rhsPriority) {
                    return -1;
                } else {
                    return 0;
                }
            }
        }
    }
}
