package com.dortavel.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortavel.dao.entity.MessageRecord;

import org.greenrobot.a.a.c_2;
import org.greenrobot.a.g;

/**
 * Maps MessageRecord to the houseSource table with the same rule: column n is parameter n+1 and
 * cursor index offset+n.
 */
public class HouseSourceDao extends org.greenrobot.a.a_2 {

    public static final String TABLENAME = "houseSource";

    /**
     * Properties of entity MessageRecord.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties{
        public final static g Id = new g(0, Long.class, "_id", true, "_id");
        /**
         * userid is TEXT in this table, and is bound and read as a String.
         */
        public final static g UserId = new g(1, String.class, "userid", false, "userid");
        public final static g Content = new g(2, String.class, "content", false, "content");
        public final static g Image = new g(3, String.class, "image", false, "image");
        public final static g LocalImage = new g(4, String.class, "localimage", false, "localimage");
        public final static g Status = new g(5, int.class, "status", false, "status");
        public final static g Remark = new g(6, String.class, "remark", false, "remark");
        /**
         * Property names differ from column names here. Transaction is column housesType (entity
         * getHousesType), PublishDate is updateTime and FilterType is type. Queries built on these
         * properties address the column names.
         */
        public final static g Transaction = new g(7, int.class, "housesType", false, "housesType");
        public final static g PublishDate = new g(8, long.class, "updateTime", false, "updateTime");
        public final static g FilterType = new g(9, int.class, "type", false, "type");
    };

    // Untyped overrides of the base DAO, delegating to the typed methods below.
    @Override
    public Object a(Object entity) {
        return getKey((MessageRecord) entity);
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((MessageRecord) entity, rowId);
    }

    @Override
    public void a(Cursor cursor, Object entity, int offset) {
        readEntityInto(cursor, (MessageRecord) entity, offset);
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (MessageRecord) entity);
    }

    @Override
    protected void a(c_2 stmt, Object entity) {
        bindValues(stmt, (MessageRecord) entity);
    }

    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    public HouseSourceDao(org.greenrobot.a.c.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.a.a.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only status, housesType, updateTime and type are NOT NULL. They are the primitive fields
        // and are read without isNull checks.
        db.a("CREATE TABLE " + constraint + "\"houseSource\" (" + //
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
    public static void dropTable(org.greenrobot.a.a.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"houseSource\"";
        db.a(sql);
    }

    /**
     * Parameter numbers must stay identical to the SQLiteStatement overload.
     */
    protected final void bindValues(c_2 stmt, MessageRecord entity) {
        stmt.c();

        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null){
            stmt.a(2, userId);
        }

        String content = entity.getContent();
        if (content != null){
            stmt.a(3, content);
        }

        String image = entity.getImage();
        if (image != null){
            stmt.a(4, image);
        }

        String localImage = entity.getLocalImage();
        if (localImage != null){
            stmt.a(5, localImage);
        }
        stmt.a(6, entity.getStatus());

        String remark = entity.getRemark();
        if (remark != null){
            stmt.a(7, remark);
        }

        stmt.a(8, entity.getHousesType());
        stmt.a(9, entity.getUpdateTime());
        stmt.a(10, entity.getType());

    }

    protected final void bindValues(SQLiteStatement stmt, MessageRecord entity) {
        // Clearing first leaves every skipped parameter NULL: the id when unset and any null text
        // field.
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

        // For example, housesType is column 7, so it binds to parameter 8 and is read from offset
        // + 7.
        stmt.bindLong(8, entity.getHousesType());
        stmt.bindLong(9, entity.getUpdateTime());
        stmt.bindLong(10, entity.getType());
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public MessageRecord readEntity(Cursor cursor, int offset) {
        // Argument order is column order. content, image and localImage are adjacent Strings, so a
        // swap among them would compile and store values in the wrong fields.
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

    /**
     * Overwrites all ten fields, id included.
     */
    public void readEntityInto(Cursor cursor, MessageRecord entity, int offset) {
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

    protected final Long updateKeyAfterInsert(MessageRecord entity, long rowId) {
        // Copies the key SQLite assigned back into the entity and returns it boxed.
        entity.setId(rowId);
        return rowId;
    }

    public Long getKey(MessageRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    // Entities of this table can be updated.
    @Override
    protected final boolean a() {
        return true;
    }    
    
}
