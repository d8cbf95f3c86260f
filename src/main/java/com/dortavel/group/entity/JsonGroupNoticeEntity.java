/*
 * Holds one group announcement, plus an isFirst flag set apart from content.
 */
package com.dortavel.group.entity;

public class JsonGroupNoticeEntity {
	public int AnnouncementId;
	public int GroupId;
	public String Content;
	public int UserId;
	public long PublishTime;

	public boolean isFirst;
}
