package com.dortavel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dortavel.bean.PhotoItem;

import java.util.LinkedList;

/**
 * Photos staged on the device before they are sent (table "image_cache"), by type: 1 those of a
 * chat, 2 those of the dong circle post being written. Status 0 is not handled yet; source tells
 * which post or chat a photo belongs to (0 the one being written).
 */
public class ImageCacheManager extends SQLiteOpenHelper {

    private static final String TABLE = "image_cache";

    public ImageCacheManager(Context context) {
        super(context.getApplicationContext(), "image_cache.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER NOT NULL DEFAULT 0, "
                + "source INTEGER NOT NULL DEFAULT 0, path TEXT, thumbPath TEXT, status INTEGER NOT NULL DEFAULT 0, "
                + "uploaded TEXT, description TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Photos added for the next save(), and the type save() stores them under (0 keeps their own). */
    private final LinkedList<PhotoItem> pending = new LinkedList<PhotoItem>();
    private int mode;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void add(PhotoItem photo) {
        pending.add(photo);
    }

    /**
     * Stores the photos added since the last save.
     */
    public void save() {
        for (PhotoItem photo : pending) {
            if (mode != 0) {
                photo.setType(mode);
            }
            save(photo);
        }
        pending.clear();
    }

    /**
     * Stores a new photo; it gets the row's id, which is also returned (-1 on failure).
     */
    public long save(PhotoItem photo) {
        long id = getWritableDatabase().insert(TABLE, null, values(photo));
        if (id > 0) {
            photo.setId((int) id);
        }
        return id;
    }

    public int updatePhoto(PhotoItem photo) {
        return getWritableDatabase().update(TABLE, values(photo), "_id = ?", new String[]{String.valueOf(photo.getId())});
    }

    /**
     * The photo of a type and source stored under path, or null.
     */
    public PhotoItem getPhoto(int type, String path, int source) {
        LinkedList<PhotoItem> list = read(getReadableDatabase().query(TABLE, null, "type = ? AND path = ? AND source = ?",
                new String[]{String.valueOf(type), path, String.valueOf(source)}, null, null, "_id DESC", "1"));
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The photos of a type and source in the order they were stored.
     */
    public LinkedList<PhotoItem> queryImages(int type, int source) {
        return read(getReadableDatabase().query(TABLE, null, "type = ? AND source = ?",
                new String[]{String.valueOf(type), String.valueOf(source)}, null, null, "_id ASC"));
    }

    /**
     * How many photos of a type are not handled yet (status 0).
     */
    public int getUnreadCount(int type) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE type = ? AND status = 0",
                new String[]{String.valueOf(type)});
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public int deleteImages(int type) {
        return getWritableDatabase().delete(TABLE, "type = ?", new String[]{String.valueOf(type)});
    }

    private static ContentValues values(PhotoItem photo) {
        ContentValues values = new ContentValues();
        values.put("type", photo.getType());
        values.put("source", photo.getSource());
        values.put("path", photo.getPath());
        values.put("thumbPath", photo.getThumbPath());
        values.put("status", photo.getStatus());
        values.put("uploaded", photo.getUploaded());
        values.put("description", photo.getDesc());
        return values;
    }

    private static LinkedList<PhotoItem> read(Cursor cursor) {
        LinkedList<PhotoItem> list = new LinkedList<PhotoItem>();
        try {
            while (cursor.moveToNext()) {
                PhotoItem photo = new PhotoItem();
                photo.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                photo.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                photo.setSource(cursor.getInt(cursor.getColumnIndexOrThrow("source")));
                photo.setPath(cursor.getString(cursor.getColumnIndexOrThrow("path")));
                photo.setThumbPath(cursor.getString(cursor.getColumnIndexOrThrow("thumbPath")));
                photo.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
                photo.setUploaded(cursor.getString(cursor.getColumnIndexOrThrow("uploaded")));
                photo.setDesc(cursor.getString(cursor.getColumnIndexOrThrow("description")));
                list.add(photo);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
