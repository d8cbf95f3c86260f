package com.dortavel.dao;

import com.dortavel.dao.db.dao.BaseService;
import com.dortavel.dao.entity.CommentRecord;
import com.dortavel.dao.gen.MessageSyncDao;

import java.util.List;

public class MessageSyncRepository extends BaseService<CommentRecord, Long> {
    private String tableName = "messageSync";
    public void deleteById(long id){
        List<CommentRecord> records = queryBuilder().a(MessageSyncDao.Properties.Id.a( id+""))
                .b();
        deleteAll(records);
    }
    public boolean insertMessage(CommentRecord commentRecord){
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
        return queryBuilder().a(MessageSyncDao.Properties.ImAccount.a(imAccount)).
                b();
    }
    public boolean updateMessage(CommentRecord commentRecord){
        return remove(commentRecord);
    }

    @Override
    protected org.greenrobot.a.a_2<CommentRecord, Long> getDao() {
        return this.daoSession.getMessageSyncDao();
    }


    public int countByKey(String imAccount)
    {
        List<CommentRecord> list = findByKey(imAccount);
        return (list == null) ? 0 : list.size();
    }
}
