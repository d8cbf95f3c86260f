/*
 * AsyncTask that reads up to nine recent keywords of one type from search history off the main
 * thread. It then hands them to the repository's callback on the main thread.
 */
package com.dortavel.search.repository;

import android.os.AsyncTask;

import com.dortavel.common.util.LogUtils;
import com.dortavel.dao.db.dao.SearchHistoryQuery;
import com.dortavel.entity.search.SearchHotKeyEntity;

import java.util.ArrayList;

/**
 * Loading task
 */
class LoadHotKeyTask extends AsyncTask<Integer, Void, ArrayList<SearchHotKeyEntity>> {
    final HotKeyRepository repository;
    final int type;

    LoadHotKeyTask(HotKeyRepository repository, int type) {
        this.repository = repository;
        this.type = type;
    }

    @Override
    protected ArrayList<SearchHotKeyEntity> doInBackground(Integer... params) {
        return queryHotKeys(params);
    }

    @Override
    protected void onPostExecute(ArrayList<SearchHotKeyEntity> result) {
        deliverHotKeys(result);
    }

    protected ArrayList<SearchHotKeyEntity> queryHotKeys(Integer... params) {
        SearchHistoryQuery query = new SearchHistoryQuery();
        // The type comes from the constructor; the execute arguments in params are not read.
        ArrayList<SearchHotKeyEntity> list = query.getRecentKeywords(type, 9);
        LogUtils.logObject("SearchHotKeyWordReposit", "SIZE:" + list.size());
        return list;
    }

    protected void deliverHotKeys(ArrayList<SearchHotKeyEntity> hotKeys) {
        // An empty result fires no callback, so the view keeps whatever it showed before.
        if (hotKeys.size() > 0) {
            repository.callback.onHotKeysLoaded(hotKeys);
        }
    }
}
