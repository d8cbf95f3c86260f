/*
 * Handles clicks on search results. For a SearchWenZEntity it opens the item through
 * SearchWenZRouter, records its TargetId in the fragment's history cache and redraws the list.
 * Items of other types are ignored.
 */
package com.dortavel.fragment.toutiao;

import com.dortavel.entity.search.SearchWenZEntity;
import com.dortavel.module.search.SearchResultAdapter;
import com.dortavel.history.SearchWenZRouter;

class ToutiaoSearchItemListener implements SearchResultAdapter.OnItemClickListener {
    final ToutiaoPagerFragment fragment;

    ToutiaoSearchItemListener(ToutiaoPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(Object item) {
        if (item instanceof SearchWenZEntity) {
            SearchWenZEntity entity = (SearchWenZEntity) item;
            SearchWenZRouter.navigateToWenZ(fragment.getActivity(), entity);

            fragment.dataCache.addToHistory(entity.TargetId);
            fragment.resultAdapter.notifyDataSetChanged();
        }
    }
}
