/*
 * Carries the one text string that a chat text message shows.
 */
package com.dortavel.entity;

public class Chat_Text {
	public String
			text;// 需要显示的文字
}
