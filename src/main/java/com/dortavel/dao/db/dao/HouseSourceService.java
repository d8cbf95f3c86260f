/*
 * Reads and rewrites message records kept in the house source table, selected by tag and look
 * value and ordered by their sort order field. Lookup queries are built once into static fields
 * and rebound per call, and removeHouse optionally clears the record's image before handing it to
 * the inherited remove.
 */
package com.dortavel.dao.db.dao;

import com.dortavel.dao.entity.MessageRecord;
import com.dortavel.dao.gen.HouseSourceDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.Query;

import java.util.List;

public class HouseSourceService extends BaseService<MessageRecord, Long> {

    @Override
    protected AbstractDao<MessageRecord, Long> getDao() {
        return daoSession.getHouseSourceDao();
    }

    private static Query<MessageRecord> houseQuery;
    private static Query<MessageRecord> byHouseIdQuery;
    private static Query<MessageRecord> houseTypeQuery;

    public List<MessageRecord> findOpenHouses(String tag, int look) {
        if (houseQuery == null) {
            houseQuery = queryBuilder().where(HouseSourceDao.Properties.Tag.eq(tag),
                    HouseSourceDao.Properties.Look.eq(look),
                    HouseSourceDao.Properties.State.eq(0)).orderAsc(HouseSourceDao.Properties.SortOrder).build();
        }
        // State is always bound to 0, so for the same tag and look this returns only the state-0
        // subset of what findHouses returns.
        return houseQuery.forCurrentThread().setParameter(0, tag).setParameter(1, look).setParameter(2, 0).list();

    }

    public MessageRecord findById(int id) {
        if (byHouseIdQuery == null) {
            byHouseIdQuery = queryBuilder().where(HouseSourceDao.Properties.Id.eq(id)).build();
        }
        // unique returns null when the id is absent.
        return byHouseIdQuery.forCurrentThread().setParameter(0, id).unique();

    }

    public List<MessageRecord> findHouses(String tag, int lookType) {
        if (houseTypeQuery == null) {
            houseTypeQuery = queryBuilder().where(HouseSourceDao.Properties.Tag.eq(tag), HouseSourceDao.Properties.Look.eq(lookType)).orderAsc(HouseSourceDao.Properties.SortOrder).build();
        }
        return houseTypeQuery.forCurrentThread().setParameter(0, tag).setParameter(1, lookType).list();
    }

    public boolean removeHouse(MessageRecord t, boolean clearImage) {
        if (clearImage) {
            // This changes the caller's object, so the cleared image stays on it even if the write
            // that follows fails.
            t.setImage("");
        }
        return remove(t);
    }
}
