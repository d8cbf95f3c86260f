/*
 * Data holder for one group: location, name, image, intro, type, join status, member count and
 * limit, admin details and grade.
 */
package com.dortavel.entity.personalcenter;

public class UserInfoGroupEntity {
    public String TribeId;
    public String LocationName;
    public int LocationType;
    public int GroupId;
    public String GroupName;
    public String GroupImage;
    public String GroupIntro;
    public String CreateTime;
    public String GroupTypeName;
    public int GroupType;
    //加入状态
    public int JoinStatus;
    public int MemberCount;
    public int MemberLimit;
    public int AdminUserId;
    public String AdminUserName;
    public String AdminUserFace;
    public int Grade;

}
