/*
 * Holds a group post as returned after publishing it, including a share link. Unlike
 * GroupDynamicEntity, its PublishTime is a string and it has no comment count or praise list.
 */
package com.dortavel.group.entity;

import java.util.List;

public class PublishGroupDynamicEntity {
    public int DynamicId;
    public int GroupId;
    public String GroupName;
    public int UserId;
    public String UserName;
    public String UserFace;
    public String PublishTime;
    public String Detail;
    public int PraiseCount;
    public boolean IsHaveImage;
    public int ActionType;
    public List<GroupDynamicImageEntity> ImageList;
    public String LinkTitle;
    public String LinkUrl;
    public String LinkImageUrl;
    public boolean IsPraise;
    public boolean DeletePermissions;
    public String ShareUrl;
}
