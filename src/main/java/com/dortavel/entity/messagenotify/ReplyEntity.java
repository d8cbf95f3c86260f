/*
 * Data holder for one comment or reply notice: the replier, the reply text, date, link, floor and
 * page, with TYPE_ constants for ActionType codes.
 */
package com.dortavel.entity.messagenotify;

public class ReplyEntity {
    /**
     * Values compared against ActionType; TYPE_ARTICAL is 201 and TYPE_COMMENT_REFERENCE is 6,
     * matching the codes listed in that field's own comment.
     */
    public static final int TYPE_COMMENT = 2;
    public static final int TYPE_WENWEN = 101;
    public static final int TYPE_WENWEN_ANSWER = 104;
    public static final int TYPE_ARTICAL_REFERENCE = 202;
    public static final int TYPE_COMMENT_REFERENCE = 6;
    public static final int TYPE_ARTICAL = 201;

    public int ActionId;                   //主题ID
    public int ActionType;                 //回复类型：101=闻问；104=问答回复；201=文章回复；6=评论回复；2=圈子回复
    public int CommentId;
    public String ActionContent;          //回帖内容
    public String UserFace;               //用户头像
    public String Title;
    public String TalentName;             //用户头衔
    public String UserName;               //回复人姓名
    public String ActionDate;             //回贴时间
    public String LinkUrl;
    public int UserId;                    //用户id
    public int ReplyId;
    public int ReplyFloor;
    public int PageIndex;

}
