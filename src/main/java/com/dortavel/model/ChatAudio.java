/*
 * Holds one chat message's voice file as plain fields. The three string fields start as empty
 * strings, not null, so callers can test them with equals or isEmpty before any setter runs. Each
 * getter returns the value last set.
 */
package com.dortavel.model;

/**
 * The voice file of one chat message: an empty file path means it still has to be downloaded.
 */
public class ChatAudio {
	private int id;
	private int voiceId;
	private int chatMsgId;
	private String filePath = "";
	private String audioPath = "";
	private String userYou = "";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getVoiceId() {
		return voiceId;
	}

	public void setVoiceId(int voiceId) {
		this.voiceId = voiceId;
	}

	public int getChatMsgId() {
		return chatMsgId;
	}

	public void setChatMsgId(int chatMsgId) {
		this.chatMsgId = chatMsgId;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getAudioPath() {
		return audioPath;
	}

	public void setAudioPath(String audioPath) {
		this.audioPath = audioPath;
	}

	public String getUserYou() {
		return userYou;
	}

	public void setUserYou(String userYou) {
		this.userYou = userYou;
	}
}
