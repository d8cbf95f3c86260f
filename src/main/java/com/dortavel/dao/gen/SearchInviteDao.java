/*
 * Maps SearchInviteRecord objects to rows of the "searchInvite" table through greenDAO's
 * AbstractDao. The five columns (id, userId, userName, userFace, time) keep one fixed order
 * everywhere. Property ordinals, CREATE TABLE columns, bindValues parameters 1 to 5 and cursor
 * offsets +0 to +4 all follow it. The base class calls bindValues when writing, readEntity when
 * loading, and updateKeyAfterInsert to put the new row id into the entity.
 */
package com.dortavel.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortavel.dao.entity.SearchInviteRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "searchInvite".
 */
public class SearchInviteDao extends AbstractDao<SearchInviteRecord, Long> {

    /**
     * This must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "searchInvite";

    /**
     * Properties of entity SearchInviteRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Property index equals the cursor offset in readEntity and the bind index minus one
         * in bindValues; adding a column means shifting all of them together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, int.class, "userId", false, "userId");
        public final static Property UserName = new Property(2, String.class, "userName", false, "userName");
        public final static Property UserFace = new Property(3, String.class, "userFace", false, "userFace");
        public final static Property Time = new Property(4, long.class, "time", false, "time");
    }

    public SearchInviteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds "IF NOT EXISTS " so the call is harmless when the table already
        // exists; false makes SQLite fail on an existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"searchInvite\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"userId\" INTEGER NOT NULL ," + // 1: userId
                "\"userName\" TEXT ," + // 2: userName
                "\"userFace\" TEXT ," + // 3: userFace
                "\"time\" INTEGER NOT NULL);"); // 4: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true adds "IF EXISTS " so dropping a missing table does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"searchInvite\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchInviteRecord entity) {
        // Clearing first matters because the statement is reused: a null userName or userFace
        // skips its bind, and without the clear the previous entity's value would be written.
        stmt.clearBindings();
        Long id = entity.getId();
        // With no id, parameter 1 stays NULL and SQLite picks the next AUTOINCREMENT value.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // userId and time are primitives and always bound, matching their NOT NULL columns.
        stmt.bindLong(2, entity.getUserId());
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
        String userFace = entity.getUserFace();
        if (userFace != null) {
            stmt.bindString(4, userFace);
        }
        stmt.bindLong(5, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchInviteRecord entity) {
        // Same steps as the DatabaseStatement overload; both must change together when columns
        // change.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
        String userFace = entity.getUserFace();
        if (userFace != null) {
            stmt.bindString(4, userFace);
        }
        stmt.bindLong(5, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns begin in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SearchInviteRecord readEntity(Cursor cursor, int offset) {
        SearchInviteRecord entity = new SearchInviteRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchInviteRecord entity, int offset) {
        // The nullable text columns are checked with isNull before reading; the NOT NULL columns
        // userId and time are read directly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserFace(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.getLong(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(SearchInviteRecord entity, long rowId) {
        // Gives the entity the row id SQLite assigned, so later updates and deletes find the same
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SearchInviteRecord entity) {
        // A null entity gives a null key instead of failing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchInviteRecord entity) {
        // An entity without an id is treated as new. This needs a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows greenDAO to update rows from changed entities.
        return true;
    }
}
