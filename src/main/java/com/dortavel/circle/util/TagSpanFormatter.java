/*
 * Interceptor step that draws each "id|name" entry in the chain's text as a tag chip. For every
 * match it inflates a TextView, styles it, snapshots it to a bitmap and sets an ImageSpan over the
 * matched characters, then passes the same text on with chain.proceed. The checked flag picks the
 * checked or normal background and text color.
 */
package com.dortavel.circle.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dortavel.common.util.BitmapUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.nimim.common.text.Interceptor;
import com.dortavel.nimim.common.text.interceptor.BaseInterceptor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 将"id|标签"文本替换为标签样式的图片
 */
public class TagSpanFormatter extends BaseInterceptor {

    /**
     * Group 1 is the name up to the next comma, and a trailing comma is part of the match, so in
     * "1|Sea,2|Sky" the spans cover "1|Sea," and "2|Sky" and the comma is hidden under the first
     * image.
     */
    private static final Pattern tagPattern = Pattern.compile("\\d+\\|([^,]+)[,]?");

    private boolean checked = false;

    public TagSpanFormatter(boolean checked) {
        this.checked = checked;
    }

    @Override
    public SpannableStringBuilder intercept(Interceptor.Chain chain) throws Exception {
        Resources resources = chain.getContext().getResources();
        Drawable bg = resources.getDrawable(
                checked ? R.drawable.bg_tag_checked : R.drawable.bg_tag_normal);

        int color = resources.getColor(
                checked ? com.dortavel.nimim.R.color.color_7 : com.dortavel.nimim.R.color.color_19);

        String text = chain.getText().toString();
        Matcher matcher = tagPattern.matcher(text);
        while (matcher.find()) {
            String tag = matcher.group(1);

            TextView tv = (TextView) View.inflate(chain.getContext(), R.layout.view_sel_tag, null);
            tv.setText(tag);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(color);
            // setBackground exists only from API 16 (JELLY_BEAN); older versions use
            // setBackgroundDrawable instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                tv.setBackground(bg);
            } else {
                tv.setBackgroundDrawable(bg);
            }
            Bitmap tagBitmap = BitmapUtils.createBitmapFromView(tv);
            ImageSpan tagSpan = new ImageSpan(chain.getContext(), tagBitmap);
            // Matching runs on a String copy while spans go onto the chain's own text, which
            // proceed then receives; setting spans leaves the characters unchanged, so the match
            // positions stay valid.
            chain.getText().setSpan(tagSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return chain.proceed(chain.getText());
    }
}
