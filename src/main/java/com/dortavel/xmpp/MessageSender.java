/*
 * Each send reads the stored message by id, fills the request fields from it and from the
 * logged-in user, and posts it through ApiClient. Every outcome of the request (server answer,
 * exception or cancel) goes to finish, which writes the status back to the same stored message and
 * then tells the handler.
 */
package com.dortavel.xmpp;

import android.content.Context;
import android.os.Handler;

import com.dortavel.api.ApiClient;
import com.dortavel.dao.ChatHistoryDao;
import com.dortavel.dao.entity.User;
import com.dortavel.entity.JsonResponse;
import com.dortavel.model.ChatMessage;
import com.dortavel.util.UserSession;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Sends one stored chat message through the server, which passes it on over XMPP: kind 0 to a
 * user (task 36), kind 1 to customer service (task 37). The result is stored as the message's
 * status (1 sent, 3 failed) and posted to the handler (what = status, arg1 = message id,
 * obj = the server's message).
 */
public class MessageSender {
	private final Context context;
	private final int msgId;
	private final Handler handler;
	private final int kind;

	public MessageSender(Context context, int msgId, Handler handler, int kind) {
		// The application context is kept so that a sender outliving an Activity does not hold
		// that Activity.
		this.context = context.getApplicationContext();
		this.msgId = msgId;
		this.handler = handler;
		this.kind = kind;
	}

	public void send() {
		ChatHistoryDao dao = new ChatHistoryDao(context);
		ChatMessage message = dao.findById(msgId);
		dao.close();
		// An id with no stored message ends here, with no request, no status update and no handler
		// message.
		if (message == null) {
			return;
		}
		User user = new UserSession(context).getUser();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("FromUserPhoto", user.getUserPhoto());
		map.put("ToUserPhone", message.getUserYou());
		map.put("Message", message.getContent());
		map.put("MessageType", message.getType());
		map.put("ToUserId", message.getUserId());
		map.put("ToUserName", message.getYourName());
		// Recipient type and photo are sent only for user-to-user messages.
		if (kind == 0) {
			map.put("ToUserType", message.getUserType());
			map.put("ToUserPhoto", message.getYourHead());
		}
		ApiClient.send(context, kind == 0 ? 36 : 37, map, new RequestListener() {
			@Override
			public void onComplete(String requestResult, int ViaoCode) {
				JsonResponse<Object, String> result;
				// Unparseable replies count as failures instead of throwing out of the callback;
				// an empty reply parses to null and fails too.
				try {
					result = new Gson().fromJson(requestResult,
							new TypeToken<JsonResponse<Object, String>>() {
							}.getType());
				} catch (JsonParseException e) {
					result = null;
				}
				if (result == null) {
					finish(3, null);
					return;
				}
				// Only server code 200 counts as sent, and the server's message is passed on
				// either way; for example, code 500 stores 3 along with that text.
				finish(result.StatsCode == 200 ? 1 : 3, result.Message);
			}

			@Override
			public void onException(BaseException e, int ViaoCode) {
				finish(3, null);
			}

			@Override
			public void onCancel() {
				finish(3, null);
			}
		}, false);
	}

	void finish(int status, String error) {
		ChatHistoryDao dao = new ChatHistoryDao(context);
		dao.updateStatus(msgId, status);
		dao.close();
		// The status is stored before the handler is told, so its receiver reads the updated row.
		handler.obtainMessage(status, msgId, 0, error).sendToTarget();
	}
}
