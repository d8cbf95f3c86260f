/*
 * Receives the category list as a JSON string and applies it to the owning ToutiaoFragment. It
 * parses the string with the fragment's categoryCallback, merges the result with cached
 * categories, feeds the pager adapter and the category popup, and selects the category of the
 * current page. On a non-200 status or an error it shows a toast with the message. Both paths
 * return at once when the fragment has no Activity, and they clear the loading flag otherwise.
 */
package com.dortavel.fragment.toutiao;

import android.view.View;

import com.dortavel.net.StringObserver;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.toutiao.CategoryPairEntity;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.widget.LoadingView;

import java.util.List;

class ToutiaoCategorySubscriber extends StringObserver {
    final ToutiaoFragment fragment;

    ToutiaoCategorySubscriber(ToutiaoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(String object) {
        handleCategories(object);
    }

    @SuppressWarnings("unchecked")
    public void handleCategories(String json) {
        // 若Activity已经被回收，则不再继续处理
        if (fragment.getActivity() == null) {
            return;
        }

        // Cleared on every path past the Activity check, whether the status is 200 or not.
        fragment.loading = false;

        JsonResponse<List<CategoryPairEntity>, Object> response = fragment.categoryCallback.fromJson(json);
        if (response.StatsCode == 200) {
            fragment.searchAdContainer.setVisibility(View.VISIBLE);

            // The pager and categoryList use the list returned by loadCachedCategories, not
            // response.Data directly.
            List<CategoryPairEntity> categories = fragment.loadCachedCategories(response.Data);
            fragment.pagerAdapter.setCategories(categories);

            // An empty result keeps the previous contents of categoryList.
            if (categories.size() > 0) {
                fragment.categoryList.clear(); // Clear categories
                fragment.categoryList.addAll(categories);
            }

            // The tab strip is rebound after setCategories so that it picks up the new pages.
            // selectedIndex then comes from whichever page the pager now shows.
            fragment.tabStrip.setViewPager(fragment.viewPager);
            fragment.selectedIndex = fragment.viewPager.getCurrentItem();
            // Guarded because get(selectedIndex) would throw on an empty list.
            if (!fragment.categoryList.isEmpty()) {
                fragment.selectedCategory = fragment.categoryList.get(fragment.selectedIndex);
                fragment.popupAdapter.setSelectedCategoryId(fragment.selectedCategory.CategoryId);
            }
            fragment.popupAdapter.notifyDataSetChanged();
        } else {
            ActivityNavigator.showToast(fragment.getContext(), response.Message);
        }
        fragment.loadingView.setState(LoadingView.STATE_ERROR);
        // Example: with 0 pages the loading view is VISIBLE in its error state; with 5 pages it is
        // GONE.
        fragment.loadingView.setVisibility(fragment.pagerAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(Throwable e) {
        // 若Activity已经被回收，则不再继续处理
        if (fragment.getActivity() == null) {
            return;
        }

        fragment.loading = false;
        ActivityNavigator.showToast(fragment.getContext(), e.getMessage());
        // When pages already exist they stay on screen, and only the toast reports the error.
        if (fragment.pagerAdapter.getCount() == 0) {
            fragment.loadingView.setState(LoadingView.STATE_ERROR);
            fragment.loadingView.setVisibility(View.VISIBLE);
        }
    }
}
