/*
 * Opens a tapped search result's TargetUrl in a browser from SpecialFragment's activity.
 */
package com.dortavel.fragment.personalcenter;

import com.dortavel.entity.search.SearchWenZEntity;
import com.dortavel.module.search.SearchResultAdapter;
import com.dortavel.util.ActivityNavigator;

/**
 * 搜索结果点击监听器
 */
class SpecialSearchListener implements SearchResultAdapter.OnItemClickListener {

    final SpecialFragment fragment;

    SpecialSearchListener(SpecialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(Object item) {
        // The adapter hands out plain Objects; anything other than a SearchWenZEntity is ignored,
        // so no navigation happens for it.
        if (item instanceof SearchWenZEntity) {
            SearchWenZEntity searchWenZEntity = (SearchWenZEntity) item;
            ActivityNavigator.startBrowser(fragment.getActivity(), searchWenZEntity.TargetUrl);
        }
    }
}
