/*
 * Turns each [at:id,name] token in the chain's text into a picture of "@name" in the mention
 * colour, then passes the same text on to the next interceptor. For each token a TextView is laid
 * out, turned into a bitmap and set as an ImageSpan over the token's range, so the characters
 * themselves stay unchanged.
 */
package com.dortavel.circle.util;

import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.dortavel.common.util.BitmapUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.nimim.common.text.Interceptor.Chain;
import com.dortavel.nimim.common.text.interceptor.BaseInterceptor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 将 [at:id,name] 标记渲染为 @name 的图片样式
 */
public class AtMentionRenderer extends BaseInterceptor {

    private static final Pattern AT_PATTERN = Pattern.compile("(\\[at:\\d+,.*?\\])", Pattern.CASE_INSENSITIVE);

    @Override
    public SpannableStringBuilder intercept(Chain chain) throws Exception {
        String str = chain.getText().toString();
        Matcher matcher = AT_PATTERN.matcher(str);
        while (matcher.find()) {
            String at = matcher.group();
            // The name is everything after the first comma up to the closing bracket, so
            // "[at:12,Tom]" gives "@Tom".
            String text = "@" + at.substring(at.indexOf(",")+1, at.length()-1);
            TextView textView = new TextView(chain.getContext());
            textView.setTextColor(chain.getContext().getResources().getColor(R.color.text_post_comment_at));
            textView.setTextSize(18);
            textView.setText(text);
            Bitmap bitmap = BitmapUtils.viewToBitmap(textView);
            ImageSpan imageSpan = new ImageSpan(chain.getContext(), bitmap);
            // Offsets come from the String copy made above; they still fit the builder because
            // setSpan does not change the text.
            chain.getText().setSpan(imageSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return chain.proceed(chain.getText());
    }
}
