package com.dortavel.dao.db.dao;

import com.dortavel.dao.entity.SearchInviteRecord;
import com.dortavel.dao.gen.SearchInviteDao;
import com.dortavel.entity.search.SearchInviteUserEntity;

import org.greenrobot.greendao.AbstractDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The users that were invited to answer questions.
 */
public class SearchInviteQuery extends BaseService<SearchInviteRecord, Long> {

    @Override
    protected AbstractDao<SearchInviteRecord, Long> getDao() {
        return daoSession.getSearchInviteDao();
    }

    /**
     * The record of the invited user; records are kept per device, so the current user's id does
     * not narrow the lookup.
     */
    public SearchInviteRecord findInvite(int currentUserId, int userId) {
        return queryBuilder().where(SearchInviteDao.Properties.UserId.eq(userId)).limit(1).unique();
    }

    /**
     * The last invited users, newest first.
     */
    public ArrayList<SearchInviteUserEntity> getInviteUsers(int currentUserId, int count) {
        List<SearchInviteRecord> records = queryBuilder().orderDesc(SearchInviteDao.Properties.Time).limit(count).list();
        ArrayList<SearchInviteUserEntity> list = new ArrayList<SearchInviteUserEntity>();
        for (SearchInviteRecord record : records) {
            SearchInviteUserEntity entity = new SearchInviteUserEntity();
            entity.UserId = record.getUserId();
            entity.UserName = record.getUserName();
            entity.UserFace = record.getUserFace();
            list.add(entity);
        }
        return list;
    }
}
