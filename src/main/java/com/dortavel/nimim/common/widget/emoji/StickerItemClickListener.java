/*
 * Turns a tap in a sticker grid into an onStickerSelected call on the picker's listener. It reads
 * the picker's current pager page, selected indices, categories and listener.
 */
package com.dortavel.nimim.common.widget.emoji;

import android.view.View;
import android.widget.AdapterView;

class StickerItemClickListener implements AdapterView.OnItemClickListener {

    final EmojiPicker picker;

    StickerItemClickListener(EmojiPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        int index = picker.viewPager.getCurrentItem();
        // updateSelection must run first, because it fills selectedIndex, which is read on the
        // next two lines.
        picker.updateSelection(index);
        int categoryIndex = picker.selectedIndex[0];
        int pageIndex = picker.selectedIndex[1];
        StickerCategory category = picker.categories.get(categoryIndex);
        // 10 stickers per page
        position = position + pageIndex * 10;
        if (position >= category.getStickers().size()) {
            return;
        }
        if (picker.listener != null) {
            EmojiManager manager = EmojiManager.getInstance();
            Sticker sticker = category.getStickers().get(position);
            // The pick is reported only if EmojiManager knows the sticker's base path as a
            // category.
            if (manager.findSticker(sticker.getBasePath()) == null) {
                return;
            }
            picker.listener.onStickerSelected(sticker.getBasePath(), sticker.getFilePath(), sticker.getTag());
        }
    }
}
