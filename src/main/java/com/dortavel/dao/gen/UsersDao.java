/*
 * Maps User objects to and from rows of the SQLite "users" table through greenDAO's AbstractDao.
 * The Properties ordinals fix each column's position, and createTable, both bindValues methods
 * (1-based slots) and the cursor readers (offset plus ordinal) all rely on that position, so a
 * column that is added or moved must change in every one of them together. Writes go from the
 * entity through bindValues into a statement. Reads go from a cursor through readEntity. After an
 * insert, updateKeyAfterInsert copies the new row id back into the entity, keyed by the long _id
 * column.
 */
package com.dortavel.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortavel.dao.entity.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "users".
*/
public class UsersDao extends AbstractDao<User, Long> {

    /**
     * Must match the table name written out literally in the createTable and dropTable SQL, which
     * do not read this constant.
     */
    public static final String TABLENAME = "users";

    /**
     * Properties of entity User, one per column.
    */
    public static class Properties {
        /**
         * Each Property holds the ordinal, Java type, property name, primary-key flag and column
         * name. The ordinal is the column position relative to the cursor offset and one less than
         * the bind slot. Only Id is flagged as the key, stored in column _id.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Sid = new Property(1, String.class, "Sid", false, "sid");
        public final static Property UserId = new Property(2, int.class, "UserId", false, "userId");
        public final static Property NickName = new Property(3, String.class, "NickName", false, "nickName");
        /**
         * Property and column names differ in case here ("Password" versus "passWord"), so raw SQL
         * must use the column name.
         */
        public final static Property Password = new Property(4, String.class, "Password", false, "passWord");
        public final static Property ManagerPhone = new Property(5, String.class, "ManagerPhone", false, "managerPhone");
        public final static Property PhoneNumber = new Property(6, String.class, "PhoneNumber", false, "phoneNumber");
        /**
         * The property name starts lower-case ("isDefault"), unlike most neighbours; the column
         * name is the same string.
         */
        public final static Property IsDefault = new Property(7, int.class, "isDefault", false, "isDefault");
        public final static Property UserPhoto = new Property(8, String.class, "UserPhoto", false, "UserPhoto");
        public final static Property UserType = new Property(9, int.class, "UserType", false, "userType");
        public final static Property AgentBranchName = new Property(10, String.class, "AgentBranchName", false, "agentBranchName");
        public final static Property AreaManager = new Property(11, String.class, "AreaManager", false, "areaManager");
        public final static Property DistrictArea = new Property(12, String.class, "DistrictArea", false, "districtArea");
        public final static Property PhoneChecked = new Property(13, int.class, "PhoneChecked", false, "PhoneChecked");
        public final static Property PhotoChecked = new Property(14, int.class, "PhotoChecked", false, "PhotoChecked");
        public final static Property IsValid = new Property(15, int.class, "IsValid", false, "IsValid");
        public final static Property AgentId = new Property(16, int.class, "AgentId", false, "AgentId");
        public final static Property BranchId = new Property(17, int.class, "BranchId", false, "BranchId");
        /**
         * The property name "uUID" and the column "UID" both differ from the constant's name UUID,
         * so queries written by hand must use UID.
         */
        public final static Property UUID = new Property(18, String.class, "uUID", false, "UID");
        public final static Property OAuthType = new Property(19, int.class, "OAuthType", false, "OAuthType");
        public final static Property OpenId = new Property(20, String.class, "OpenId", false, "OpenId");
        public final static Property CUid = new Property(21, int.class, "CUid", false, "CUid");
        public final static Property NeteaseId = new Property(22, String.class, "NeteaseId", false, "NeteaseId");
        public final static Property UnionId = new Property(23, String.class, "UnionId", false, "UnionId");
    }


