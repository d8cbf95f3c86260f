/*
 * Handles a click in the category adapter: it marks the fragment's category order as changed,
 * picks as selected the category whose CategoryId equals the clicked position, and then closes the
 * popup window.
 */
package com.dortavel.fragment.toutiao;

import android.view.View;

import com.dortavel.module.toutiao.CategoryAdapter;

class ToutiaoCategorySelectListener implements CategoryAdapter.OnCategoryClickListener {
    final ToutiaoFragment fragment;

    ToutiaoCategorySelectListener(ToutiaoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Set categories order changed
        fragment.categoriesLoaded = true;
        // The loop never breaks, so if several entries matched, the last one would win. If none
        // matches, selectedCategory keeps its old value.
        for (int i = 0; i < fragment.categoryList.size(); i++) {
            if (fragment.categoryList.get(i).CategoryId == position) {
                fragment.selectedCategory = fragment.categoryList.get(i);
            }
        }
        fragment.popupWindow.dismiss();
    }
}
