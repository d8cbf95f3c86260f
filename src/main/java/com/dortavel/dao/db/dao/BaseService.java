/*
 * Shared CRUD layer over greenDAO: each subclass supplies the DAO for one entity type through
 * getDao, and every write, delete and load here goes through it. All services share one static
 * session, which init must create before any subclass calls getDao, because subclasses read the
 * session directly. Most operations catch SQLException, log it and report failure as false, -1 or
 * null instead of throwing.
 */
package com.dortavel.dao.db.dao;

import android.content.Context;
import android.database.SQLException;

import com.dortavel.common.util.LogUtils;
import com.dortavel.dao.db.DongDbOpenHelper;
import com.dortavel.dao.gen.DaoMaster;
import com.dortavel.dao.gen.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public abstract class BaseService<M, K> {
    /**
     * Volatile so the double-checked creation in initSession publishes a fully built session to
     * other threads.
     */
    protected static volatile DaoSession daoSession;

    protected abstract AbstractDao<M, K> getDao();


    /**
     * Later calls return without reopening anything because the session is already set.
     */
    public static void init(Context context) {
        String dbName = "dongdongbroker.db";
        initSession(context, dbName);
    }

    @SuppressWarnings("All")
    private static void initSession(Context context, String dbName) {
        // The outer check skips locking once the session exists; the inner check under the class
        // lock stops two threads from both opening the database.
        if (daoSession == null) {

            synchronized (BaseService.class) {
                if (daoSession == null) {
                    // Opening the writable database is the point where the helper's onUpgrade runs
                    // if the stored schema version is older.
                    DaoMaster daoMaster = new DaoMaster(createOpenHelper(context, dbName).getWritableDb());
                    daoSession = daoMaster.newSession();
                }
            }
        }
    }

    private static DaoMaster.DevOpenHelper createOpenHelper(Context context, String dbName) {
        return new DongDbOpenHelper(context, dbName);
    }

    private void logError(SQLException e) {
        // Logs at debug level under the Database tag with the message and the exception's cause.
        LogUtils.logDebugWithThrowable("Database", e.getLocalizedMessage(), e.getCause());
    }

    public boolean save(M t) {
        try {
            getDao().insert(t);
            return true;
        } catch (SQLException e) {
            logError(e);
            LogUtils.logObject("Search", "-------e:" + e.getMessage());
        }

        return false;
    }

    /**
     * Returns the row id assigned by the insert, or -1 when the insert throws, so callers can tell
     * failure by comparing with -1.
     */
    public long insertRow(M t) {
        try {
            return getDao().insert(t);
        } catch (SQLException e) {
            logError(e);
        }
        return -1;
    }

    public boolean saveAll(List<M> list) {
        try {
            // The whole list is inserted in one transaction, so a failure part way writes none of
            // the rows and returns false.
            getDao().insertInTx(list);
            return true;
        } catch (SQLException e) {
            logError(e);
        }
        return false;
    }

    public boolean update(M t) {
        try {
            getDao().update(t);
            return true;
        } catch (SQLException e) {
            logError(e);
        }
        return false;
    }

    public boolean delete(M t) {
        try {
            getDao().delete(t);
            return true;
        } catch (SQLException e) {
            logError(e);
        }
        return false;
    }

    public boolean deleteByKey(K k) {
        try {
            getDao().deleteByKey(k);
            return true;
        } catch (SQLException e) {
            logError(e);
        }
        return false;
    }

    public boolean updateAll(List<M> list) {

        try {
            getDao().updateInTx(list);
            return true;
        } catch (SQLException e) {
            logError(e);
        }
        return false;
    }

    public boolean remove(M t) {
        try {
            getDao().insertOrReplace(t);
            return true;
        } catch (SQLException e) {
            logError(e);
        }
        return false;
    }

    public boolean deleteAll(List<M> list) {
        try {
            getDao().deleteInTx(list);
            return true;
        } catch (SQLException e) {
            logError(e);
        }
        return false;
    }

    /**
     * Returns null rather than an empty list on failure, so callers must check for null.
     */
    public List<M> loadAll() {
        try {
            return getDao().loadAll();
        } catch (SQLException e) {
            logError(e);
        }
        return null;
    }

    public boolean removeByEntity(M t) {
        try {
            getDao().refresh(t);
            return true;
        } catch (SQLException e) {
            logError(e);
        }
        return false;
    }

    /**
     * Not wrapped in a try block; subclasses build and cache their queries from this.
     */
    public QueryBuilder<M> queryBuilder() {
        return getDao().queryBuilder();
    }

}
