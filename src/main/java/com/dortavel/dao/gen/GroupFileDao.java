/*
 * Maps ArticleRecord objects to rows of the SQLite table "groupFile" through greenDAO's
 * AbstractDao, keyed by a nullable Long row id. Properties gives each field an ordinal, and that
 * ordinal is the column's position in createTable, one less than its bind index in bindValues, and
 * its offset from the start in readEntity, so all four must stay in step. Writes go through
 * bindValues, reads through readKey and the two readEntity overloads, and updateKeyAfterInsert
 * stores the row id SQLite assigns back on the entity.
 */
package com.dortavel.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortavel.dao.entity.ArticleRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Key type is Long, so an entity whose id is null has not been stored yet and gets its id from
 * SQLite on insert.
 */
public class GroupFileDao extends AbstractDao<ArticleRecord, Long> {

    /**
     * Table name used by createTable and dropTable; it must match the quoted name in their SQL.
     */
    public static final String TABLENAME = "groupFile";

    /**
     * Properties of entity ArticleRecord.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, a property name, a primary-key flag and a
         * column name; Id is the only key and is a boxed Long so it can be null before insert.
         */
        public final static Property Id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property ThreadId = new Property(1, int.class, "threadId", false, "threadId");
        public final static Property StartPos = new Property(2, long.class, "startPos", false, "startPos");
        public final static Property EndPos = new Property(3, long.class, "endPos", false, "endPos");
        /**
         * The property and column are both spelled "compeleteSize" while the entity accessors are
         * getCompleteSize and setCompleteSize, so queries must use this exact column string.
         */
        public final static Property CompleteSize = new Property(4, long.class, "compeleteSize", false, "compeleteSize");
        public final static Property Url = new Property(5, String.class, "url", false, "url");
        public final static Property UserId = new Property(6, int.class, "userId", false, "userId");
        public final static Property Type = new Property(7, int.class, "type", false, "type");
        public final static Property State = new Property(8, int.class, "state", false, "state");
        public final static Property FileId = new Property(9, int.class, "fileId", false, "fileId");
        public final static Property FileName = new Property(10, String.class, "fileName", false, "fileName");
        public final static Property UploadTimeStamp = new Property(11, long.class, "uploadTimeStamp", false, "uploadTimeStamp");
        public final static Property TimeSize = new Property(12, long.class, "timeSize", false, "timeSize");
        public final static Property GroupId = new Property(13, int.class, "groupId", false, "groupId");
        public final static Property TotalSize = new Property(14, long.class, "totalSize", false, "totalSize");
        public final static Property UploadTime = new Property(15, String.class, "uploadTime", false, "uploadTime");
        public final static Property UserName = new Property(16, String.class, "userName", false, "userName");
    };

    public GroupFileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does not throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns and String fields get nullable TEXT columns, which
        // is why readEntity checks isNull only for the id and the four text columns.
        db.execSQL("CREATE TABLE " + constraint + "\"groupFile\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"threadId\" INTEGER NOT NULL ," + // 1: threadId
                "\"startPos\" INTEGER NOT NULL ," + // 2: startPos
                "\"endPos\" INTEGER NOT NULL ," + // 3: endPos
                "\"compeleteSize\" INTEGER NOT NULL ," + // 4: compeleteSize
                "\"url\" TEXT," + // 5: url
                "\"userId\" INTEGER NOT NULL ," + // 6: userId
                "\"type\" INTEGER NOT NULL ," + // 7: type
                "\"state\" INTEGER NOT NULL ," + // 8: state
                "\"fileId\" INTEGER NOT NULL ," + // 9: fileId
                "\"fileName\" TEXT," + // 10: fileName
                "\"uploadTimeStamp\" INTEGER NOT NULL ," + // 11: uploadTimeStamp
                "\"timeSize\" INTEGER NOT NULL ," + // 12: timeSize
                "\"groupId\" INTEGER NOT NULL ," + // 13: groupId
                "\"totalSize\" INTEGER NOT NULL ," + // 14: totalSize
                "\"uploadTime\" TEXT," + // 15: uploadTime
                "\"userName\" TEXT);"); // 16: userName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // The quoted name must match TABLENAME; without ifExists, dropping a table that does not
        // exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"groupFile\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ArticleRecord entity) {
        // The statement is reused between entities, so old values are cleared first; any parameter
        // not bound below is then NULL rather than the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so the insert writes NULL into the AUTOINCREMENT key and
        // SQLite picks the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indexes are 1-based, one above the Property ordinal: threadId has ordinal 1 and
        // binds at 2, and userName with ordinal 16 binds at 17.
        stmt.bindLong(2, entity.getThreadId());
        stmt.bindLong(3, entity.getStartPos());
        stmt.bindLong(4, entity.getEndPos());
        stmt.bindLong(5, entity.getCompleteSize());

        String url = entity.getUrl();
        // Null strings are skipped and stay NULL after clearBindings, which the nullable TEXT
        // column accepts.
        if (url != null) {
            stmt.bindString(6, url);
        }
        stmt.bindLong(7, entity.getUserId());
        stmt.bindLong(8, entity.getType());
        stmt.bindLong(9, entity.getState());
        stmt.bindLong(10, entity.getFileId());

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(11, fileName);
        }
        stmt.bindLong(12, entity.getUploadTimeStamp());
        stmt.bindLong(13, entity.getTimeSize());
        stmt.bindLong(14, entity.getGroupId());
        stmt.bindLong(15, entity.getTotalSize());

        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(16, uploadTime);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(17, userName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ArticleRecord entity) {
        // Same column order and null handling as the DatabaseStatement overload; a column change
        // has to be made in both.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getThreadId());
        stmt.bindLong(3, entity.getStartPos());
        stmt.bindLong(4, entity.getEndPos());
        stmt.bindLong(5, entity.getCompleteSize());

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
        stmt.bindLong(7, entity.getUserId());
        stmt.bindLong(8, entity.getType());
        stmt.bindLong(9, entity.getState());
        stmt.bindLong(10, entity.getFileId());

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(11, fileName);
        }
        stmt.bindLong(12, entity.getUploadTimeStamp());
        stmt.bindLong(13, entity.getTimeSize());
        stmt.bindLong(14, entity.getGroupId());
        stmt.bindLong(15, entity.getTotalSize());

        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(16, uploadTime);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(17, userName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is the cursor column where this entity's columns start, so the key sits at offset
        // + 0; a NULL there reads back as a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ArticleRecord readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal: with offset 0, url is column 5 and userName
        // column 16; with offset 3, url would be column 8. The constructor argument order must
        // match the ordinals.
        ArticleRecord entity = new ArticleRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // threadId
                cursor.getLong(offset + 2), // startPos
                cursor.getLong(offset + 3), // endPos
                cursor.getLong(offset + 4), // compeleteSize
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // url
                cursor.getInt(offset + 6), // userId
                cursor.getInt(offset + 7), // type
                cursor.getInt(offset + 8), // state
                cursor.getInt(offset + 9), // fileId
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // fileName
                cursor.getLong(offset + 11), // uploadTimeStamp
                cursor.getLong(offset + 12), // timeSize
                cursor.getInt(offset + 13), // groupId
                cursor.getLong(offset + 14), // totalSize
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // uploadTime
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // userName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ArticleRecord entity, int offset) {
        // Overwrites every field of an existing entity in place from the row, using the same
        // offsets and null checks as the constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setThreadId(cursor.getInt(offset + 1));
        entity.setStartPos(cursor.getLong(offset + 2));
        entity.setEndPos(cursor.getLong(offset + 3));
        entity.setCompleteSize(cursor.getLong(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserId(cursor.getInt(offset + 6));
        entity.setType(cursor.getInt(offset + 7));
        entity.setState(cursor.getInt(offset + 8));
        entity.setFileId(cursor.getInt(offset + 9));
        entity.setFileName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUploadTimeStamp(cursor.getLong(offset + 11));
        entity.setTimeSize(cursor.getLong(offset + 12));
        entity.setGroupId(cursor.getInt(offset + 13));
        entity.setTotalSize(cursor.getLong(offset + 14));
        entity.setUploadTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setUserName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
    }

    @Override
    protected final Long updateKeyAfterInsert(ArticleRecord entity, long rowId) {
        // The row id returned by the insert becomes the entity's id, so later updates and deletes
        // can find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ArticleRecord entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ArticleRecord entity) {
        // The entity must not be null; a null id means it has not been inserted yet.
        return entity.getId() != null;
    }

    // Entities of this table can be updated.
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets existing rows be updated through this DAO.
        return true;
    }
}
