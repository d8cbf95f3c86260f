/*
 * Public-field data holder for an article's header details: author name, photo and job text,
 * publish time, collection and like state, counts and user ids.
 */
package com.dortavel.entity.toutiao;

public class ArticleDetailEntity {
    public String Username;
    public long PubDate;
    public String UserPhoto;
    public String JobsText;
    public boolean IsCollection;
    public boolean IsZan;
    public int Comments; //评论数量
    public int ZanCount;
    public int vType;
    public int UserType;
    public int UID;
    public int UserId;
}
