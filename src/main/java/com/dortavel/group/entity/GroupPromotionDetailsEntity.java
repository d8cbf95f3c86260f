/*
 * Holds the full detail of a group activity: images, enrolled users, permissions and share link.
 * BeginTime and EndTime are longs, while PublishTime stays a string.
 */
package com.dortavel.group.entity;

import java.util.List;

public class GroupPromotionDetailsEntity {
    public String Message;
    public String Title;
    public String GroupName;
    public String Detail;
    public List<PromotionPic> DetailImageList;
    public int GroupId;
    public String UserName;
    public String ImageUrl;
    public int Status;
    public String PublishTime;
    public long BeginTime;
    public long EndTime;
    public int ActivityStatus;
    public int GroupAdminUserId;
    public int ActivityId;
    public String Address;
    public int GroupUserId;
    public int EnrollCount;
    public boolean IsEnrolled;
    public boolean IsNeedPhone;
    public boolean DeletePermissions;
    public String ShareUrl;
    public List<EncrollUser> EncrollUserList;
    public int GroupAdminUserType;

    public int GroupUserType;

}
