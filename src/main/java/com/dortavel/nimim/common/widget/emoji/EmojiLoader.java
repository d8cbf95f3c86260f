package com.dortavel.nimim.common.widget.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dortavel.nimim.common.util.EmojiCache;

import java.util.regex.Pattern;

/**
 * Finds emoji tags ("[微笑]") in text and loads their images from EmojiCache.
 */
public class EmojiLoader {

    private static final Pattern EMOJI_PATTERN = Pattern.compile("\\[[^\\[\\]\\s]{1,8}\\]");

    public static Pattern getEmojiPattern() {
        return EMOJI_PATTERN;
    }

    /** null for a tag emoji_category.xml does not name. */
    public static Drawable loadDrawable(Context context, String tag) {
        return EmojiCache.getInstance(context).getDrawable(tag);
    }
}
