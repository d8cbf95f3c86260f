/*
 * Maps CommentRecord objects to rows of the SQLite table "messageSync" through greenDAO's
 * AbstractDao. Unlike the other DAOs, the key here is a primitive long, so there is no null id:
 * bindValues always binds it, readKey and readEntity read it without a NULL check, and hasKey
 * cannot tell stored entities from new ones. Property ordinals fix the column order shared by
 * createTable, the bind indexes (ordinal plus one) and the cursor offsets in readEntity.
 */
package com.dortavel.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortavel.dao.entity.CommentRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class MessageSyncDao extends AbstractDao<CommentRecord, Long> {

    public static final String TABLENAME = "messageSync";

    /**
     * Properties of entity CommentRecord.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * The property name is "id" but the column is "_id"; the Java type is primitive long even
         * though the DAO's key type is Long.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property ImAccount = new Property(1, String.class, "imAccount", false, "imAccount");
        public final static Property StartMsgUuid = new Property(2, String.class, "startMsgUuid", false, "startMsgUuid");
        public final static Property StartMsgTime = new Property(3, String.class, "startMsgTime", false, "startMsgTime");
        public final static Property EndMsgTime = new Property(4, String.class, "endMsgTime", false, "endMsgTime");
        /**
         * SyncCount is the only primitive field besides the id, so it and the key are the only NOT
         * NULL columns.
         */
        public final static Property SyncCount = new Property(5, int.class, "syncCount", false, "syncCount");
        public final static Property CreateTime = new Property(6, String.class, "createTime", false, "createTime");
    };

    public MessageSyncDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is declared NOT NULL as well as AUTOINCREMENT, matching the primitive key that is
        // always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"messageSync\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"imAccount\" TEXT," + // 1: imAccount
                "\"startMsgUuid\" TEXT," + // 2: startMsgUuid
                "\"startMsgTime\" TEXT," + // 3: startMsgTime
                "\"endMsgTime\" TEXT," + // 4: endMsgTime
                "\"syncCount\" INTEGER NOT NULL ," + // 5: syncCount
                "\"createTime\" TEXT);"); // 6: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Drops "messageSync"; with ifExists false a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"messageSync\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CommentRecord entity) {
        // Clears values left on the reused statement so unbound string parameters become NULL.
        stmt.clearBindings();

        // The id is bound on every call, with no null branch, because getId returns a primitive.
        stmt.bindLong(1, entity.getId());
        String imAccount = entity.getImAccount();
        // Null strings stay unbound and are stored as NULL in their nullable TEXT columns.
        if (imAccount != null) {
            stmt.bindString(2, imAccount);
        }

        String startMsgUuid = entity.getStartMsgUuid();
        if (startMsgUuid != null) {
            stmt.bindString(3, startMsgUuid);
        }

        String startMsgTime = entity.getStartMsgTime();
        if (startMsgTime != null) {
            stmt.bindString(4, startMsgTime);
        }

        String endMsgTime = entity.getEndMsgTime();
        if (endMsgTime != null) {
            stmt.bindString(5, endMsgTime);
        }
        // syncCount binds at index 6, one above its ordinal 5.
        stmt.bindLong(6, entity.getSyncCount());

        String createTime = entity.getCreateTime();
        if (createTime != null){
            stmt.bindString(7, createTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CommentRecord entity) {
        stmt.clearBindings();
        // Same binding order as the DatabaseStatement overload, including the unconditional id;
        // the two must stay identical.
        stmt.bindLong(1, entity.getId());

        String imAccount = entity.getImAccount();
        if (imAccount != null){
            stmt.bindString(2, imAccount);
        }

        String startMsgUuid = entity.getStartMsgUuid();
        if (startMsgUuid != null){
            stmt.bindString(3, startMsgUuid);
        }

        String startMsgTime = entity.getStartMsgTime();
        if (startMsgTime != null) {
            stmt.bindString(4, startMsgTime);
        }
        String endMsgTime = entity.getEndMsgTime();
        if (endMsgTime != null) {
            stmt.bindString(5, endMsgTime);
        }
        stmt.bindLong(6, entity.getSyncCount());

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(7, createTime);
        }
    }


    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is read with getLong and no isNull check, so it is never null here.
        return cursor.getLong(offset + 0);
    }

    @Override
    public CommentRecord readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal: with offset 0, syncCount is column 5 and
        // createTime column 6; the arguments follow the CommentRecord constructor order.
        CommentRecord entity = new CommentRecord( //
                cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // imAccount
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // startMsgUuid
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // startMsgTime
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // endMsgTime
                cursor.getInt(offset + 5), // syncCount
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // createTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CommentRecord entity, int offset) {
        // Overwrites an existing entity's fields in place with the same offsets as the
        // constructing overload.
        entity.setId(cursor.getLong(offset + 0));
        entity.setImAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStartMsgUuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStartMsgTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEndMsgTime( cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSyncCount(cursor.getInt(offset + 5));
        entity.setCreateTime( cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
   }

    @Override
    protected final Long updateKeyAfterInsert(CommentRecord entity, long rowId) {
        // Replaces the entity's id with the row id from the insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CommentRecord entity) {
        // A null entity gives a null key; otherwise the primitive id is boxed to a Long.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CommentRecord entity) {
        // Throws on every call, so no caller in this DAO may depend on hasKey for CommentRecord.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    // Entities of this table can be updated.
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets stored rows be updated through this DAO.
        return true;
    }
}
