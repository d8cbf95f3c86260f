/*
 * Parses the chain's text as HTML and passes the result on. Priority Integer.MAX_VALUE puts it
 * first after TextProcessor sorts the list, so later steps see the converted text. Link spans from
 * the parsed HTML are replaced with UrlClickableSpan, and proceed is called with the new builder
 * rather than the one received.
 */
package com.dortavel.nimim.common.text.interceptor;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;

import com.dortavel.nimim.common.util.SpanUtils;
import com.dortavel.nimim.common.util.UrlClickableSpan;
import com.dortavel.nimim.common.text.Interceptor;

/**
 * Html拦截器
 * Use 其他处理之前
 */
public class HtmlInterceptor extends BaseInterceptor {

    @Override
    public SpannableStringBuilder intercept(Interceptor.Chain chain) throws Exception {
        SpannableStringBuilder builder = chain.getText();
        builder = convertHtml(chain.getContext(), builder);
        return chain.proceed(builder);
    }

    private static SpannableStringBuilder convertHtml(Context context, SpannableStringBuilder builder) {
        CharSequence source = SpanUtils.toPlainText(builder);
        Spanned spn = null;
        // Android N and later take the compact mode flag; older versions use the one-argument
        // fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spn = Html.fromHtml(source.toString(), Html.FROM_HTML_MODE_COMPACT);
        } else {
            spn = Html.fromHtml(source.toString());
        }
        SpannableStringBuilder spannableStringBuilder;
        // Reuses the parsed result when it is already a builder, copying it only otherwise.
        if (spn instanceof SpannableStringBuilder) {
            spannableStringBuilder = (SpannableStringBuilder) spn;
        } else {
            spannableStringBuilder = new SpannableStringBuilder(spn);
        }
        attachLinks(context, spannableStringBuilder);
        return spannableStringBuilder;
    }

    /**
     * 将URLSpan转换为自定义的Span
     * @param builder
     */
    private static void attachLinks(Context context, SpannableStringBuilder builder) {
        URLSpan[] urlSpans = builder.getSpans(0, builder.length(), URLSpan.class);
        for (URLSpan urlSpan : urlSpans) {
            String url = urlSpan.getURL();
            // Range and flags are read before the old span is removed, because getSpanStart and
            // getSpanEnd return -1 for a span no longer attached; the new span keeps the same
            // range and flags.
            int start = builder.getSpanStart(urlSpan);
            int end = builder.getSpanEnd(urlSpan);
            int flags = builder.getSpanFlags(urlSpan);

            UrlClickableSpan span = new UrlClickableSpan(context, url);
            builder.setSpan(span, start, end, flags);

            builder.removeSpan(urlSpan);
        }
    }


    @Override
    public int getPriority() {
        return Integer.MAX_VALUE;
    }
}
