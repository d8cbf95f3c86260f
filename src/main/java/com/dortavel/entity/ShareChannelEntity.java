/*
 * Pairs an integer resource id with a channel name; both are set at construction.
 */
package com.dortavel.entity;

/**
 * 功能描述：分享选项实体
 */
public class ShareChannelEntity {
   public int resId;
   public String ChannelName;
   public ShareChannelEntity(int resid,String channelname){
	   resId = resid;
	   ChannelName = channelname;
   }
}
