/*
 * Stores and looks up article records kept in the group file table, matching by type, user and
 * group or by url, user and type. Unlike the other services it builds a fresh query on every call
 * instead of caching one in a static field.
 */
package com.dortavel.dao.db.dao;

import com.dortavel.dao.entity.ArticleRecord;
import com.dortavel.dao.gen.GroupFileDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.Query;

import java.util.List;

public class GroupFileService extends BaseService<ArticleRecord, Long> {

    @Override
    protected AbstractDao<ArticleRecord, Long> getDao() {
        return daoSession.getGroupFileDao();
    }

    public boolean saveFile(ArticleRecord t) {
        // Only the result of remove is returned; the result of the removeByEntity call is not
        // used.
        boolean is = remove(t);
        removeByEntity(t);
        return is;
    }

    public List<ArticleRecord> findByTypeUserAndGroup(int type, int userId, int groupId) {
        Query<ArticleRecord> query = queryBuilder().where(GroupFileDao.Properties.Type.eq(type),
                GroupFileDao.Properties.UserId.eq(userId),
                GroupFileDao.Properties.GroupId.eq(groupId)).orderAsc(GroupFileDao.Properties.Id).build();

        query.setParameter(0, type).setParameter(1, userId).setParameter(2, groupId);
        // Rows come back ordered by ascending id; an empty list means no match.
        return query.list();

    }

    public ArticleRecord findByUrl(String url, int userId, int type) {
        Query<ArticleRecord> query = queryBuilder().where(GroupFileDao.Properties.Url.eq(url),
                GroupFileDao.Properties.UserId.eq(userId),
                GroupFileDao.Properties.Type.eq(type)).orderAsc(GroupFileDao.Properties.Id).build();
        query.setParameter(0, url).setParameter(1, userId).setParameter(2, type).list();
        // When several rows match, the one with the lowest id is returned because of the ascending
        // order; null means none matched.
        if (query.list().size() > 0) {
            return query.list().get(0);
        }
        return null;
    }
}
