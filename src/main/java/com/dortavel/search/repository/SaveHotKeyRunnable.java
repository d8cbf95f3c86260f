/*
 * Runnable run on a new thread by HotKeyRepository.saveHotKeyHistory that logs the result and
 * stores it in the cache database through SearchUtils.saveRecord, tagged with a fixed label, the
 * user id and the type.
 */
package com.dortavel.search.repository;

import com.dortavel.common.util.LogUtils;
import com.dortavel.dao.db.dao.CacheService;
import com.dortavel.search.SearchUtils;

class SaveHotKeyRunnable implements Runnable {
    final String result;
    final int userId;
    final CacheService database;
    final int type;
    final HotKeyRepository repository;

    SaveHotKeyRunnable(HotKeyRepository repository, String result, int userId, CacheService database, int type) {
        this.repository = repository;
        this.result = result;
        this.userId = userId;
        this.database = database;
        this.type = type;
    }

    @Override
    public void run() {
        LogUtils.logObject("SearchHotKeyWordReposit", "saveSearchHotKeyWordData:" + result + "----------USERID:" + userId);
        SearchUtils.saveRecord(database, "热搜", result, userId, type);
    }
}
