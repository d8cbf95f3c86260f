/*
 * Maps MessageRecord objects to rows of the SQLite table "houseSource" through greenDAO's
 * AbstractDao, keyed by a nullable Long row id. Several Properties constants have names that
 * differ from their columns, so the column strings in Properties, createTable, bindValues and
 * readEntity are what tie a field to storage. Data goes out through bindValues, comes back through
 * readKey and the readEntity overloads, and the id SQLite assigns on insert is written back by
 * updateKeyAfterInsert.
 */
package com.dortavel.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortavel.dao.entity.MessageRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class HouseSourceDao extends AbstractDao<MessageRecord, Long> {

    public static final String TABLENAME = "houseSource";

    /**
     * Properties of entity MessageRecord.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties{
        /**
         * Ordinals 0 to 9 match the column order in createTable and the read offsets; the bind
         * index is always the ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * The constant Tag refers to column "userid", which bindValues fills from getUserId.
         */
        public final static Property Tag = new Property(1, String.class, "userid", false, "userid");
        public final static Property Content = new Property(2, String.class, "content", false, "content");
        public final static Property Image = new Property(3, String.class, "image", false, "image");
        public final static Property LocalImage = new Property(4, String.class, "localimage", false, "localimage");
        /**
         * State refers to column "status"; Look refers to "housesType", SortOrder to "updateTime"
         * and FilterType to "type".
         */
        public final static Property State = new Property(5, int.class, "status", false, "status");
        public final static Property Remark = new Property(6, String.class, "remark", false, "remark");
        public final static Property Look = new Property(7, int.class, "housesType", false, "housesType");
        public final static Property SortOrder = new Property(8, long.class, "updateTime", false, "updateTime");
        public final static Property FilterType = new Property(9, int.class, "type", false, "type");
    };

    public HouseSourceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The four primitive columns are NOT NULL and the five text columns are nullable, matching
        // which fields readEntity checks with isNull.
        db.execSQL("CREATE TABLE " + constraint + "\"houseSource\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"userid\" TEXT," + // 1: userId
                "\"content\" TEXT," + // 2: content
                "\"image\" TEXT," + // 3: image
                "\"localimage\" TEXT," + // 4: localImage
                 "\"status\" INTEGER NOT NULL ," + // 5: status
                 "\"remark\" TEXT," + // 6: remark
                 "\"housesType\" INTEGER NOT NULL ," + // 7: Transaction
                 "\"updateTime\" INTEGER NOT NULL ," + // 8: publishDate
                "\"type\" INTEGER NOT NULL );"); // 9: filterType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Drops the table named in TABLENAME; without ifExists a missing table makes execSQL
        // throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"houseSource\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageRecord entity) {
        // Clearing first turns every parameter not bound below into NULL instead of a value left
        // from the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound so SQLite assigns the AUTOINCREMENT key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        // Each null String is skipped and stored as NULL; binding starts at index 2 because index
        // 1 is the id.
        if (userId != null){
            stmt.bindString(2, userId);
        }

        String content = entity.getContent();
        if (content != null){
            stmt.bindString(3, content);
        }

        String image = entity.getImage();
        if (image != null){
            stmt.bindString(4, image);
        }

        String localImage = entity.getLocalImage();
        if (localImage != null){
            stmt.bindString(5, localImage);
        }
        // Status goes to parameter 6, column "status" with ordinal 5.
        stmt.bindLong(6, entity.getStatus());

        String remark = entity.getRemark();
        if (remark != null){
            stmt.bindString(7, remark);
        }

        // Parameters 8, 9 and 10 fill "housesType", "updateTime" and "type"; updateTime is a long
        // and the other two are ints widened by bindLong.
        stmt.bindLong(8, entity.getHousesType());
        stmt.bindLong(9, entity.getUpdateTime());
        stmt.bindLong(10, entity.getType());

    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageRecord entity) {
        // Same bindings as the DatabaseStatement overload; both overloads must change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null){
            stmt.bindString(2, userId);
        }

        String content = entity.getContent();
        if (content != null){
            stmt.bindString(3, content);
        }

        String image = entity.getImage();
        if (image != null){
            stmt.bindString(4, image);
        }

        String localImage = entity.getLocalImage();
        if (localImage != null){
            stmt.bindString(5, localImage);
        }
        stmt.bindLong(6, entity.getStatus());

        String remark = entity.getRemark();
        if (remark != null){
            stmt.bindString(7, remark);
        }

        stmt.bindLong(8, entity.getHousesType());
        stmt.bindLong(9, entity.getUpdateTime());
        stmt.bindLong(10, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column reads back as a null Long instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MessageRecord readEntity(Cursor cursor, int offset) {
        // Reads columns at offset plus ordinal: with offset 0, remark is column 6 and type column
        // 9. The argument order must match the MessageRecord constructor's parameter order.
        MessageRecord entity = new MessageRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // image
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // localImage
                cursor.getInt(offset + 5), // status
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // remark
                cursor.getInt(offset + 7), // Transaction
                cursor.getLong(offset + 8), // updateTime
                cursor.getInt(offset + 9) // filterType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessageRecord entity, int offset) {
        // Refills an existing instance from the row using the same offsets as the constructing
        // overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent( cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLocalImage( cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
        entity.setRemark( cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHousesType(cursor.getInt(offset + 7));
        entity.setUpdateTime(cursor.getLong(offset + 8));
        entity.setType(cursor.getInt(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(MessageRecord entity, long rowId) {
        // Stores the row id from the insert on the entity so later updates and deletes can find
        // its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessageRecord entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MessageRecord entity) {
        // The entity must be non-null; a null id means it has not been inserted.
        return entity.getId() != null;
    }

    // Entities of this table can be updated.
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls on entities of this table.
        return true;
    }
}
