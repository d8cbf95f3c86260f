package com.dortavel.dao.db.dao;

import com.dortavel.dao.entity.PostRecord;
import com.dortavel.dao.gen.PostDao;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;

/**
 * Post, answer and comment drafts kept on the device.
 */
public class PostQuery extends BaseService<PostRecord, Long> {

    @Override
    protected AbstractDao<PostRecord, Long> getDao() {
        return daoSession.getPostDao();
    }

    public PostRecord findById(long id) {
        return queryBuilder().where(PostDao.Properties.Id.eq(id)).unique();
    }

    /**
     * Drafts are filed under the broker's user id, kept in CategoryId.
     */
    public List<PostRecord> search(String categoryId) {
        return queryBuilder().where(PostDao.Properties.CategoryId.eq(categoryId)).list();
    }
}
