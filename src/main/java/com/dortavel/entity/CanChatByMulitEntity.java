package com.dortavel.entity;

/**
 * 开启群聊会话实体类
 * 
 */
public class CanChatByMulitEntity {
	/**
	 * 群聊ID
	 */
	public String UID;
	/**
	 * 非自己的有问题BrokerId：xxx,xxx,xxx,xxx,xxx ，把这些用户的名字显示出来
	 */
	public String ErrorMsg;

}
