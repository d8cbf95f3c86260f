/*
 * Stores CommentRecord rows through the message-sync DAO that getDao gives to BaseService. It
 * looks rows up and counts them by IM account, deletes them by id, and inserts new rows under the
 * next free id.
 */
package com.dortavel.dao;

import com.dortavel.dao.db.dao.BaseService;
import com.dortavel.dao.entity.CommentRecord;
import com.dortavel.dao.gen.MessageSyncDao;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;

public class MessageSyncRepository extends BaseService<CommentRecord, Long> {
    private String tableName = "messageSync";
    public void deleteById(long id){
        // Id is matched against the string form of the id. Every matching row is deleted, and when
        // nothing matches nothing is deleted.
        List<CommentRecord> records = queryBuilder().where(MessageSyncDao.Properties.Id.eq( id+"")).list();
        deleteAll(records);
    }
    public boolean insertMessage(CommentRecord commentRecord){
        // The new key is the id of the last row loadAll returns plus one, or 0 for an empty table;
        // if that last row has id 4, the record gets 5.
        List<CommentRecord> rs = loadAll();
        long key;
        if (rs == null || rs.isEmpty())
            key = 0;
        else
        {
            key = rs.get(rs.size() - 1).getId() + 1;
        }
        commentRecord.setId(key);
        return save(commentRecord);
    }
    public List<CommentRecord> findByKey(String imAccount){
        return queryBuilder().where(MessageSyncDao.Properties.ImAccount.eq(imAccount)).
                list();
    }
    public boolean updateMessage(CommentRecord commentRecord){
        return remove(commentRecord);
    }

    @Override
    protected AbstractDao<CommentRecord, Long> getDao() {
        return this.daoSession.getMessageSyncDao();
    }


    public int countByKey(String imAccount)
    {
        List<CommentRecord> list = findByKey(imAccount);
        // Gives 0 instead of failing when the query returns null.
        return (list == null) ? 0 : list.size();
    }
}
