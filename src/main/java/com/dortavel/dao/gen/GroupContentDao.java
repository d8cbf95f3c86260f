/*
 * Maps ChannelRecord objects to the nine-column SQLite table "groupContent" through greenDAO, in
 * the same way as the other generated DAOs. createTable and dropTable manage the table. bindValues
 * copies an entity into a prepared statement, readEntity and readKey rebuild entities from a
 * cursor, and updateKeyAfterInsert writes the assigned row id back. Columns are matched by
 * position only: the nth column in the CREATE statement is bind slot n and cursor index offset + n
 * - 1. Adding, removing or reordering a column therefore needs matching edits in createTable, both
 * bindValues overloads and both readEntity methods.
 */
package com.dortavel.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortavel.dao.entity.ChannelRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Keyed by a nullable Long, so a record that has never been inserted is recognised by a null id.
 */
public class GroupContentDao extends AbstractDao<ChannelRecord, Long> {

    /**
     * Repeated as a literal inside createTable and dropTable; keep all three spellings equal.
     */
    public static final String TABLENAME = "groupContent";

    /**
     * Properties of entity ChannelRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is flagged as the primary key, on column _id; the other entries describe
         * ordinary columns for query building.
         */
        public final static Property Id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property ChannelState = new Property(1, int.class, "groupId", false, "groupId");
        public final static Property content = new Property(2, String.class, "content", false, "content");
        public final static Property IsRead = new Property(3, int.class, "state", false, "state");
        public final static Property createTime = new Property(4, String.class, "createtime", false, "createtime");
        public final static Property Tag = new Property(5, String.class, "userId", false, "userId");
        public final static Property Type = new Property(6, int.class, "type", false, "type");
        public final static Property commentId = new Property(7, int.class, "commentId", false, "commentId");
        public final static Property title = new Property(8, String.class, "title", false, "title");
    }


    public GroupContentDao(DaoConfig config, DaoSession daoSession) {
        // Hands the config and session to AbstractDao without change; no fields are kept here.
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement reads CREATE TABLE IF NOT EXISTS "groupContent"
        // (...), which lets it run safely at every database open.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        StringBuilder createTableStringBuilder = new StringBuilder();
        createTableStringBuilder.append("CREATE TABLE ").append(constraint).append("\"groupContent\" (");
        // Inserting NULL into this INTEGER PRIMARY KEY makes SQLite choose the key, and
        // AUTOINCREMENT keeps keys of deleted rows from returning.
        createTableStringBuilder.append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,");
        // Integer columns here are NOT NULL and are bound unconditionally, while the TEXT columns
        // accept the NULL left by an unbound slot.
        createTableStringBuilder.append("\"groupId\" INTEGER NOT NULL ,");
        createTableStringBuilder.append("\"content\" TEXT,");
        createTableStringBuilder.append("\"state\" INTEGER NOT NULL ,");
        createTableStringBuilder.append("\"createtime\" TEXT,");
        createTableStringBuilder.append("\"userId\" TEXT,");
        createTableStringBuilder.append("\"type\" INTEGER NOT NULL ,");
        createTableStringBuilder.append("\"commentId\" INTEGER NOT NULL ,");
        createTableStringBuilder.append("\"title\" TEXT);");
        db.execSQL(createTableStringBuilder.toString());
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists)
    {
        // With ifExists true, a missing table is not an error. All rows are lost when the table is
        // dropped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"groupContent\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChannelRecord entity) {
        // Because statements are reused, clearing first stops a null field from silently
        // inheriting the value bound for the previous record.
        stmt.clearBindings();

        // Leaving slot 1 unbound for a null id inserts NULL into _id, so SQLite assigns the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());

        // Strings are bound only when non-null; an unbound slot stores SQL NULL.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getSortOrder());
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }
        stmt.bindLong(7, entity.getFlags());
        stmt.bindLong(8, entity.getLevel());

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(9, url);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChannelRecord entity) {
        // Mirrors the SQLiteStatement overload slot for slot, through greenDAO's Database
        // interface; any change must be made in both overloads.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null)
        {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        String name = entity.getName();
        if (name != null)
        {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getSortOrder());
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }
        stmt.bindLong(7, entity.getFlags());
        stmt.bindLong(8, entity.getLevel());
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(9, url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Takes the key from the first of this entity's columns, found at offset in a cursor that
        // may hold other columns first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc*/
    @Override
    public ChannelRecord readEntity(Cursor cursor, int offset) {
        // Creates a record from nine columns starting at offset. The key and TEXT columns pass
        // through isNull so that SQL NULL maps to Java null, and the NOT NULL integer columns are
        // read with getInt directly.
        ChannelRecord entity = new ChannelRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // groupId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
                cursor.getInt(offset + 3), // state
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // createtime
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userId
                cursor.getInt(offset + 6), // type
                cursor.getInt(offset + 7), // commentId
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // title
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChannelRecord entity, int offset) {
        // Overwrites every field of an existing record from the same nine cursor positions,
        // reusing the object rather than allocating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSortOrder(cursor.getInt(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIcon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFlags(cursor.getInt(offset + 6));
        entity.setLevel(cursor.getInt(offset + 7));
        entity.setUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChannelRecord entity, long rowId) {
        // Stores the row id returned by the insert on the entity, so later updates and deletes
        // address the same row, and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChannelRecord entity) {
        // Returns null for a null entity rather than throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChannelRecord entity) {
        // Calls entity.getId() without a null check, so callers must pass a non-null entity. false
        // means the record has not been inserted yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
