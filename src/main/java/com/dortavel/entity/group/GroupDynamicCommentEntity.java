/*
 * Public-field holder for one comment on a group post, naming the commenter and reply user, the
 * text, a long timestamp and group role fields.
 */
package com.dortavel.entity.group;

public class GroupDynamicCommentEntity {

    public String UserName;
    public int DynamicId;
    public String CommentDetail;
    public int UserId;
    public String ReplyUserName;
    public String UserFace;
    public int ReplyUserId;
    public int CommentId;
    public int UserType;

    public long CommentTime;    //动态评论时间戳
    public int GroupId ;             //社群id
    public int GroupUserType ;
    public int GroupUserId ;
}
