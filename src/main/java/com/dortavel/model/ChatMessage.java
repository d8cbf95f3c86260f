package com.dortavel.model;

import com.dortavel.common.util.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One chat message of the XMPP era, as kept in the chat history table. Type 0 text, 1 image,
 * 2 voice, 3/11 house, 8 demand, 9 dongdong message, 13 system tip, 14 booking; 100 and above
 * are system notices. Source 0 is received, 1 is sent.
 */
public class ChatMessage {
	private int id;
	private int ownerId;
	private int userId;
	private String userYou = "";
	private String yourName = "";
	private String yourHead = "";
	private int userType;
	private int type;
	private int source;
	private String content = "";
	private String audioPath = "";
	private int readState = 1;
	private int status;
	private String time = "";
	private int kind;
	private String extra = "";

	/**
	 * Builds a message from the JSON body the server sends over XMPP, or null when the body is no
	 * such JSON. from is the sender's JID; its local part is the sender's account (phone).
	 */
	public static ChatMessage create(int id, String body, int source, String from) {
		try {
			JSONObject json = new JSONObject(body);
			ChatMessage message = new ChatMessage();
			message.id = id;
			message.source = source;
			message.type = json.optInt("MessageType");
			message.content = json.optString("Message");
			message.userId = json.optInt("FromUserId");
			String account = from == null ? "" : from.split("@")[0];
			message.userYou = json.optString("FromUserPhone", account);
			message.yourName = json.optString("FromUserName");
			message.yourHead = json.optString("FromUserPhoto");
			message.userType = json.optInt("FromUserType");
			message.time = json.optString("SendTime", DateUtil.now());
			return message;
		} catch (JSONException e) {
			return null;
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(int ownerId) {
		this.ownerId = ownerId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserYou() {
		return userYou;
	}

	public void setUserYou(String userYou) {
		this.userYou = userYou;
	}

	public String getYourName() {
		return yourName;
	}

	public void setYourName(String yourName) {
		this.yourName = yourName;
	}

	public String getYourHead() {
		return yourHead;
	}

	public void setYourHead(String yourHead) {
		this.yourHead = yourHead;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAudioPath() {
		return audioPath;
	}

	public void setAudioPath(String audioPath) {
		this.audioPath = audioPath;
	}

	public int getReadState() {
		return readState;
	}

	public void setReadState(int readState) {
		this.readState = readState;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
