/*
 * Drives the search screen's hot keywords and each user's keyword history. Hot keywords come from
 * two sources: initHotKey asks the HotKeyRepository model for cached content, which returns
 * through onHotKeyContent, and loadData fetches fresh JSON through SearchHotKeyCallback. Fresh
 * results are written back through saveHotKeyHistory. History reads, clears and deletes go to the
 * model by the current user's id. A searched keyword is stored through SearchHistoryQuery on a
 * background thread. Each method that calls the view, the model or the database first checks that
 * the view is attached.
 */
package com.dortavel.search.presenter;

import android.text.TextUtils;

import com.dortavel.api.SearchApi;
import com.dortavel.base.mvp.DaoPresenter;
import com.dortavel.base.mvp.a.Model;
import com.dortavel.common.util.LogUtils;
import com.dortavel.dao.db.dao.CacheService;
import com.dortavel.dao.db.dao.SearchHistoryQuery;
import com.dortavel.dao.entity.SearchHistoryRecord;
import com.dortavel.entity.event.search.HotKeyHistoryEvent;
import com.dortavel.entity.search.SearchHotKeyEntity;
import com.dortavel.module.contract.search.HistoryContract;
import com.dortavel.search.repository.HotKeyView;
import com.dortavel.search.repository.HotKeyRepository;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class SearchHotKeyPresenter extends DaoPresenter implements HistoryContract.HistoryPresenter, HotKeyView.HotKeyCallback<SearchHotKeyEntity> {

    @Override
    public Model getModel() {
        return createDataSource();
    }

    public HotKeyView createDataSource() {
        return new HotKeyRepository(this);
    }

    @Override
    public void loadMore() {

    }

    @Override
    public void loadData() {
        if (isViewDetached()) {
            return;
        }
        SearchApi.getSearchDataList(new SearchHotKeyCallback(this));
    }

    @Override
    public void onDataStatus(boolean isEmpty, boolean isLoadMore, boolean hasMoreData) {
        if (!isViewDetached())
            ((HistoryContract.HistoryView) getView()).onDataStatus(isEmpty, isLoadMore, hasMoreData);
    }

    @Override
    public void onData(ArrayList<SearchHotKeyEntity> list) {
        if (!isViewDetached())
            ((HistoryContract.HistoryView) getView()).onData(list);
    }

    @Override
    public void onDataFail(String msg) {
        if (!isViewDetached()) {
            ((HistoryContract.HistoryView) getView()).onDataFail(msg);
        }
    }

    @Override
    public void initHotKey() {
        if (!isViewDetached()) {
            final CacheService dao = new CacheService();
            // The cache is read by the user id together with the constant 74, the same pair that
            // onHotKeyParsed passes to saveHotKeyHistory.
            final int userId = getDao().getUserId();
            ((HotKeyView) getModel2()).loadHotKeyContent(dao, 74, userId);
        }
    }

    @Override
    public void onHotKeyContent(String cacheData) {
        if (!isViewDetached()) {
            // An empty or null cache string is skipped; otherwise it is parsed with the last flag
            // set to true.
            if (!TextUtils.isEmpty(cacheData)) {
                LogUtils.logObject("SearchHotKeyWordP", "onSearchHotKeyWordCacheData:" + cacheData);
                ((HotKeyView) getModel2()).requestPage(cacheData, false, true);
            }
        }
    }

    @Override
    public void onHotKeyParsed(String json, boolean isCacheData) {
        // Only network results are cached; skipping cache data keeps a cached page from being
        // written straight back.
        if ( !isViewDetached() && !isCacheData) {
            final CacheService dao = new CacheService();
            final int userId = getDao().getUserId();
            ((HotKeyView) getModel2()).saveHotKeyHistory(json, dao, userId, 74);
        }
    }

    @Override
    public void refreshHistory() {
        if (!isViewDetached()) {
            final int userId = getDao().getUserId();
            ((HotKeyView) getModel2()).showHotKeys(userId);
        }
    }

    @Override
    public void loadHistory(String keyword) {
        if (!isViewDetached()) {
            // The event is posted before the save thread starts, so a handler cannot count on the
            // new keyword being stored yet.
            HotKeyHistoryEvent event = new HotKeyHistoryEvent();
            EventBus.getDefault().post(event);
            // The database write runs on a new thread so it stays off the caller's thread, and its
            // boolean result is discarded.
            new Thread(new HotKeyHistoryTask(this, keyword)).start();
        }
    }

    /**
     * Returns the result of the save or update, or false when the view is detached. loadHistory
     * calls it on the thread it starts.
     */
    final boolean saveHistoryKeyword(String keyword) {
        if (!isViewDetached()) {
            final SearchHistoryQuery historyQueryManager = new SearchHistoryQuery();
            // Looks up an existing record for this user and keyword, so a repeated search
            // refreshes one record's time instead of adding a duplicate.
            SearchHistoryRecord history = historyQueryManager.findKeyword(getDao().getUserId(), keyword);
            if (history == null) {
                history = new SearchHistoryRecord();
                history.setUserId(getDao().getUserId());
            }
            history.setTime(System.currentTimeMillis());
            history.setKeyword(keyword);
            // a new record has no key yet: it is inserted, an existing one updated
            return history.getId() == null ? historyQueryManager.save(history) : historyQueryManager.update(history);
        } else {
            return false;
        }
    }

    @Override
    public void onHotKeysLoaded(ArrayList<SearchHotKeyEntity> list) {
        if (!isViewDetached()) {
            ((HistoryContract.HistoryView) getView()).onLocalHistoryData(list);
        }
    }

    @Override
    public void clearHistory() {
        if (!isViewDetached()) {
            final int userId = getDao().getUserId();
            ((HotKeyView) getModel2()).clearHistory(userId);
        }
    }

    @Override
    public void saveHistory(String keyword) {
        if (!isViewDetached()) {
            final int userId = getDao().getUserId();
            ((HotKeyView) getModel2()).deleteHistory(userId, keyword);
        }
    }
}
