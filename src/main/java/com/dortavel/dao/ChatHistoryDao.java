/*
 * Stores chat messages in a SQLite table reached through ChatDbHelper and turns rows back into
 * ChatMessage objects. A conversation is keyed by the pair ownerId and userYou, and most reads
 * filter on both. Writes go through values(), which lists the columns to store, and reads go
 * through read(), which looks each column up by name, so the two have to name the same columns.
 * Each call asks the helper for a database when it needs one, and close() releases it.
 */
package com.dortavel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dortavel.model.ChatMessage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The chat messages kept on the device (table "chat_history").
 */
public class ChatHistoryDao {
	/**
	 * Created once per DAO and shared by every method; each method asks it for a readable or
	 * writable database at the moment it needs one.
	 */
	private final ChatDbHelper helper;

	public ChatHistoryDao(Context context) {
		helper = new ChatDbHelper(context);
	}

	/**
	 * Stores the messages in one transaction; each gets its row id (-1 where the insert failed).
	 */
	public void insertAll(List<ChatMessage> messages) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// With one transaction, the whole batch is committed together, and a throw part-way
		// through rolls back the rows already inserted.
		db.beginTransaction();
		try {
			for (ChatMessage message : messages) {
				// SQLiteDatabase.insert reports a failed row as -1 instead of throwing, so one bad
				// message does not stop the batch. The long row id is narrowed to int to fit the
				// message's id.
				message.setId((int) db.insert(ChatDbHelper.CHAT_HISTORY, null, values(message)));
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * The message with the id, or null.
	 */
	public ChatMessage findById(int id) {
		// Passing null as the column list selects every column, which read() needs because it
		// looks each one up by name.
		Cursor cursor = helper.getReadableDatabase().query(ChatDbHelper.CHAT_HISTORY, null, "_id = ?",
				new String[]{String.valueOf(id)}, null, null, null);
		try {
			// An empty cursor means no row has this id.
			if (!cursor.moveToFirst()) {
				return null;
			}
			return read(cursor);
		} finally {
			// Closing in finally frees the cursor even when read() throws because a column is
			// missing.
			cursor.close();
		}
	}

	/**
	 * Stores the message and returns its row id (-1 on failure).
	 */
	public int insertMessage(ChatMessage message) {
		// Unlike insertAll, this does not set the new id on the message; callers must take it from
		// the return value.
		return (int) helper.getWritableDatabase().insert(ChatDbHelper.CHAT_HISTORY, null, values(message));
	}

	/**
	 * Rewrites every column that values() maps on the row with the message's id. Returns the
	 * number of rows changed, which is 0 when no row has that id.
	 */
	public int updateMessage(ChatMessage message) {
		return helper.getWritableDatabase().update(ChatDbHelper.CHAT_HISTORY, values(message), "_id = ?",
				new String[]{String.valueOf(message.getId())});
	}

	/**
	 * The message with the id when it belongs to the owner's chat with userYou, or null.
	 */
	public ChatMessage getMessageByIdForUser(int id, int ownerId, String userYou) {
		// _id is part of the filter, so at most one row matches. A message from another
		// conversation with the same id gives null.
		ArrayList<ChatMessage> list = query("_id = ? AND ownerId = ? AND userYou = ?",
				new String[]{String.valueOf(id), String.valueOf(ownerId), userYou}, null, null);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * All messages of the owner's chat with userYou, oldest first.
	 */
	public ArrayList<ChatMessage> queryMessagesByUser(int ownerId, String userYou) {
		// Ascending row id gives the order in which the rows were inserted.
		return query("ownerId = ? AND userYou = ?", new String[]{String.valueOf(ownerId), userYou}, "_id ASC", null);
	}

	public int countMessages(int ownerId, String userYou) {
		// The conversation key is passed as bound arguments; only the table name is joined into
		// the SQL text.
		Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + ChatDbHelper.CHAT_HISTORY
				+ " WHERE ownerId = ? AND userYou = ?", new String[]{String.valueOf(ownerId), userYou});
		try {
			// COUNT(*) always yields one row, so the 0 fallback only covers a cursor that is empty
			// anyway.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * The newest pageIndex pages of the chat (plus the newMessages added since the first page was
	 * loaded), oldest first. size is the chat's message count.
	 */
	public LinkedList<ChatMessage> loadMessages(int ownerId, String userYou, int pageIndex, int pageSize, int size, int newMessages) {
		// Caps the fetch at the conversation size. For example, pageIndex 2, pageSize 20 and
		// newMessages 3 ask for 43 rows; with size 30 the limit becomes 30. With pageIndex 0 and
		// no new messages the limit is 0, and the list comes back empty.
		int limit = Math.min(size, pageIndex * pageSize + newMessages);
		// Descending ids pick the newest rows, so the limit drops the oldest ones.
		ArrayList<ChatMessage> newest = query("ownerId = ? AND userYou = ?", new String[]{String.valueOf(ownerId), userYou},
				"_id DESC", String.valueOf(limit));
		LinkedList<ChatMessage> messages = new LinkedList<ChatMessage>();
		for (ChatMessage message : newest) {
			// addFirst reverses the newest-first cursor order, giving a list whose oldest message
			// comes first.
			messages.addFirst(message);
		}
		return messages;
	}

	/**
	 * Touches only the status column and leaves the rest of the row as it is. Returns 0 when no
	 * row has the id.
	 */
	public int updateStatus(int id, int status) {
		ContentValues values = new ContentValues();
		values.put("status", status);
		return helper.getWritableDatabase().update(ChatDbHelper.CHAT_HISTORY, values, "_id = ?",
				new String[]{String.valueOf(id)});
	}

	/**
	 * The time of the owner's newest stored message, or null when there is none.
	 */
	public String findLastTime(int ownerId) {
		// time is read as a string and sorted as text, so the newest row comes first only when the
		// stored format sorts in time order.
		Cursor cursor = helper.getReadableDatabase().query(ChatDbHelper.CHAT_HISTORY, new String[]{"time"}, "ownerId = ?",
				new String[]{String.valueOf(ownerId)}, null, null, "time DESC", "1");
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	public void close() {
		helper.close();
	}

	/**
	 * A null orderBy leaves the row order to SQLite, and a null limit returns every match. The
	 * cursor is always closed before the method returns.
	 */
	private ArrayList<ChatMessage> query(String selection, String[] args, String orderBy, String limit) {
		Cursor cursor = helper.getReadableDatabase().query(ChatDbHelper.CHAT_HISTORY, null, selection, args, null, null, orderBy, limit);
		ArrayList<ChatMessage> list = new ArrayList<ChatMessage>();
		try {
			while (cursor.moveToNext()) {
				list.add(read(cursor));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * Maps the row under the cursor. getColumnIndexOrThrow throws IllegalArgumentException when a
	 * column is missing.
	 */
	private ChatMessage read(Cursor cursor) {
		ChatMessage message = new ChatMessage();
		message.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
		message.setOwnerId(cursor.getInt(cursor.getColumnIndexOrThrow("ownerId")));
		message.setUserId(cursor.getInt(cursor.getColumnIndexOrThrow("userId")));
		message.setUserYou(cursor.getString(cursor.getColumnIndexOrThrow("userYou")));
		message.setYourName(cursor.getString(cursor.getColumnIndexOrThrow("yourName")));
		message.setYourHead(cursor.getString(cursor.getColumnIndexOrThrow("yourHead")));
		message.setUserType(cursor.getInt(cursor.getColumnIndexOrThrow("userType")));
		message.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
		message.setSource(cursor.getInt(cursor.getColumnIndexOrThrow("source")));
		message.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
		message.setAudioPath(cursor.getString(cursor.getColumnIndexOrThrow("audioPath")));
		message.setReadState(cursor.getInt(cursor.getColumnIndexOrThrow("readState")));
		message.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
		message.setTime(cursor.getString(cursor.getColumnIndexOrThrow("time")));
		return message;
	}

	/**
	 * _id is left out, so an insert gets a new id and an update never changes a row's id.
	 */
	private ContentValues values(ChatMessage message) {
		ContentValues values = new ContentValues();
		values.put("ownerId", message.getOwnerId());
		values.put("userId", message.getUserId());
		values.put("userYou", message.getUserYou());
		values.put("yourName", message.getYourName());
		values.put("yourHead", message.getYourHead());
		values.put("userType", message.getUserType());
		values.put("type", message.getType());
		values.put("source", message.getSource());
		values.put("content", message.getContent());
		values.put("audioPath", message.getAudioPath());
		values.put("readState", message.getReadState());
		values.put("status", message.getStatus());
		values.put("time", message.getTime());
		return values;
	}
}
