/*
 * Maps PostRecord objects to rows of the post table and back. createTable lays out 23 columns in a
 * fixed order, and Properties gives each column its index, Java type and name. bindValues writes
 * an entity into a statement in the same order using 1-based parameter numbers, while readEntity
 * reads a cursor row in that order using 0-based offsets. Moving a column means changing all of
 * these places together. The key is the nullable _id, which SQLite fills on insert and
 * updateKeyAfterInsert copies back into the entity.
 */
package com.dortavel.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortavel.dao.entity.PostRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "post".
 */
public class PostDao extends AbstractDao<PostRecord, Long> {

    /**
     * Matches the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "post";

    /**
     * Properties of entity PostRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's position, equal to the offset readEntity
         * adds to its start; true marks Id as the primary key, stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Properties typed int.class map to NOT NULL INTEGER columns and are read without a null
         * check; String properties map to nullable TEXT columns.
         */
        public final static Property UserId = new Property(1, int.class, "userId", false, "userId");
        public final static Property ViewCount = new Property(2, int.class, "viewCount", false, "viewCount");
        public final static Property Status = new Property(3, int.class, "status", false, "status");
        public final static Property Pinned = new Property(4, int.class, "pinned", false, "pinned");
        public final static Property Type = new Property(5, int.class, "type", false, "type");
        public final static Property State = new Property(6, int.class, "state", false, "state");
        public final static Property PostType = new Property(7, int.class, "postType", false, "postType");
        public final static Property SortOrder = new Property(8, int.class, "sortOrder", false, "sortOrder");
        public final static Property PostId = new Property(9, int.class, "postId", false, "postId");
        public final static Property QuestionId = new Property(10, int.class, "questionId", false, "questionId");
        public final static Property ProjectId = new Property(11, int.class, "projectId", false, "projectId");
        public final static Property Content = new Property(12, String.class, "content", false, "content");
        public final static Property Title = new Property(13, String.class, "title", false, "title");
        public final static Property MessageId = new Property(14, String.class, "messageId", false, "messageId");
        public final static Property CreatedAt = new Property(15, String.class, "createdAt", false, "createdAt");
        public final static Property CategoryId = new Property(16, String.class, "categoryId", false, "categoryId");
        public final static Property Avatar = new Property(17, String.class, "avatar", false, "avatar");
        public final static Property AuthorId = new Property(18, String.class, "authorId", false, "authorId");
        public final static Property Author = new Property(19, String.class, "author", false, "author");
        public final static Property Tags = new Property(20, String.class, "tags", false, "tags");
        public final static Property Location = new Property(21, String.class, "location", false, "location");
        public final static Property City = new Property(22, String.class, "city", false, "city");
    }

    public PostDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so when no id is bound SQLite chooses the key,
        // and AUTOINCREMENT keeps it from reusing the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"post\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"userId\" INTEGER NOT NULL ," + // 1: userId
                "\"viewCount\" INTEGER NOT NULL ," + // 2: viewCount
                "\"status\" INTEGER NOT NULL ," + // 3: status
                "\"pinned\" INTEGER NOT NULL ," + // 4: pinned
                "\"type\" INTEGER NOT NULL ," + // 5: type
                "\"state\" INTEGER NOT NULL ," + // 6: state
                "\"postType\" INTEGER NOT NULL ," + // 7: postType
                "\"sortOrder\" INTEGER NOT NULL ," + // 8: sortOrder
                "\"postId\" INTEGER NOT NULL ," + // 9: postId
                "\"questionId\" INTEGER NOT NULL ," + // 10: questionId
                "\"projectId\" INTEGER NOT NULL ," + // 11: projectId
                "\"content\" TEXT ," + // 12: content
                "\"title\" TEXT ," + // 13: title
                "\"messageId\" TEXT ," + // 14: messageId
                "\"createdAt\" TEXT ," + // 15: createdAt
                "\"categoryId\" TEXT ," + // 16: categoryId
                "\"avatar\" TEXT ," + // 17: avatar
                "\"authorId\" TEXT ," + // 18: authorId
                "\"author\" TEXT ," + // 19: author
                "\"tags\" TEXT ," + // 20: tags
                "\"location\" TEXT ," + // 21: location
                "\"city\" TEXT);"); // 22: city
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"post\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PostRecord entity) {
        // Clearing first matters because a statement is reused across entities: a null field below
        // is simply not bound, and without the clear it would keep the previous entity's value
        // instead of becoming NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so on insert SQLite assigns the next _id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameter numbers are the column index plus one; for example, userId is column 1 and
        // binds as parameter 2. The int getters are widened to long for bindLong.
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getViewCount());
        stmt.bindLong(4, entity.getStatus());
        stmt.bindLong(5, entity.getPinned());
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getState());
        stmt.bindLong(8, entity.getPostType());
        stmt.bindLong(9, entity.getSortOrder());
        stmt.bindLong(10, entity.getPostId());
        stmt.bindLong(11, entity.getQuestionId());
        stmt.bindLong(12, entity.getProjectId());
        // Each TEXT column is bound only when non-null, so a null field stays NULL because of the
        // clearBindings call above.
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(13, content);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(14, title);
        }
        String messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindString(15, messageId);
        }
        String createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindString(16, createdAt);
        }
        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(17, categoryId);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(18, avatar);
        }
        String authorId = entity.getAuthorId();
        if (authorId != null) {
            stmt.bindString(19, authorId);
        }
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(20, author);
        }
        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(21, tags);
        }
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(22, location);
        }
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(23, city);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PostRecord entity) {
        // Same binding as the DatabaseStatement overload, for Android's raw statement type; the
        // two must change together whenever a column changes.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getViewCount());
        stmt.bindLong(4, entity.getStatus());
        stmt.bindLong(5, entity.getPinned());
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getState());
        stmt.bindLong(8, entity.getPostType());
        stmt.bindLong(9, entity.getSortOrder());
        stmt.bindLong(10, entity.getPostId());
        stmt.bindLong(11, entity.getQuestionId());
        stmt.bindLong(12, entity.getProjectId());
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(13, content);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(14, title);
        }
        String messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindString(15, messageId);
        }
        String createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindString(16, createdAt);
        }
        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(17, categoryId);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(18, avatar);
        }
        String authorId = entity.getAuthorId();
        if (authorId != null) {
            stmt.bindString(19, authorId);
        }
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(20, author);
        }
        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(21, tags);
        }
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(22, location);
        }
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(23, city);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, which lets the read work
        // when they do not begin at position 0; offset+0 holds _id, and NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PostRecord readEntity(Cursor cursor, int offset) {
        // Builds an empty PostRecord and fills it through the three-argument readEntity, so the
        // field mapping lives in one place.
        PostRecord entity = new PostRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PostRecord entity, int offset) {
        // Id reads back null for a NULL _id, while the int columns use getInt directly, which
        // matches createTable declaring them NOT NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setViewCount(cursor.getInt(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
        entity.setPinned(cursor.getInt(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setState(cursor.getInt(offset + 6));
        entity.setPostType(cursor.getInt(offset + 7));
        entity.setSortOrder(cursor.getInt(offset + 8));
        entity.setPostId(cursor.getInt(offset + 9));
        entity.setQuestionId(cursor.getInt(offset + 10));
        entity.setProjectId(cursor.getInt(offset + 11));
        // TEXT columns check isNull so that a NULL becomes null; for example, a post saved with no
        // title reads back with title null.
        entity.setContent(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTitle(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMessageId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCreatedAt(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCategoryId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAvatar(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setAuthorId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setAuthor(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTags(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setLocation(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setCity(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
    }

    @Override
    protected final Long updateKeyAfterInsert(PostRecord entity, long rowId) {
        // Called after an insert with SQLite's row id. Because _id is INTEGER PRIMARY KEY, the row
        // id is the _id, so storing it makes the entity's key match its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PostRecord entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PostRecord entity) {
        // Unlike getKey this dereferences entity, so a null entity throws; an entity whose id is
        // null counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because PostRecord has setters, which readEntity and updateKeyAfterInsert use to
        // change an existing object.
        return true;
    }
}
