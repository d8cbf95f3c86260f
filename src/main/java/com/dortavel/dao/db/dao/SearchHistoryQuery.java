/*
 * Runs greenDAO queries over stored search-keyword records, each filtered on UserId. One query
 * also matches the exact keyword, and one sorts by Time and turns the rows into SearchHotKeyEntity
 * items.
 */
package com.dortavel.dao.db.dao;

import com.dortavel.dao.entity.SearchHistoryRecord;
import com.dortavel.dao.gen.SearchHistoryDao;
import com.dortavel.entity.search.SearchHotKeyEntity;

import org.greenrobot.greendao.AbstractDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The keywords each user searched for.
 */
public class SearchHistoryQuery extends BaseService<SearchHistoryRecord, Long> {

    @Override
    protected AbstractDao<SearchHistoryRecord, Long> getDao() {
        return daoSession.getSearchHistoryDao();
    }

    public SearchHistoryRecord findKeyword(int userId, String keyword) {
        // Both conditions must hold. limit(1) keeps unique() from failing when duplicate rows
        // exist, and the method returns null when the user never searched this keyword.
        return queryBuilder().where(SearchHistoryDao.Properties.UserId.eq(userId),
                SearchHistoryDao.Properties.Keyword.eq(keyword)).limit(1).unique();
    }

    public List<SearchHistoryRecord> findHistory(int userId) {
        return queryBuilder().where(SearchHistoryDao.Properties.UserId.eq(userId)).list();
    }

    /**
     * The user's last keywords, newest first.
     */
    public ArrayList<SearchHotKeyEntity> getRecentKeywords(int userId, int count) {
        // Example: rows timed 10, 30 and 20 with count 2 give the keywords of 30 and then 20; only
        // the keyword text is copied into each entity.
        List<SearchHistoryRecord> records = queryBuilder().where(SearchHistoryDao.Properties.UserId.eq(userId))
                .orderDesc(SearchHistoryDao.Properties.Time).limit(count).list();
        ArrayList<SearchHotKeyEntity> list = new ArrayList<SearchHotKeyEntity>();
        for (SearchHistoryRecord record : records) {
            SearchHotKeyEntity entity = new SearchHotKeyEntity();
            entity.SearchDesc = record.getKeyword();
            list.add(entity);
        }
        return list;
    }
}
