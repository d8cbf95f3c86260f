/*
 * Reads and writes rows of the chat_audio table through its own ChatDbHelper, mapping each row to
 * a ChatAudio. A lookup by voice id first finds the row id and then loads the full row by that id;
 * close releases the helper's database.
 */
package com.dortavel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dortavel.model.ChatAudio;

/**
 * The voice files of chat messages (table "chat_audio").
 */
public class ChatAudioDao {
	private final ChatDbHelper helper;

	public ChatAudioDao(Context context) {
		helper = new ChatDbHelper(context);
	}

	/**
	 * Stores the row and returns its id (-1 on failure).
	 */
	public int insert(ChatAudio audio) {
		ContentValues values = new ContentValues();
		values.put("voiceId", audio.getVoiceId());
		values.put("chatMsgId", audio.getChatMsgId());
		values.put("filePath", audio.getFilePath());
		values.put("audioPath", audio.getAudioPath());
		values.put("userYou", audio.getUserYou());
		// SQLite returns the new row id or -1; it is narrowed to int and also written back to the
		// object.
		int id = (int) helper.getWritableDatabase().insert(ChatDbHelper.CHAT_AUDIO, null, values);
		audio.setId(id);
		return id;
	}

	/**
	 * The row with the id, or null.
	 */
	public ChatAudio findById(int id) {
		Cursor cursor = helper.getReadableDatabase().query(ChatDbHelper.CHAT_AUDIO, null, "_id = ?",
				new String[]{String.valueOf(id)}, null, null, null);
		// The cursor is closed in finally, so it is released on the early null return and when a
		// column is missing and getColumnIndexOrThrow throws.
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			ChatAudio audio = new ChatAudio();
			audio.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
			audio.setVoiceId(cursor.getInt(cursor.getColumnIndexOrThrow("voiceId")));
			audio.setChatMsgId(cursor.getInt(cursor.getColumnIndexOrThrow("chatMsgId")));
			audio.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("filePath")));
			audio.setAudioPath(cursor.getString(cursor.getColumnIndexOrThrow("audioPath")));
			audio.setUserYou(cursor.getString(cursor.getColumnIndexOrThrow("userYou")));
			return audio;
		} finally {
			cursor.close();
		}
	}

	/**
	 * The row of the voice id, or null.
	 */
	public ChatAudio getAudio(int voiceId) {
		Cursor cursor = helper.getReadableDatabase().query(ChatDbHelper.CHAT_AUDIO, new String[]{"_id"}, "voiceId = ?",
				new String[]{String.valueOf(voiceId)}, null, null, null);
		try {
			// With several rows for one voice id, the first row the query returns is used; the
			// second query runs while this cursor is still open.
			return cursor.moveToFirst() ? findById(cursor.getInt(0)) : null;
		} finally {
			cursor.close();
		}
	}

	public int updateFilePath(int id, String filePath) {
		ContentValues values = new ContentValues();
		values.put("filePath", filePath);
		// Returns the number of rows changed, 0 when no row has the id.
		return helper.getWritableDatabase().update(ChatDbHelper.CHAT_AUDIO, values, "_id = ?",
				new String[]{String.valueOf(id)});
	}

	public void close() {
		helper.close();
	}
}