    /**
     * Hands the column and statement setup in config, and the owning session, to AbstractDao,
     * which drives the methods below.
     */
    public UsersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "users" (...), so calling
        // it when the table already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must follow the Properties ordinals. Every int property is an INTEGER NOT
        // NULL column and every String one a nullable TEXT column. Declaring _id INTEGER PRIMARY
        // KEY makes it SQLite's rowid alias.
        db.execSQL("CREATE TABLE " + constraint + "\"users\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"sid\" TEXT," + // 1: Sid
                "\"userId\" INTEGER NOT NULL ," + // 2: UserId
                "\"nickName\" TEXT," + // 3: NickName
                "\"passWord\" TEXT," + // 4: Password
                "\"managerPhone\" TEXT," + // 5: ManagerPhone
                "\"phoneNumber\" TEXT," + // 6: PhoneNumber
                "\"isDefault\" INTEGER NOT NULL ," + // 7: isDefault
                "\"UserPhoto\" TEXT," + // 8: UserPhoto
                "\"userType\" INTEGER NOT NULL ," + // 9: UserType
                "\"agentBranchName\" TEXT," + // 10: AgentBranchName
                "\"areaManager\" TEXT," + // 11: AreaManager
                "\"districtArea\" TEXT," + // 12: DistrictArea
                "\"PhoneChecked\" INTEGER NOT NULL ," + // 13: PhoneChecked
                "\"PhotoChecked\" INTEGER NOT NULL ," + // 14: PhotoChecked
                "\"IsValid\" INTEGER NOT NULL ," + // 15: IsValid
                "\"AgentId\" INTEGER NOT NULL ," + // 16: AgentId
                "\"BranchId\" INTEGER NOT NULL ," + // 17: BranchId
                "\"UID\" TEXT," + // 18: uUID
                "\"OAuthType\" INTEGER NOT NULL ," + // 19: OAuthType
                "\"OpenId\" TEXT," + // 20: OpenId
                "\"CUid\" INTEGER NOT NULL ," + // 21: CUid
                "\"NeteaseId\" TEXT," + // 22: NeteaseId
                "\"UnionId\" TEXT);"); // 23: UnionId
    }
    
    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"users\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // A statement may be reused for many entities, and a null string below is simply not
        // bound. Without this clear, that slot would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        // Bind slots are 1-based: ordinal n goes to slot n+1. For example, id (ordinal 0) binds to
        // slot 1 and Sid (ordinal 1) to slot 2.
        stmt.bindLong(1, entity.getId());
 
        String Sid = entity.getSid();
        // A null string is skipped, so after clearBindings the column is written as SQL NULL,
        // which TEXT columns allow.
        if (Sid != null) {
            stmt.bindString(2, Sid);
        }
        // Int values are bound with bindLong and never skipped, which fits their NOT NULL columns.
        stmt.bindLong(3, entity.getUserId());
 
        String NickName = entity.getNickName();
        if (NickName != null) {
            stmt.bindString(4, NickName);
        }
 
        String Password = entity.getPassword();
        if (Password != null) {
            stmt.bindString(5, Password);
        }
 
        String ManagerPhone = entity.getManagerPhone();
        if (ManagerPhone != null) {
            stmt.bindString(6, ManagerPhone);
        }
 
        String PhoneNumber = entity.getPhoneNumber();
        if (PhoneNumber != null) {
            stmt.bindString(7, PhoneNumber);
        }
        stmt.bindLong(8, entity.getIsDefault());
 
        String UserPhoto = entity.getUserPhoto();
        if (UserPhoto != null) {
            stmt.bindString(9, UserPhoto);
        }
        stmt.bindLong(10, entity.getUserType());
 
        String AgentBranchName = entity.getAgentBranchName();
        if (AgentBranchName != null) {
            stmt.bindString(11, AgentBranchName);
        }
 
        String AreaManager = entity.getAreaManager();
        if (AreaManager != null) {
            stmt.bindString(12, AreaManager);
        }
 
        String DistrictArea = entity.getDistrictArea();
        if (DistrictArea != null) {
            stmt.bindString(13, DistrictArea);
        }
        // Ordinals 13 to 17 are five consecutive int columns, so they bind to slots 14 to 18 with
        // no null checks.
        stmt.bindLong(14, entity.getPhoneChecked());
        stmt.bindLong(15, entity.getPhotoChecked());
        stmt.bindLong(16, entity.getIsValid());
        stmt.bindLong(17, entity.getAgentId());
        stmt.bindLong(18, entity.getBranchId());
 
        String uUID = entity.getUUID();
        if (uUID != null) {
            stmt.bindString(19, uUID);
        }
        // The getter is spelled getOauthType while the property is OAuthType. It binds ordinal 19
        // to slot 20.
        stmt.bindLong(20, entity.getOauthType());
 
        String OpenId = entity.getOpenId();
        if (OpenId != null) {
            stmt.bindString(21, OpenId);
        }
        stmt.bindLong(22, entity.getCUid());
 
        String NeteaseId = entity.getNeteaseId();
        if (NeteaseId != null) {
            stmt.bindString(23, NeteaseId);
        }
 
        String UnionId = entity.getUnionId();
        if (UnionId != null) {
            // Slot 24 is the last, matching the 24 columns declared in createTable.
            stmt.bindString(24, UnionId);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Binds exactly as the DatabaseStatement version above, but for Android's SQLiteStatement.
        // The two bodies must stay identical whenever a column changes.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
 
        String Sid = entity.getSid();
        if (Sid != null) {
            stmt.bindString(2, Sid);
        }
        stmt.bindLong(3, entity.getUserId());
 
        String NickName = entity.getNickName();
        if (NickName != null) {
            stmt.bindString(4, NickName);
        }
 
        String Password = entity.getPassword();
        if (Password != null) {
            stmt.bindString(5, Password);
        }
 
        String ManagerPhone = entity.getManagerPhone();
        if (ManagerPhone != null) {
            stmt.bindString(6, ManagerPhone);
        }
 
        String PhoneNumber = entity.getPhoneNumber();
        if (PhoneNumber != null) {
            stmt.bindString(7, PhoneNumber);
        }
        stmt.bindLong(8, entity.getIsDefault());
 
        String UserPhoto = entity.getUserPhoto();
        if (UserPhoto != null) {
            stmt.bindString(9, UserPhoto);
        }
        stmt.bindLong(10, entity.getUserType());
 
        String AgentBranchName = entity.getAgentBranchName();
        if (AgentBranchName != null) {
            stmt.bindString(11, AgentBranchName);
        }
 
        String AreaManager = entity.getAreaManager();
        if (AreaManager != null) {
            stmt.bindString(12, AreaManager);
        }
 
        String DistrictArea = entity.getDistrictArea();
        if (DistrictArea != null) {
            stmt.bindString(13, DistrictArea);
        }
        stmt.bindLong(14, entity.getPhoneChecked());
        stmt.bindLong(15, entity.getPhotoChecked());
        stmt.bindLong(16, entity.getIsValid());
        stmt.bindLong(17, entity.getAgentId());
        stmt.bindLong(18, entity.getBranchId());
 
        String uUID = entity.getUUID();
        if (uUID != null) {
            stmt.bindString(19, uUID);
        }
        stmt.bindLong(20, entity.getOauthType());
 
        String OpenId = entity.getOpenId();
        if (OpenId != null) {
            stmt.bindString(21, OpenId);
        }
        stmt.bindLong(22, entity.getCUid());
 
        String NeteaseId = entity.getNeteaseId();
        if (NeteaseId != null) {
            stmt.bindString(23, NeteaseId);
        }
 
        String UnionId = entity.getUnionId();
        if (UnionId != null) {
            stmt.bindString(24, UnionId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the cursor, so it is read at
        // offset with nothing added.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor. With offset 5, id comes
        // from column 5 and UnionId from column 28. Each text column is checked with isNull so
        // that SQL NULL arrives as Java null. Int columns are read directly, relying on their NOT
        // NULL constraint. Arguments must stay in the constructor's parameter order.
        User entity = new User( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Sid
            cursor.getInt(offset + 2), // UserId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // NickName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Password
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ManagerPhone
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // PhoneNumber
            cursor.getInt(offset + 7), // isDefault
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // UserPhoto
            cursor.getInt(offset + 9), // UserType
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // AgentBranchName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // AreaManager
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // DistrictArea
            cursor.getInt(offset + 13), // PhoneChecked
            cursor.getInt(offset + 14), // PhotoChecked
            cursor.getInt(offset + 15), // IsValid
            cursor.getInt(offset + 16), // AgentId
            cursor.getInt(offset + 17), // BranchId
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // uUID
            cursor.getInt(offset + 19), // OAuthType
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // OpenId
            cursor.getInt(offset + 21), // CUid
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // NeteaseId
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // UnionId
        );
        // Each call builds a new User; the overload below fills an existing object instead.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Overwrites every field of an existing User, in the same column order as the constructor
        // call above. This lets a caller refresh an object it already holds without creating a new
        // one.
        entity.setId(cursor.getLong(offset + 0));
        entity.setSid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.getInt(offset + 2));
        entity.setNickName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPassword(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setManagerPhone(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPhoneNumber(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsDefault(cursor.getInt(offset + 7));
        entity.setUserPhoto(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUserType(cursor.getInt(offset + 9));
        entity.setAgentBranchName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAreaManager(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDistrictArea(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPhoneChecked(cursor.getInt(offset + 13));
        entity.setPhotoChecked(cursor.getInt(offset + 14));
        entity.setIsValid(cursor.getInt(offset + 15));
        entity.setAgentId(cursor.getInt(offset + 16));
        entity.setBranchId(cursor.getInt(offset + 17));
        entity.setUUID(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setOauthType(cursor.getInt(offset + 19));
        entity.setOpenId(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCUid(cursor.getInt(offset + 21));
        entity.setNeteaseId(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setUnionId(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY, the rowid that SQLite returns from an insert is the
        // new _id. Writing it into the entity makes later updates and deletes of that object
        // target the inserted row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(User entity) {
        // A null entity yields a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // Every call throws, whatever the entity holds, so nothing that runs against this DAO can
        // depend on hasKey.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao it may write into existing User objects, for example
        // when it sets the key after an insert or refreshes fields through readEntity.
        return true;
    }
    
}
