/*
 * Hot-key model contract: PageModel paging plus local history operations keyed by user and type,
 * with a callback that also receives the parsed JSON, recent keywords and stored content.
 */
package com.dortavel.search.repository;

import com.dortavel.base.mvp.c.ListCallback;
import com.dortavel.base.mvp.c.PageModel;
import com.dortavel.dao.db.dao.CacheService;

import java.util.ArrayList;

public interface HotKeyView extends PageModel {
    interface HotKeyCallback<T> extends ListCallback<T> {
        void onHotKeyParsed(String json, boolean isCache);
        void onHotKeysLoaded(ArrayList<T> list);
        void onHotKeyContent(String result);
    }

    void loadHotKeyContent(CacheService database,int userId,int type);

    void saveHotKeyHistory(String result,CacheService database,int userId,int type);

    void showHotKeys(int type);

    void deleteHistory(int userId,String keyword);

    void clearHistory(int userId);

}
