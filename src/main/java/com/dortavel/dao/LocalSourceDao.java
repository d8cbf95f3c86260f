/*
 * Keeps a user's house-source records in the SQLite file local_source.db, using a table created by
 * the nested DbHelper. Every insert and update stamps updateTime with the current milliseconds
 * before writing, and all listing queries sort on that column, so the record written most recently
 * comes first. values() chooses between a full write and a write of only status, statusMessage and
 * updateTime. read() rebuilds DraftEntity objects and closes the cursor.
 */
package com.dortavel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dortavel.bean.DraftEntity;

import java.util.ArrayList;

/**
 * House sources kept on the device (drafts and those being published) in table "draft".
 */
public class LocalSourceDao {

    /**
     * Used by both the schema and the queries.
     */
    private static final String TABLE = "draft";

    /**
     * Owns the connection to local_source.db; close() releases it.
     */
    private final DbHelper helper;

    public LocalSourceDao(Context context) {
        // The application context keeps the helper from holding on to an activity.
        helper = new DbHelper(context.getApplicationContext());
    }

    /**
     * Stores a new row and returns its id (-1 on failure); the entity gets the id too.
     */
    public long insert(DraftEntity entity) {
        // The stamp is set before values() runs so that the stored row and the entity carry the
        // same time.
        entity.setUpdateTime(System.currentTimeMillis());
        long id = helper.getWritableDatabase().insert(TABLE, null, values(entity, true));
        // A failed insert returns -1 and leaves the entity's id unchanged.
        if (id > 0) {
            entity.setId((int) id);
        }
        return id;
    }

    /**
     * Writes the row with the entity's id: all fields, or with all false only the status and its
     * message.
     */
    public int update(DraftEntity entity, boolean all) {
        // Even a status-only update bumps updateTime, which moves the row to the top of the
        // listing queries.
        entity.setUpdateTime(System.currentTimeMillis());
        return helper.getWritableDatabase().update(TABLE, values(entity, all), "_id = ?",
                new String[]{String.valueOf(entity.getId())});
    }

    public DraftEntity getDraft(String userId, int id) {
        // Both userId and id must match, so another user's id gives null.
        ArrayList<DraftEntity> list = read(helper.getReadableDatabase().query(TABLE, null, "userId = ? AND _id = ?",
                new String[]{userId, String.valueOf(id)}, null, null, null));
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The user's rows of one kind (insertType) for sale or rent (postType), newest first.
     */
    public ArrayList<DraftEntity> query(String userId, int insertType, int postType) {
        // Sorting on updateTime, a millisecond count, puts the most recently written row first.
        return read(helper.getReadableDatabase().query(TABLE, null, "userId = ? AND insertType = ? AND postType = ?",
                new String[]{userId, String.valueOf(insertType), String.valueOf(postType)}, null, null, "updateTime DESC"));
    }

    public ArrayList<DraftEntity> queryDrafts(String userId, int insertType, int postType) {
        // Returns exactly what query() returns for the same arguments.
        return query(userId, insertType, postType);
    }

    /**
     * The user's rows of one kind (insertType), sale and rent together, newest first.
     */
    public ArrayList<DraftEntity> queryDrafts(String userId, int insertType) {
        // Leaving postType out of the filter returns sale and rent rows together.
        return read(helper.getReadableDatabase().query(TABLE, null, "userId = ? AND insertType = ?",
                new String[]{userId, String.valueOf(insertType)}, null, null, "updateTime DESC"));
    }

    public int delete(int id) {
        // Deletes by id alone, without checking the user, and returns the number of rows removed.
        return helper.getWritableDatabase().delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
    }

    public void close() {
        // Closes the database; a later call reopens it through the helper.
        helper.close();
    }

    /**
     * status, statusMessage and updateTime are always written. With all false those three are the
     * only columns, so the other columns of the row keep their stored values.
     */
    private static ContentValues values(DraftEntity entity, boolean all) {
        ContentValues values = new ContentValues();
        values.put("status", entity.getStatus());
        values.put("statusMessage", entity.getStatusMessage());
        values.put("updateTime", entity.getUpdateTime());
        // A full write also sets userId and the kind columns, which the queries filter on.
        if (all) {
            values.put("userId", entity.getUserId());
            values.put("uuid", entity.getUuid());
            values.put("title", entity.getTitle());
            values.put("remark", entity.getRemark());
            values.put("detailJson", entity.getDetailJson());
            values.put("imageJson", entity.getImageJson());
            values.put("uploadedImagesJson", entity.getUploadedImagesJson());
            values.put("houseTypeJson", entity.getHouseTypeJson());
            values.put("houseTypeImgJson", entity.getHouseTypeImgJson());
            values.put("insertType", entity.getInsertType());
            values.put("postType", entity.getPostType());
        }
        return values;
    }

    /**
     * Consumes the cursor and closes it in finally.
     */
    private static ArrayList<DraftEntity> read(Cursor cursor) {
        ArrayList<DraftEntity> list = new ArrayList<DraftEntity>();
        try {
            while (cursor.moveToNext()) {
                DraftEntity entity = new DraftEntity();
                entity.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                entity.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                entity.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
                entity.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                entity.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                entity.setDetailJson(cursor.getString(cursor.getColumnIndex("detailJson")));
                entity.setImageJson(cursor.getString(cursor.getColumnIndex("imageJson")));
                entity.setUploadedImagesJson(cursor.getString(cursor.getColumnIndex("uploadedImagesJson")));
                entity.setHouseTypeJson(cursor.getString(cursor.getColumnIndex("houseTypeJson")));
                entity.setHouseTypeImgJson(cursor.getString(cursor.getColumnIndex("houseTypeImgJson")));
                entity.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                entity.setStatusMessage(cursor.getString(cursor.getColumnIndex("statusMessage")));
                entity.setInsertType(cursor.getInt(cursor.getColumnIndex("insertType")));
                entity.setPostType(cursor.getInt(cursor.getColumnIndex("postType")));
                // updateTime is read as a long because it holds milliseconds, which exceed the int
                // range.
                entity.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateTime")));
                list.add(entity);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Version 1 of local_source.db. onUpgrade does nothing, so a version change does not alter the
     * table.
     */
    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, "local_source.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Column names here must match those used by values() and read().
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, userId TEXT, uuid TEXT, "
                    + "title TEXT, remark TEXT, detailJson TEXT, imageJson TEXT, uploadedImagesJson TEXT, houseTypeJson TEXT, "
                    + "houseTypeImgJson TEXT, status INTEGER NOT NULL DEFAULT 0, statusMessage TEXT, insertType INTEGER NOT NULL DEFAULT 0, "
                    + "postType INTEGER NOT NULL DEFAULT 0, updateTime INTEGER NOT NULL DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
