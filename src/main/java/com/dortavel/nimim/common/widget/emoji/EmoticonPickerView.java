/*
 * A vertical panel holding one ViewPager whose pages EmojiPicker builds only the first time the
 * panel is made visible. Changing the sticker option rebuilds the pages at once if they exist.
 * release unsets the listener and clears the loaded flag, so the next showing builds the pages
 * again.
 */
package com.dortavel.nimim.common.widget.emoji;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The emoji (and sticker) panel under an input field. It builds its pages when it is first shown.
 */
public class EmoticonPickerView extends LinearLayout {

    private final EmojiPicker picker;
    private boolean withSticker = true;
    private boolean loaded;

    public EmoticonPickerView(Context context) {
        this(context, null);
    }

    public EmoticonPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        ViewPager pager = new ViewPager(context);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        picker = new EmojiPicker(context, pager);
    }

    public void setWithSticker(boolean withSticker) {
        this.withSticker = withSticker;
        if (loaded) {
            picker.show(withSticker);
        }
    }

    public void setEmojiSelectListener(EmojiSelectListener listener) {
        picker.setListener(listener);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only a call to this method with VISIBLE starts the build; later calls while loaded do
        // nothing extra.
        if (visibility == VISIBLE && !loaded) {
            loaded = true;
            picker.show(withSticker);
        }
    }

    /** Drops the listener and the pages. */
    public void release() {
        picker.setListener(null);
        loaded = false;
    }
}
