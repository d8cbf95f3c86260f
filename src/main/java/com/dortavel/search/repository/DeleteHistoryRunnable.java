/*
 * Runnable, started on its own thread by HotKeyRepository.deleteHistory, that removes one keyword
 * from a user's search history. It looks up the matching record and deletes it, and does nothing
 * when none is found.
 */
package com.dortavel.search.repository;

import com.dortavel.dao.db.dao.SearchHistoryQuery;
import com.dortavel.dao.entity.SearchHistoryRecord;

/**
 * Del history
 */
class DeleteHistoryRunnable implements Runnable {
    final int userId;
    final String keyword;
    final HotKeyRepository repository;

    DeleteHistoryRunnable(HotKeyRepository repository, int userId, String keyword) {
        this.repository = repository;
        this.userId = userId;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        SearchHistoryQuery query = new SearchHistoryQuery();
        SearchHistoryRecord record = query.findKeyword(userId, keyword);
        if (record != null) {
            query.delete(record);
        }
    }
}
