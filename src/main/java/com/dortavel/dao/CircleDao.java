/*
 * Keeps circle post records in a private SQLite file, dong_circle.db, that is created and owned by
 * the nested DbHelper. CircleRecord objects are flattened to columns by values() and rebuilt by
 * read(), which also closes each query's cursor. Lookups go by the string userId or the integer
 * row id. insert copies the new row id back into the record, so later update, queryById and
 * deleteById calls can find the row by that id.
 */
package com.dortavel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dortavel.bean.CircleRecord;

import java.util.ArrayList;

/**
 * Dong circle posts waiting on the device to be sent (table "circle").
 */
public class CircleDao {

    /**
     * Shared by the schema in DbHelper and by every query, so renaming it changes both.
     */
    private static final String TABLE = "circle";

    /**
     * Owns this DAO's database connection; close() releases it.
     */
    private final DbHelper helper;

    public CircleDao(Context context) {
        // Using the application context keeps the helper from holding on to a shorter-lived
        // context such as an activity.
        helper = new DbHelper(context.getApplicationContext());
    }

    /**
     * Stores a new row and returns its id (-1 on failure); the record gets the id too.
     */
    public long insert(CircleRecord record) {
        long id = helper.getWritableDatabase().insert(TABLE, null, values(record));
        // insert returns -1 on failure, so the record keeps its old id unless a row was actually
        // created.
        if (id > 0) {
            record.setId((int) id);
        }
        return id;
    }

    public int update(CircleRecord record) {
        // Writes every mapped column on the row with the record's id and returns the number of
        // rows changed. It is 0 for a record that was never inserted.
        return helper.getWritableDatabase().update(TABLE, values(record), "_id = ?",
                new String[]{String.valueOf(record.getId())});
    }

    /**
     * The user's newest post that still waits to be sent (status 0), or null.
     */
    public CircleRecord queryLatestPending(String userId) {
        // Descending _id with limit "1" picks the pending row inserted last. The status argument
        // is bound as the text "0", which the INTEGER column's affinity compares as the number 0.
        ArrayList<CircleRecord> list = read(helper.getReadableDatabase().query(TABLE, null, "userId = ? AND status = ?",
                new String[]{userId, "0"}, null, null, "_id DESC", "1"));
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * All of the user's posts on the device, newest first.
     */
    public ArrayList<CircleRecord> queryByUserId(String userId) {
        // With no limit, every row of the user is read into memory, highest id first.
        return read(helper.getReadableDatabase().query(TABLE, null, "userId = ?",
                new String[]{userId}, null, null, "_id DESC"));
    }

    public CircleRecord queryById(int id) {
        // _id is the primary key, so the list holds at most one record.
        ArrayList<CircleRecord> list = read(helper.getReadableDatabase().query(TABLE, null, "_id = ?",
                new String[]{String.valueOf(id)}, null, null, null));
        return list.isEmpty() ? null : list.get(0);
    }

    public int deleteById(int id) {
        // Returns the rows removed: 1, or 0 when the id is absent.
        return helper.getWritableDatabase().delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
    }

    public int deleteByUserId(String userId) {
        // Removes every row of the user, whatever its status.
        return helper.getWritableDatabase().delete(TABLE, "userId = ?", new String[]{userId});
    }

    public void close() {
        // Closes the open database. A later call to getWritableDatabase or getReadableDatabase on
        // the same helper opens it again.
        helper.close();
    }

    /**
     * _id is never put here, so inserts get a fresh autoincrement id and updates keep the row's
     * id.
     */
    private ContentValues values(CircleRecord record) {
        ContentValues values = new ContentValues();
        values.put("userId", record.getUserId());
        values.put("content", record.getContent());
        values.put("remark", record.getRemark());
        values.put("sourceId", record.getSourceId());
        // Coordinates are stored as strings, matching the TEXT columns of the schema.
        values.put("latitude", record.getLatitude());
        values.put("longitude", record.getLongitude());
        values.put("address", record.getAddress());
        values.put("sourceType", record.getSourceType());
        values.put("imagePaths", record.getImagePaths());
        values.put("imageThumbs", record.getImageThumbs());
        values.put("status", record.getStatus());
        values.put("postType", record.getPostType());
        values.put("shareType", record.getShareType());
        values.put("showSquare", record.getShowSquare());
        values.put("sourceJson", record.getSourceJson());
        values.put("progress", record.getProgress());
        values.put("topicIds", record.getTopicIds());
        return values;
    }

    /**
     * Consumes the cursor and always closes it, so callers pass a fresh query and must not touch
     * the cursor afterwards.
     */
    private ArrayList<CircleRecord> read(Cursor cursor) {
        ArrayList<CircleRecord> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                CircleRecord record = new CircleRecord();
                record.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                record.setUserId(cursor.getString(cursor.getColumnIndexOrThrow("userId")));
                record.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
                record.setRemark(cursor.getString(cursor.getColumnIndexOrThrow("remark")));
                record.setSourceId(cursor.getInt(cursor.getColumnIndexOrThrow("sourceId")));
                record.setLatitude(cursor.getString(cursor.getColumnIndexOrThrow("latitude")));
                record.setLongitude(cursor.getString(cursor.getColumnIndexOrThrow("longitude")));
                record.setAddress(cursor.getString(cursor.getColumnIndexOrThrow("address")));
                record.setSourceType(cursor.getInt(cursor.getColumnIndexOrThrow("sourceType")));
                record.setImagePaths(cursor.getString(cursor.getColumnIndexOrThrow("imagePaths")));
                record.setImageThumbs(cursor.getString(cursor.getColumnIndexOrThrow("imageThumbs")));
                record.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
                record.setPostType(cursor.getInt(cursor.getColumnIndexOrThrow("postType")));
                record.setShareType(cursor.getInt(cursor.getColumnIndexOrThrow("shareType")));
                record.setShowSquare(cursor.getInt(cursor.getColumnIndexOrThrow("showSquare")));
                record.setSourceJson(cursor.getString(cursor.getColumnIndexOrThrow("sourceJson")));
                record.setProgress(cursor.getInt(cursor.getColumnIndexOrThrow("progress")));
                record.setTopicIds(cursor.getString(cursor.getColumnIndexOrThrow("topicIds")));
                list.add(record);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Version 1 of dong_circle.db. onUpgrade does nothing, so changing the version number does not
     * alter the table.
     */
    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, "dong_circle.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Column names here must match the ones values() writes and read() looks up. The NOT
            // NULL DEFAULT 0 integers give 0 wherever an insert omits them.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, userId TEXT, content TEXT, "
                    + "remark TEXT, sourceId INTEGER NOT NULL DEFAULT 0, latitude TEXT, longitude TEXT, address TEXT, "
                    + "sourceType INTEGER NOT NULL DEFAULT 0, imagePaths TEXT, imageThumbs TEXT, status INTEGER NOT NULL DEFAULT 0, "
                    + "postType INTEGER NOT NULL DEFAULT 0, shareType INTEGER NOT NULL DEFAULT 0, showSquare INTEGER NOT NULL DEFAULT 0, "
                    + "sourceJson TEXT, progress INTEGER NOT NULL DEFAULT 0, topicIds TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
