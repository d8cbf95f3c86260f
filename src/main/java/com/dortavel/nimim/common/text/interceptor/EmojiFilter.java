/*
 * An interceptor step that scans the chain's text for tags matching EmojiLoader's pattern and
 * covers each one with an image span. It then passes the same builder on to the next step of the
 * chain.
 */
package com.dortavel.nimim.common.text.interceptor;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.dortavel.nimim.common.text.Interceptor;
import com.dortavel.nimim.common.widget.emoji.EmojiLoader;

import java.util.regex.Matcher;

/**
 * Replaces the emoji tags of the text by their images, at the text's line height.
 */
public class EmojiFilter extends BaseInterceptor {

    @Override
    public SpannableStringBuilder intercept(Interceptor.Chain chain) throws Exception {
        SpannableStringBuilder builder = chain.getText();
        // The matching runs on a String copy, and the spans only mark ranges without changing the
        // text, so the match offsets still fit the builder.
        Matcher matcher = EmojiLoader.getEmojiPattern().matcher(builder.toString());
        while (matcher.find()) {
            Drawable drawable = EmojiLoader.loadDrawable(chain.getContext(), matcher.group());
            // A tag with no image stays as plain text.
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return chain.proceed(builder);
    }
}
