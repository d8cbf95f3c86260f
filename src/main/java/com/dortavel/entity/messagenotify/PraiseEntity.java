/*
 * Data holder for one praise notice: who praised, their title, on which subject or reply, when,
 * the praise type and where the link goes.
 */
package com.dortavel.entity.messagenotify;

public class PraiseEntity {
    public int UserId;                  //用户ID
    public String UserFace;             //用户头像
    public String UserName;             //用户姓名
    public String TalentName;           //作者头衔
    public String Title;
    public String PraiseDate;
    public int SubjectId;               //主题ID
    public int ReplyId;                 //回帖ID
    public int PraiseType;              //赞赏类型，101=闻问赞赏；201=文章赞赏；6=评论赞赏
    public String LinkUrl;              //跳转链接
    public int PraiseFloor;

}
