/*
 * Parses hot search keywords from JSON into hotKeys and also fronts the local search history:
 * reading cached content, saving, deleting and clearing entries. Saves, deletes and clears each
 * run on a new Thread, while showHotKeys uses LoadHotKeyTask, whose result reaches
 * callback.onHotKeysLoaded.
 */
package com.dortavel.search.repository;

import com.google.gson.Gson;
import com.dortavel.common.util.LogUtils;
import com.dortavel.dao.db.dao.CacheService;
import com.dortavel.dao.entity.ForumRecord;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.search.SearchHotKeyEntity;
import com.dortavel.entity.search.SearchHotKeyResponse;
import com.dortavel.util.JsonResponseUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class HotKeyRepository implements HotKeyView {
    /**
     * Package-private so LoadHotKeyTask can call onHotKeysLoaded on it directly.
     */
    HotKeyCallback<SearchHotKeyEntity> callback;
    private ArrayList<SearchHotKeyEntity> hotKeys = new ArrayList<>();
    private String json;

    public HotKeyRepository(HotKeyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void requestPage(String json, boolean isLoadMore, boolean isCache) {
        // Example: a non-cache reply equal to the stored json while 8 keys are held returns at
        // once and fires no callback; cached input is always reparsed.
        if (!isCache && json.equals(this.json) && hotKeys.size() > 0) {
            LogUtils.logObject("SearchHotKeyWordReposit", "not parseSearchData");
            return;
        }

        LogUtils.logObject("SearchHotKeyWordReposit", "parseData____isCache:" + isCache + "------json:" + json);
        // Cleared before parsing, so a failed reply leaves no hot keys and the next identical
        // reply is parsed again.
        hotKeys.clear();
        Gson gs = new Gson();
        Type type = new HotKeyResponseType(this).getType();
        JsonResponse<SearchHotKeyResponse, String> response = (JsonResponse<SearchHotKeyResponse, String>) gs.fromJson(json, type);
        if (!JsonResponseUtil.hasData(response)) {
            callback.onDataFail(response.Message);
            return;
        }

        // Stored only after a successful parse, so a failed reply never blocks a retry of the same
        // string.
        this.json = json;

        callback.onHotKeyParsed(json, isCache);
        // Hot keys arrive as a single page, so hasMore is always false.
        callback.onDataStatus(false, isLoadMore, isCache);

        if (response.Data.SearchWordList != null) {
            hotKeys.addAll(response.Data.SearchWordList);
            callback.onData(hotKeys);
        }
    }

    @Override
    public void loadHotKeyContent(CacheService database, int userId, int type) {
        String result = "";
        ForumRecord record = database.findByPageAndType(userId, type);
        if (record != null) {
            result = record.getDescription();
        }

        // When no record exists the callback still fires, with an empty string.
        callback.onHotKeyContent(result);
    }

    @Override
    public void saveHotKeyHistory(String result, CacheService database, int userId, int type) {
        new Thread(new SaveHotKeyRunnable(this, result, userId, database, type)).start();
    }

    @Override
    public int getPage() {
        return 0;
    }

    @Override
    public void showHotKeys(int type) {
        new LoadHotKeyTask(this, type).execute();
    }

    @Override
    public void deleteHistory(int userId, String keyword) {
        LogUtils.logObject("SearchHotKeyWordReposit", "deleteHistory:" + keyword);
        new Thread(new DeleteHistoryRunnable(this, userId, keyword)).start();
    }

    @Override
    public void clearHistory(int userId) {
        new Thread(new ClearHistoryRunnable(this,userId)).start();

    }
}
