/*
 * Holds one comment on a group post, including the user it replies to and the commenter's group
 * role.
 */
package com.dortavel.group.entity;

public class GroupDynamicCommentEntity
{
    public int CommentId;
    public int DynamicId;
    public int GroupId;
    public int UserId;
    public String ReplyUserName;
    public String UserName;
    public int GroupUserId;
    public int ReplyUserId;
    public int UserType;
    public long CommentTime;
    public String CommentDetail;
    public String UserFace;
    public int GroupUserType;
}
