/*
 * Holds a batch of offline messages as strings, with the highest message ID.
 */
package com.dortavel.entity;

import java.util.ArrayList;

public class JsonOfflineMessageEntity {
	public int maxMessageId;//	int		最大消息ID
	public ArrayList<String> OfflineMsg;//		离线消息集合
}
