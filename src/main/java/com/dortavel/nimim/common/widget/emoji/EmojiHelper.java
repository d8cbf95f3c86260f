/*
 * Builds a SpannableString in which every match of the EmojiLoader pattern is drawn as a scaled
 * image, and places it in a view. An EditText gets the result inserted at its cursor, while a
 * plain TextView has its text replaced. showEmoji uses a fixed scale of 0.6, and showEmojiScaled
 * lets the caller choose. deleteLastEmoji sends a delete key press to the field.
 */
package com.dortavel.nimim.common.widget.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiHelper {

    private static HashMap<String, Bitmap> bitmapCache = new HashMap<>();

    private static Pattern emojiPattern = Pattern.compile("<a.*?>.*?</a>");

    public static void showEmoji(Context context, View view, String text, int verticalAlignment) {
        showEmojiScaled(context, view, text, verticalAlignment, 0.6f);
    }

    /**
     * EditText is tested first because it is also a TextView, so the other order would replace the
     * typed text. Any other view is left unchanged.
     */
    private static void applySpannable(View view, SpannableString spannable) {
        if (view instanceof EditText) {
            EditText editText = (EditText)view;
            // getSelectionStart returns -1 when there is no cursor, so it is clamped to 0 and the
            // text goes in at the start.
            int start = Math.max(editText.getSelectionStart(), 0);
            editText.getEditableText().insert(start, spannable);
        } else if (view instanceof TextView) {
            TextView textView = (TextView)view;
            textView.setText(spannable);
        }
    }

    public static void showEmojiScaled(Context context, View view, String text, int verticalAlignment, float scale) {
        SpannableString spannable = buildSpannable(context, text, scale, verticalAlignment);
        applySpannable(view, spannable);
    }

    public static SpannableString buildSpannable(Context context, CharSequence cs, float scale, int verticalAlignment) {
        // Null or empty input becomes "", so the result is an empty SpannableString and never
        // fails.
        if (TextUtils.isEmpty(cs)) {
            cs = "";
        }
        SpannableString ss = new SpannableString(cs);
        Matcher m = EmojiLoader.getEmojiPattern().matcher(cs);
        while(m.find()) {
            int spanStart = m.start();
            int spanEnd = m.end();
            String text = cs.toString().substring(spanStart, spanEnd);
            Drawable d = loadScaledDrawable(context, text, scale);
            // When no drawable is found for a match, that text stays as plain characters.
            if (d != null) {
                ImageSpan span = new ImageSpan(d, verticalAlignment);
                ss.setSpan(span, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ss;
    }


    private static Drawable loadScaledDrawable(Context context, String value, float scale) {
        Drawable d = EmojiLoader.loadDrawable(context, value);
        if (d != null) {
            // Sizes are truncated to int; for example, a 64x64 drawable at scale 0.6 gets bounds
            // of 38x38 (38.4 rounded down).
            int width = (int)(d.getIntrinsicWidth() * scale);
            int height = (int)(d.getIntrinsicHeight() * scale);
            d.setBounds(0, 0, width, height);
        }
        return d;
    }

    public static void deleteLastEmoji(EditText editText) {
        // Only an ACTION_DOWN event is sent, and the EditText's own delete handling decides what
        // is removed.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        editText.dispatchKeyEvent(event);
    }

}
