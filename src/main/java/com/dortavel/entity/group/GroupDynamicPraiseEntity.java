/*
 * Holds one praise record: the user's identity, face and type fields, and a long PraiseTime.
 */
package com.dortavel.entity.group;

public class GroupDynamicPraiseEntity {

    public String UserName;
    public long PraiseTime;
    public int UserId;
    public String UserFace;
    public int UserType;
    public int GroupUserType;   //用户类型
    public int GroupUserId; //用户id
}
