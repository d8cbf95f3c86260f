package com.dortavel.search.repository;

import com.dortavel.dao.db.dao.SearchHistoryQuery;
import com.dortavel.dao.entity.SearchHistoryRecord;

import java.util.List;

/**
 * Clear history
 */
class ClearHistoryRunnable implements Runnable {
    final int userId;
    final HotKeyRepository repository;

    ClearHistoryRunnable(HotKeyRepository repository, int userId) {
        this.repository = repository;
        this.userId = userId;
    }

    @Override
    public void run() {
        SearchHistoryQuery query = new SearchHistoryQuery();
        List<SearchHistoryRecord> list = query.findHistory(userId);
        // A null lookup skips the delete; otherwise the whole list goes to deleteAll in one call.
        if (list != null) {
            query.deleteAll(list);
        }
    }
}
