/*
 * Turns emoji tokens such as [face:12] into ImageSpan images in place on the chain's builder, then
 * proceeds with that same builder. Each match is looked up in EmojiCache, and tokens with no
 * drawable stay as plain text. Scale and alignment flags are fixed per instance.
 */
package com.dortavel.nimim.common.text.interceptor;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.dortavel.nimim.common.util.EmojiCache;
import com.dortavel.nimim.common.text.Interceptor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 将富文本内表情图片替换为Span
 */
public class ImageSpanInterceptor extends EmojiFilter {
    /**
     * Matches [face: plus one to three digits and a closing bracket, ignoring case; [face:1234]
     * does not match.
     */
    private static final Pattern FACE_PATTERN = Pattern.compile("\\[face:[\\d]{1,3}\\]", Pattern.CASE_INSENSITIVE);
    private float scale; // 缩放
    private int flags;

    public ImageSpanInterceptor() {
        this(1.0f);
    }

    public ImageSpanInterceptor(float scale) {
        this(scale, ImageSpan.ALIGN_BOTTOM);
    }

    public ImageSpanInterceptor(float scale, int flags) {
        this.scale = scale;
        this.flags = flags;
    }

    @Override
    public SpannableStringBuilder intercept(Interceptor.Chain chain) throws Exception {

        CharSequence text = chain.getText().toString();
        Matcher matcher = FACE_PATTERN.matcher(text);
        SpannableStringBuilder builder = chain.getText();
        EmojiCache service = EmojiCache.getInstance(chain.getContext());

        while (matcher.find()) {
            Drawable drawable = service.getDrawable(matcher.group());
            if (drawable != null) {
                // 按缩放比例设置表情尺寸
                drawable.setBounds(0, 0, Math.round(drawable.getIntrinsicWidth() * scale), Math.round(drawable.getIntrinsicHeight() * scale));
                builder.setSpan(new ImageSpan(drawable, flags), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return chain.proceed(builder);
    }
}
