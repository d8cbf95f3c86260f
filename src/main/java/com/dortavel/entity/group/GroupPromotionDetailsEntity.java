/*
 * Holds full activity details: the image list, enrolled users and their count, status, times,
 * address, group and admin roles, share URL and the phone requirement flag.
 */
package com.dortavel.entity.group;

import java.util.List;

/**
 * 活动详情实体
 */
public class GroupPromotionDetailsEntity {

    public List<PromotionPic> DetailImageList ;
    public String Message;
    /**
     * EncrollUser equality is by UserId, so repeated entries for one user in this list compare
     * equal.
     */
    public List<EncrollUser> EncrollUserList;
    public int EnrollCount ;
    public int ActivityStatus ;
    public int GroupId ;
    public boolean IsEnrolled;
    public String ImageUrl;
    public int Status;
    public int ActivityId ;
    /**
     * EndTime and BeginTime are longs, while PublishTime is a String.
     */
    public long EndTime ;
    public long BeginTime ;
    public String PublishTime ;
    public int GroupUserId ;
    public int GroupAdminUserType ;
    public int GroupUserType ;
    public String Address ;
    public boolean DeletePermissions ;
    public String GroupName ;
    public String Title ;
    public int GroupAdminUserId ;
    public String Detail ;
    public String UserName ;
    public String ShareUrl;
    public boolean IsNeedPhone;

}
