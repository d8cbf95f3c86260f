/*
 * Holds one reply shown under an article: author, text, quoted text, images, the board and project
 * it came from, and praise state.
 */
package com.dortavel.circle.entity;

public class ArticleReplyEntity {
    public String UserFace;
    public int UserId;
    public String UserName;
    public int ReplyCommentId;
    public int CommentId;
    public String Detail;
    public String QuoteDetail;
    // 文章或评论图片，多个以逗号分隔
    public String ImageUrl;
    public String ImageType;
    public String IMAccount;
    public String UserType;
    /**
     * IsCanReply is an int here, whereas ArticleTopicEntity holds it as a boolean.
     */
    public int IsCanReply;
    /**
     * 0:表示回复的内容为文章中区别于评论类，1:表示回复的内容为评论
     */
    public int ShowType;
    public int BoardId;
    public String ProjectName;
    public int ProjectId;
    public boolean IsChoice;
    public String PostTime;
    public int PraiseNum;

    public boolean IsPraise;
}
