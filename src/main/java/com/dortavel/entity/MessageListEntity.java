/*
 * Wraps a LinkedList of MessageEntity, which stays null until it is assigned because there is no
 * initializer.
 */
package com.dortavel.entity;

import java.util.LinkedList;

public class MessageListEntity {
	public LinkedList<MessageEntity> MessageList;

}
