package com.dortavel.entity;

/**
 * zfid reads 0 until set, and text starts null.
 */
public class Chat_Taofy {
	public String text;// string true 文字
	public int zfid;// int true 租房ID
}
