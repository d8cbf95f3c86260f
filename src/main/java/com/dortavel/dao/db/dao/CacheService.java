/*
 * Looks up cached forum records by page and type, optionally narrowed by tag. Each lookup builds
 * its query once into a static field and on later calls only rebinds the parameters on a
 * per-thread copy.
 */
package com.dortavel.dao.db.dao;

import com.dortavel.dao.entity.ForumRecord;
import com.dortavel.dao.gen.CacheDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.Query;

public class CacheService extends BaseService<ForumRecord, Long> {
    private static Query<ForumRecord> byPageAndTypeQuery;
    private static Query<ForumRecord> byPageTypeAndTagQuery;

    @Override
    protected AbstractDao<ForumRecord, Long> getDao() {
        return daoSession.getCacheDao();
    }

    public ForumRecord findByPageAndType(int page, int type) {
        // The first caller's arguments are only placeholders in the built query; setParameter
        // below replaces them by position, 0 for page and 1 for type, in the order of the where
        // conditions.
        if (byPageAndTypeQuery == null) {
            byPageAndTypeQuery = queryBuilder().where(CacheDao.Properties.Page.eq(page), CacheDao.Properties.Type.eq(type)).build();
        }

        // unique returns null when nothing matches and throws if more than one row matches.
        return byPageAndTypeQuery.forCurrentThread().setParameter(0, page).setParameter(1, type).unique();
    }

    public ForumRecord findByPageTypeAndTag(int page, int type, String tag) {
        if (byPageTypeAndTagQuery == null) {
            byPageTypeAndTagQuery = queryBuilder().where(CacheDao.Properties.Page.eq(page), CacheDao.Properties.Type.eq(type),
                    CacheDao.Properties.Tag.eq(tag)).build();
        }

        return byPageTypeAndTagQuery.forCurrentThread().setParameter(0, page).setParameter(1, type).setParameter(2, tag).unique();
    }
}
