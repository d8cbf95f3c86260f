/*
 * One group announcement with its IDs, a long publish time and content, plus a local flag.
 */
package com.dortavel.entity.group;

/**
 * 群公告
 */
public class JsonGroupNoticeEntity {

    public int GroupId;
    public int AnnouncementId;
    public int UserId;
    public long PublishTime;
    public String Content;
    public boolean isFirst;     //非json字段
}
