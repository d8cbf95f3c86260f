/*
 * Keeps a list of blacklisted user ids in its own SQLite file through SQLiteOpenHelper. add writes
 * one row per call, and isBlacklisted looks up by user id.
 */
package com.dortavel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dortavel.model.ContactRecord;

/**
 * The users blacklisted from this device (table "black_list" of black_list.db).
 */
public class BlackListStore extends SQLiteOpenHelper {
	private static final String TABLE = "black_list";

	public BlackListStore(Context context) {
		// Passing the application context means the helper holds no reference to the caller's
		// context; the schema version is 1.
		super(context.getApplicationContext(), "black_list.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// userId and status default to 0 when a row leaves them out.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, userId INTEGER NOT NULL DEFAULT 0, "
				+ "status INTEGER NOT NULL DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void add(ContactRecord record) {
		ContentValues values = new ContentValues();
		values.put("userId", record.getUserId());
		values.put("status", record.getStatus());
		// No duplicate check: adding the same user twice stores two rows.
		getWritableDatabase().insert(TABLE, null, values);
	}

	public boolean isBlacklisted(int userId) {
		// The limit "1" stops at the first match; any row for userId counts, whatever its status.
		Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"_id"}, "userId = ?",
				new String[]{String.valueOf(userId)}, null, null, null, "1");
		try {
			return cursor.moveToFirst();
		} finally {
			// Closes the cursor after moveToFirst has given its answer, including when the query
			// throws later.
			cursor.close();
		}
	}
}
