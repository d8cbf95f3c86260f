package com.dortavel.group.entity;

public class GroupDynamicPraiseEntity
{
    /**
     * PraiseTime is a long here but a String in JsonGroupDynamicPraiseEntity.
     */
    public long PraiseTime;
    public String UserName;
    public int UserId;
    public int GroupUserId;
    public int GroupUserType;
    public String UserFace;
    public int UserType;
}
