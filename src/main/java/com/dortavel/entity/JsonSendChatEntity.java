/*
 * Result of sending a chat file: error status and message, the original and thumbnail file
 * references, and a timestamp.
 */
package com.dortavel.entity;

public class JsonSendChatEntity {
	public int errorStatus;
	public String errorMessage;
	/**
	 * 原文件
	 */
	public String original;
	/**
	 * 缓存文件
	 */
	public String thumbnail;
	/**
	 * 时间戳
	 */
	public String timestamp;

}
