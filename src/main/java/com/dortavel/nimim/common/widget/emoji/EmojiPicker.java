/*
 * Builds the emoji panel's pager as one flat sequence of pages: emoji pages first, then each
 * sticker category's pages in turn. show loads and sorts the emoji tags, copies the categories and
 * sets a new adapter, and the page count and every page come from those lists. When a page is
 * selected, updateSelection maps its flat position to a category and a page within it in
 * selectedIndex. Sticker pages and the outer page listener read that result. A tap on an emoji
 * page passes its tag, or DELETE_KEY, to the listener.
 */
package com.dortavel.nimim.common.widget.emoji;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.dortavel.nimim.common.util.EmojiCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fills the picker's pager: first the emoji pages (20 emoji and a delete key each), then, when
 * stickers are on, the sticker pages (10 stickers each) of every category.
 */
public class EmojiPicker {

    static final int EMOJI_PER_PAGE = 20;
    static final int STICKER_PER_PAGE = 10;
    static final String DELETE_KEY = "/DEL";

    private final Context context;
    /**
     * Package-private, like the fields below, so code in this package that is handed the picker,
     * such as the sticker click listener, can read them.
     */
    final ViewPager viewPager;
    final List<StickerCategory> categories = new ArrayList<>();
    /** For the sticker page shown: its category and its page within that category. */
    final int[] selectedIndex = new int[2];
    EmojiSelectListener listener;
    private PageChangeListener pageChangeListener;
    private final List<String> emojiTags = new ArrayList<>();
    private int emojiPageCount;

    public EmojiPicker(Context context, ViewPager viewPager) {
        this.context = context;
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Runs before the outer listener so that listener sees selectedIndex for the new
                // page.
                updateSelection(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }
        });
    }

    public void setListener(EmojiSelectListener listener) {
        this.listener = listener;
    }

    public void setPageChangeListener(PageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /** (Re)builds the pages. */
    public void show(boolean withSticker) {
        emojiTags.clear();
        emojiTags.addAll(EmojiCache.getInstance(context).getTags());
        Collections.sort(emojiTags);
        // Rounds up: 45 tags give (45 + 19) / 20 = 3 pages, and no tags give 0.
        emojiPageCount = (emojiTags.size() + EMOJI_PER_PAGE - 1) / EMOJI_PER_PAGE;
        categories.clear();
        if (withSticker) {
            categories.addAll(EmojiManager.getInstance().getCategories());
        }
        viewPager.setAdapter(new PickerPagerAdapter());
    }

    private int stickerPageCount(StickerCategory category) {
        return (category.getStickers().size() + STICKER_PER_PAGE - 1) / STICKER_PER_PAGE;
    }

    /** Works out selectedIndex for pager page; emoji pages leave it alone. */
    void updateSelection(int page) {
        // Example: with 3 emoji pages and categories of 23 and 8 stickers (3 and 1 pages), page 6
        // gives index 3. That passes the first category and lands on page 0 of the second.
        int index = page - emojiPageCount;
        if (index < 0) {
            return;
        }
        for (int i = 0; i < categories.size(); i++) {
            int count = stickerPageCount(categories.get(i));
            if (index < count) {
                selectedIndex[0] = i;
                selectedIndex[1] = index;
                return;
            }
            index -= count;
        }
    }

    private class PickerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Recounted on each call from the current lists, so it matches what show last loaded.
            int count = emojiPageCount;
            for (StickerCategory category : categories) {
                count += stickerPageCount(category);
            }
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the grid itself, as instantiateItem returns it.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GridView grid = new GridView(context);
            grid.setGravity(Gravity.CENTER);
            if (position < emojiPageCount) {
                // Seven columns fit the 21 cells of a full page (20 emoji and the delete key) into
                // three rows.
                grid.setNumColumns(7);
                final EmojiPageAdapter adapter = new EmojiPageAdapter(position * EMOJI_PER_PAGE);
                grid.setAdapter(adapter);
                grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        if (listener != null) {
                            listener.onEmojiSelected(adapter.getItem(pos));
                        }
                    }
                });
            } else {
                // selectedIndex is borrowed to locate this page, then set back from the current
                // item, since the pager may build neighbouring pages that are not shown.
                updateSelection(position);
                grid.setNumColumns(5);
                grid.setAdapter(new StickerAdapter(context, categories.get(selectedIndex[0]), selectedIndex[1] * STICKER_PER_PAGE));
                grid.setOnItemClickListener(new StickerItemClickListener(EmojiPicker.this));
                updateSelection(viewPager.getCurrentItem());
            }
            container.addView(grid);
            return grid;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** One emoji page: up to 20 emoji, then the delete key. */
    private class EmojiPageAdapter extends BaseAdapter {
        private final int offset;

        EmojiPageAdapter(int offset) {
            this.offset = offset;
        }

        @Override
        public int getCount() {
            // One cell more than the emoji left from offset, capped at 20. With 5 left the count
            // is 6, and cell 5 is the delete key.
            return Math.min(emojiTags.size() - offset, EMOJI_PER_PAGE) + 1;
        }

        @Override
        public String getItem(int position) {
            return position == getCount() - 1 ? DELETE_KEY : emojiTags.get(offset + position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled ImageView when the grid offers one.
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
            String tag = getItem(position);
            if (DELETE_KEY.equals(tag)) {
                image.setImageResource(android.R.drawable.ic_input_delete);
            } else {
                image.setImageDrawable(EmojiCache.getInstance(context).getDrawable(tag));
            }
            return image;
        }
    }
}
