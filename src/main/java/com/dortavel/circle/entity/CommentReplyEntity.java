/*
 * Holds one reply under a comment, with author, text, quoted text, images, board and project, and
 * praise count; it mirrors ArticleReplyEntity without IsPraise.
 */
package com.dortavel.circle.entity;

public class CommentReplyEntity {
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
    // UserType – 表示用户角色 Employee – 表示的是中介，Custom——表示普通用户
    public String UserType;
    /**
     * IsCanReply is an int here, whereas CommentTopicEntity holds it as a boolean.
     */
    public int IsCanReply;
    /**
     * 0:表示回复的内容为评论中区别于回复类，1:表示回复的内容为回复
     */
    public int ShowType;
    public int BoardId;
    public String ProjectName;
    public int ProjectId;
    public boolean IsChoice;
    public String PostTime;
    public int PraiseNum;
}
