/*
 * Keeps the fragment's selection in step with the view pager. When a page is selected, it records
 * the pager's current index, takes the matching category from categoryList, marks that category's
 * id in the popup adapter and logs an analytics event.
 */
package com.dortavel.fragment.toutiao;

import android.support.v4.view.ViewPager;

import com.baidu.mobstat.StatService;

class ToutiaoPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final ToutiaoFragment fragment;

    ToutiaoPageChangeListener(ToutiaoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);

        // Reads getCurrentItem rather than position and then indexes categoryList with it, so
        // categoryList must match the pager's pages in order and length.
        fragment.selectedIndex = fragment.viewPager.getCurrentItem();
        fragment.selectedCategory = fragment.categoryList.get(fragment.selectedIndex);
        fragment.popupAdapter.setSelectedCategoryId(fragment.selectedCategory.CategoryId);
        fragment.popupAdapter.notifyDataSetChanged();
        // The event label is CategoryName followed directly by CategoryId, so a name News with id
        // 3 gives News3. Here the category comes from the pager adapter, not from categoryList.
        StatService.onEvent(fragment.getActivity(), "1118", (fragment.pagerAdapter.getCategory(position).CategoryName + fragment.pagerAdapter.getCategory(position).CategoryId), 1);
    }
}
