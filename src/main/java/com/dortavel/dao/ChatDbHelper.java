/*
 * Opens chat.db at schema version 1 and creates its two tables, the message history and the voice
 * files, the first time the file is created.
 */
package com.dortavel.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The chat database of the XMPP era: the message history and the voice files of messages.
 */
class ChatDbHelper extends SQLiteOpenHelper {
	static final String CHAT_HISTORY = "chat_history";
	static final String CHAT_AUDIO = "chat_audio";

	ChatDbHelper(Context context) {
		// The application context is kept, so the helper does not hold on to an activity passed
		// in.
		super(context.getApplicationContext(), "chat.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not exist yet; IF NOT EXISTS also keeps it from
		// failing if a table is already there.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + CHAT_HISTORY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, ownerId INTEGER NOT NULL DEFAULT 0, "
				+ "userId INTEGER NOT NULL DEFAULT 0, userYou TEXT, yourName TEXT, yourHead TEXT, userType INTEGER NOT NULL DEFAULT 0, "
				+ "type INTEGER NOT NULL DEFAULT 0, source INTEGER NOT NULL DEFAULT 0, content TEXT, audioPath TEXT, "
				+ "readState INTEGER NOT NULL DEFAULT 1, status INTEGER NOT NULL DEFAULT 0, time TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + CHAT_AUDIO + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, voiceId INTEGER NOT NULL DEFAULT 0, "
				+ "chatMsgId INTEGER NOT NULL DEFAULT 0, filePath TEXT, audioPath TEXT, userYou TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
