package com.dortavel.entity;

/**
 * count reads 0 until set, and text starts null.
 */
public class Chat_Taofy_Everyday {
	public String text;// string false 文字描述
	public int count;// int false 每日淘房足迹发送时的条数
}
