/*
 * Maps SettingRecord objects to rows of the postImage table and back, keyed by a nullable _id that
 * SQLite fills on insert. createTable, Properties, both bindValues overloads and readEntity each
 * list the same 14 columns in the same order, so a column's position must agree across all of
 * them. Several Properties constants have names unlike their columns: Tag refers to value, Type to
 * rank and PostId to updatedAt. Queries built with those constants therefore filter on those
 * columns.
 */
package com.dortavel.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortavel.dao.entity.SettingRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "postImage". Tag is the image path, Type the draft kind and PostId the owning post.
 */
public class PostImageDao extends AbstractDao<SettingRecord, Long> {

    public static final String TABLENAME = "postImage";

    /**
     * Properties of entity SettingRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Only the column name reaches SQL, so a query on Properties.Tag tests the value column;
         * the constant's own name never appears in the database.
         */
        public final static Property Tag = new Property(1, String.class, "value", false, "value");
        public final static Property Group = new Property(2, String.class, "group", false, "group");
        public final static Property Key = new Property(3, String.class, "key", false, "key");
        public final static Property Enabled = new Property(4, String.class, "enabled", false, "enabled");
        /**
         * Type is the int rank column and PostId, below, is the long updatedAt column; both are
         * NOT NULL.
         */
        public final static Property Type = new Property(5, int.class, "rank", false, "rank");
        /**
         * long.class rather than int.class, matching getLong in readEntity, so values beyond the
         * int range survive a round trip.
         */
        public final static Property PostId = new Property(6, long.class, "updatedAt", false, "updatedAt");
        public final static Property Hint = new Property(7, String.class, "hint", false, "hint");
        public final static Property Link = new Property(8, String.class, "link", false, "link");
        public final static Property Name = new Property(9, String.class, "name", false, "name");
        public final static Property Position = new Property(10, int.class, "position", false, "position");
        public final static Property Note = new Property(11, String.class, "note", false, "note");
        public final static Property ImageUrl = new Property(12, String.class, "imageUrl", false, "imageUrl");
        public final static Property ThumbImageUrl = new Property(13, String.class, "thumbImageUrl", false, "thumbImageUrl");
    }

    public PostImageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every name is quoted, so group and key do not clash with SQL keywords. Only rank,
        // updatedAt and position are NOT NULL; all TEXT columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"postImage\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"value\" TEXT ," + // 1: value
                "\"group\" TEXT ," + // 2: group
                "\"key\" TEXT ," + // 3: key
                "\"enabled\" TEXT ," + // 4: enabled
                "\"rank\" INTEGER NOT NULL ," + // 5: rank
                "\"updatedAt\" INTEGER NOT NULL ," + // 6: updatedAt
                "\"hint\" TEXT ," + // 7: hint
                "\"link\" TEXT ," + // 8: link
                "\"name\" TEXT ," + // 9: name
                "\"position\" INTEGER NOT NULL ," + // 10: position
                "\"note\" TEXT ," + // 11: note
                "\"imageUrl\" TEXT ," + // 12: imageUrl
                "\"thumbImageUrl\" TEXT);"); // 13: thumbImageUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"postImage\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SettingRecord entity) {
        // Clearing is needed because this statement is reused: a null String field skips its bind
        // and must end up NULL, not the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // With id null the _id parameter stays NULL, and SQLite assigns a new key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind positions are the column index plus one, so value, column 1, is parameter 2.
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
        String group = entity.getGroup();
        if (group != null) {
            stmt.bindString(3, group);
        }
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(4, key);
        }
        String enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindString(5, enabled);
        }
        // The NOT NULL columns bind unconditionally: rank is parameter 6, updatedAt is 7 and,
        // further down, position is 11.
        stmt.bindLong(6, entity.getRank());
        stmt.bindLong(7, entity.getUpdatedAt());
        String hint = entity.getHint();
        if (hint != null) {
            stmt.bindString(8, hint);
        }
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(9, link);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(10, name);
        }
        stmt.bindLong(11, entity.getPosition());
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(12, note);
        }
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(13, imageUrl);
        }
        String thumbImageUrl = entity.getThumbImageUrl();
        if (thumbImageUrl != null) {
            stmt.bindString(14, thumbImageUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SettingRecord entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; the two must list
        // the same parameters.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
        String group = entity.getGroup();
        if (group != null) {
            stmt.bindString(3, group);
        }
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(4, key);
        }
        String enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindString(5, enabled);
        }
        stmt.bindLong(6, entity.getRank());
        stmt.bindLong(7, entity.getUpdatedAt());
        String hint = entity.getHint();
        if (hint != null) {
            stmt.bindString(8, hint);
        }
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(9, link);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(10, name);
        }
        stmt.bindLong(11, entity.getPosition());
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(12, note);
        }
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(13, imageUrl);
        }
        String thumbImageUrl = entity.getThumbImageUrl();
        if (thumbImageUrl != null) {
            stmt.bindString(14, thumbImageUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Position offset+0 is _id; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SettingRecord readEntity(Cursor cursor, int offset) {
        // Delegates to the three-argument form so the column mapping exists only once.
        SettingRecord entity = new SettingRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SettingRecord entity, int offset) {
        // Positions run from offset to offset+13 in CREATE TABLE order; for example, with offset
        // 0, imageUrl is read from position 12.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroup(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setKey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEnabled(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // rank, updatedAt and position are read without isNull because the table declares them NOT
        // NULL; updatedAt uses getLong to keep its full range.
        entity.setRank(cursor.getInt(offset + 5));
        entity.setUpdatedAt(cursor.getLong(offset + 6));
        entity.setHint(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLink(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPosition(cursor.getInt(offset + 10));
        entity.setNote(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setImageUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setThumbImageUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(SettingRecord entity, long rowId) {
        // SQLite's rowId equals _id for a table with an INTEGER PRIMARY KEY, so the entity gets
        // the key of the row just written.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SettingRecord entity) {
        // Tolerates a null entity, unlike hasKey, which dereferences it.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SettingRecord entity) {
        // An entity whose id is null has no key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because SettingRecord has setters, which readEntity and updateKeyAfterInsert use on
        // existing objects.
        return true;
    }
}
