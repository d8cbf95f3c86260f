/*
 * Maps ForumRecord objects to rows of the SQLite table "cache" for the greenDAO framework. The
 * static createTable and dropTable build and run the table's DDL. The greenDAO base class then
 * uses bindValues to fill insert and update statements, readEntity and readKey to turn cursor rows
 * back into objects, and updateKeyAfterInsert to store the new row id in the entity. Every mapping
 * is by position: column n of the CREATE statement is bind slot n and cursor position offset + n -
 * 1. The column order, the bind slots and the cursor reads must therefore change together.
 */
package com.dortavel.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortavel.dao.entity.ForumRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The key type is Long so that an entity not yet stored can have a null id, which hasKey reports
 * as false.
 */
public class CacheDao extends AbstractDao<ForumRecord, Long> {

    /**
     * Must match the table name written out literally in createTable and dropTable; renaming the
     * table means changing all three.
     */
    public static final String TABLENAME = "cache";

    /**
     * Properties of entity ForumRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives an ordinal, Java type, property name, primary-key flag and column
         * name. Only id is marked as the key, on column _id.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Page = new Property(2, int.class, "type", false, "type");
        public final static Property Type = new Property(1, int.class, "userid", false, "userid");
        public final static Property Tag = new Property(3, String.class, "description", false, "description");
        public final static Property content = new Property(4, String.class, "content", false, "content");
        public final static Property createdTime = new Property(5, String.class, "createdtime", false, "createdtime");
        public final static Property expiryTime = new Property(6, int.class, "expirytime", false, "expirytime");
        public final static Property deadline = new Property(7, String.class, "deadline", false, "deadline");
    }


    public CacheDao(DaoConfig config, DaoSession daoSession)
    {
        // Passes both arguments to AbstractDao unchanged; this class keeps no instance state of
        // its own.
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL begins CREATE TABLE IF NOT EXISTS "cache", so running it
        // on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        StringBuilder createTableStringBuilder = new StringBuilder();
        createTableStringBuilder.append("CREATE TABLE ").append(constraint).append("\"cache\" (");
        // An INTEGER PRIMARY KEY column holds the SQLite row id, so inserting NULL there makes
        // SQLite assign the next key. AUTOINCREMENT stops keys of deleted rows from being handed
        // out again.
        createTableStringBuilder.append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,");
        // The INTEGER columns are NOT NULL and are always bound from int getters. The TEXT columns
        // accept NULL, which is what an unbound string slot inserts.
        createTableStringBuilder.append("\"userid\" INTEGER NOT NULL ,");
        createTableStringBuilder.append("\"type\" INTEGER NOT NULL ,");
        createTableStringBuilder.append("\"description\" TEXT,");
        createTableStringBuilder.append("\"content\" TEXT,");
        createTableStringBuilder.append("\"createdtime\" TEXT,");
        createTableStringBuilder.append("\"expirytime\" INTEGER NOT NULL ,");
        createTableStringBuilder.append("\"deadline\" TEXT);");
        db.execSQL(createTableStringBuilder.toString());
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists)
    {
        // ifExists adds IF EXISTS, so dropping a table that is not there is not an error. Dropping
        // the table deletes every stored row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"cache\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ForumRecord entity) {
        // Clears the bindings first because a statement is reused from row to row. Without this, a
        // null string here would keep the previous entity's value instead of inserting NULL.
        stmt.clearBindings();

        // A null id leaves slot 1 unbound, so the insert writes NULL into _id and SQLite picks the
        // key, which updateKeyAfterInsert later copies back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getSortOrder());

        // Each nullable string is bound only when present; skipping the bind is what turns a Java
        // null into SQL NULL.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }
        stmt.bindLong(7, entity.getFlags());
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(8, url);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ForumRecord entity) {
        // Binds the same values to the same slots as the SQLiteStatement overload, but through
        // greenDAO's Database abstraction. The two overloads must stay identical, or stored rows
        // would differ depending on which wrapper runs the insert.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getSortOrder());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }
        stmt.bindLong(7, entity.getFlags());
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(8, url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, which sits at offset. offset is the first cursor position of
        // this entity's columns and is non-zero when other columns come before them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc*/
    @Override
    public ForumRecord readEntity(Cursor cursor, int offset) {
        // Builds a new entity from eight consecutive cursor columns starting at offset. The key
        // and the TEXT columns are checked with isNull so that SQL NULL becomes Java null, while
        // the NOT NULL integer columns are read directly.
        ForumRecord entity = new ForumRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // userId
                cursor.getInt(offset + 2), // type
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // createdTime
                cursor.getInt(offset + 6), // expiryTime
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // deadline
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ForumRecord entity, int offset) {
        // Fills an existing entity in place from the same eight positions, so an object already in
        // memory is reused instead of a new one being allocated.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setSortOrder(cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIcon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFlags(cursor.getInt(offset + 6));
        entity.setUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(ForumRecord entity, long rowId) {
        // Copies the row id that SQLite returned into the entity, so later update and delete calls
        // can find the row. The same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ForumRecord entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ForumRecord entity) {
        // Unlike getKey, this dereferences entity, so it must not be called with null. A false
        // result means the entity has no id yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
