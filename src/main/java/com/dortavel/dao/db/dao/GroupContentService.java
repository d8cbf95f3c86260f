/*
 * Reads channel records by id, by type, tag and channel state, and the unread ones for a tag.
 * Queries are built lazily into static fields shared by all instances and reused through
 * forCurrentThread, which gives each thread its own copy so binding parameters on one thread does
 * not disturb another.
 */
package com.dortavel.dao.db.dao;

import com.dortavel.dao.entity.ChannelRecord;
import com.dortavel.dao.gen.GroupContentDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.Query;

import java.util.List;

public class GroupContentService extends BaseService<ChannelRecord, Long> {

    @Override
    protected AbstractDao<ChannelRecord, Long> getDao() {
        return daoSession.getGroupContentDao();
    }

    private static Query<ChannelRecord> byIdQuery;
    private static Query<ChannelRecord> byGroupQuery;
    private static Query<ChannelRecord> unreadQuery;

    public ChannelRecord findById(int id) {
        if (byIdQuery == null) {
            byIdQuery = queryBuilder().where(GroupContentDao.Properties.Id.eq(id)).build();
        }
        return byIdQuery.forCurrentThread().setParameter(0, id).unique();
    }

    public List<ChannelRecord> findByGroup(int type, String tag, int channelState) {
        if (byGroupQuery == null) {
            // Results are ordered by ascending id; parameter positions 0, 1 and 2 follow type, tag
            // and channel state as listed here.
            byGroupQuery = queryBuilder().where(GroupContentDao.Properties.Type.eq(type),
                    GroupContentDao.Properties.Tag.eq(tag),
                    GroupContentDao.Properties.ChannelState.eq(channelState)).orderAsc(GroupContentDao.Properties.Id).build();
        }

        return byGroupQuery.forCurrentThread().setParameter(0, type).setParameter(1, tag).setParameter(2, channelState).list();
    }

    public List<ChannelRecord> findUnread(String tag) {
        if (unreadQuery == null) {
            unreadQuery = queryBuilder().where(GroupContentDao.Properties.Tag.eq(tag),
                    GroupContentDao.Properties.IsRead.eq(0)).orderAsc(GroupContentDao.Properties.Id).build();
        }

        // The read flag is bound to the constant 0 each time, so only the tag varies between calls
        // and a record with IsRead 1 is never returned.
        return unreadQuery.forCurrentThread().setParameter(0, tag).setParameter(1, 0).list();
    }
}
