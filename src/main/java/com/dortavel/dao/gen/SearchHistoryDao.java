/*
 * Maps SearchHistoryRecord objects to rows of the "searchHistory" table through greenDAO's
 * AbstractDao. createTable and dropTable build the schema, bindValues copies an entity's fields
 * into statement parameters 1 to 4, and readEntity copies cursor columns offset+0 to offset+3 back
 * into the fields. After an insert, updateKeyAfterInsert writes the row id SQLite assigned back
 * into the entity. getKey and hasKey let the base class tell stored records from new ones.
 */
package com.dortavel.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortavel.dao.entity.SearchHistoryRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "searchHistory".
 */
public class SearchHistoryDao extends AbstractDao<SearchHistoryRecord, Long> {

    /**
     * This must match the table name quoted in createTable and dropTable, so change all three
     * together.
     */
    public static final String TABLENAME = "searchHistory";

    /**
     * Properties of entity SearchHistoryRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's position: it equals the cursor offset used
         * in readEntity and is one less than the parameter index in bindValues. Id is the primary
         * key, stored in column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, int.class, "userId", false, "userId");
        public final static Property Keyword = new Property(2, String.class, "keyword", false, "keyword");
        public final static Property Time = new Property(3, long.class, "time", false, "time");
    }

    public SearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "searchHistory"
        // (...), so calling it on an existing database does nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"searchHistory\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"userId\" INTEGER NOT NULL ," + // 1: userId
                "\"keyword\" TEXT ," + // 2: keyword
                "\"time\" INTEGER NOT NULL);"); // 3: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"searchHistory\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchHistoryRecord entity) {
        // Statements are reused between entities, so old values are cleared first; otherwise a
        // null id or keyword would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and SQLite then gives the AUTOINCREMENT column the
        // next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        String keyword = entity.getKeyword();
        if (keyword != null) {
            stmt.bindString(3, keyword);
        }
        stmt.bindLong(4, entity.getTime());
    }

    /**
     * Same binding as the DatabaseStatement overload, for a plain Android statement; keep the two
     * in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchHistoryRecord entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        String keyword = entity.getKeyword();
        if (keyword != null) {
            stmt.bindString(3, keyword);
        }
        stmt.bindLong(4, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the same code also reads
        // rows whose columns do not start at 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SearchHistoryRecord readEntity(Cursor cursor, int offset) {
        SearchHistoryRecord entity = new SearchHistoryRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchHistoryRecord entity, int offset) {
        // userId and time are read without a null check because their columns are NOT NULL;
        // keyword may be NULL and then becomes null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setKeyword(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(SearchHistoryRecord entity, long rowId) {
        // Puts the row id SQLite assigned into the entity, so later updates and deletes find the
        // same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SearchHistoryRecord entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchHistoryRecord entity) {
        // An entity without an id counts as not yet stored. Unlike getKey, this needs a non-null
        // entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO's update calls write changed fields back to the row.
        return true;
    }
}
