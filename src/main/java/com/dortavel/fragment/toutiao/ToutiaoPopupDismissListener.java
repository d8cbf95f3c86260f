/*
 * Runs when the category popup closes. If categoriesLoaded is set, it takes the popup adapter's
 * list as the new order, pushes it to the pager, caches it, returns the pager to the previously
 * selected category, rebinds the tab strip and clears the flag. In every case it resets the more
 * icon.
 */
package com.dortavel.fragment.toutiao;

import android.widget.PopupWindow;

import com.dortavel.dongdongbroker.R;

class ToutiaoPopupDismissListener implements PopupWindow.OnDismissListener {
    final ToutiaoFragment fragment;

    ToutiaoPopupDismissListener(ToutiaoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        // If categories order changed, then refresh view pager
        if (fragment.categoriesLoaded) {
            fragment.categoryList = fragment.popupAdapter.getCategories();
            fragment.pagerAdapter.setCategories(fragment.categoryList);
            fragment.saveCachedCategories(fragment.categoryList);
            // Reselect the previously selected category
            for (int i = 0; i < fragment.categoryList.size(); i++) {
                if (fragment.categoryList.get(i).CategoryId == fragment.selectedCategory.CategoryId) {
                    fragment.viewPager.setCurrentItem(i);
                }
            }
            fragment.tabStrip.setViewPager(fragment.viewPager);
            // Cleared last, so a later dismiss with no changes skips this whole block.
            fragment.categoriesLoaded = false;
        }
        // Reset open/close icon
        fragment.ivMore.setImageResource(R.drawable.ic_search_ad_channel_open);
    }
}
