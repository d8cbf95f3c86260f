/*
 * Receives view counts for the pager fragment's articles. For each returned entry it copies
 * ViewCount and Comments onto the SearchWenZEntity item in the result adapter whose TargetId
 * equals the entry's ArticleId. The adapter is redrawn only if at least one item changed. On error
 * it shows a toast and finishes the fragment's loading. Both callbacks return at once when the
 * fragment is no longer added.
 */
package com.dortavel.fragment.toutiao;

import com.dortavel.entity.search.ArticleViewCountEntity;
import com.dortavel.entity.search.SearchWenZEntity;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.search.ArticleViewCounter;

import java.util.List;

class ToutiaoViewCountListener implements ArticleViewCounter.ViewCountListener {
    final ToutiaoPagerFragment fragment;

    ToutiaoViewCountListener(ToutiaoPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewCountLoaded(ArticleViewCountEntity rootEntity) {
        if (!fragment.isAdded()) {
            return;
        }

        boolean refreshed = false;
        List<ArticleViewCountEntity.InnerEntity> list = rootEntity.List;
        // A null List leaves every item as it is and causes no redraw.
        if (list != null) {
            List<Object> items = fragment.resultAdapter.getItems();
            // 遍历
            for (ArticleViewCountEntity.InnerEntity entity : list) {
                int targetId = entity.ArticleId;
                // Each returned entry scans the items linearly, so n entries over m items cost up
                // to n×m checks. The break stops at the first match, so if two items shared a
                // TargetId only the first would be updated.
                for (int i = 0; i < items.size(); i++) {
                    Object item = items.get(i);
                    if (item instanceof SearchWenZEntity) {
                        SearchWenZEntity wenZ = (SearchWenZEntity) item;
                        if (wenZ.TargetId == targetId) {
                            wenZ.ViewCount = entity.ViewCount;
                            wenZ.Comments = entity.Comments;
                            refreshed = true;
                            break;
                        }
                    }
                }
            }
        }
        // Example: if 3 counts come back but none matches a shown item, refreshed stays false and
        // notifyDataSetChanged is skipped.
        if (refreshed) {
            fragment.resultAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCountError(Exception error) {
        if (!fragment.isAdded()) {
            return;
        }
        ActivityNavigator.showToast(fragment.getContext(), error.getMessage());
        fragment.finishLoading();
    }
}
