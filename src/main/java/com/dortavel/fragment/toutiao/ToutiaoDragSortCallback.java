/*
 * Turns on long-press dragging for the category list. Each time the touch helper asks whether
 * dragging is enabled, it also marks the fragment's category order as changed and sets
 * tvFunctionText to a fixed label.
 */
package com.dortavel.fragment.toutiao;

import com.dortavel.module.toutiao.CategoryItemTouchCallback;

class ToutiaoDragSortCallback extends CategoryItemTouchCallback {
    final ToutiaoFragment fragment;

    ToutiaoDragSortCallback(ToutiaoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Set categories order changed
        fragment.categoriesLoaded = true;
        fragment.tvFunctionText.setText("拖动排序");
        return true;
    }
}
