/*
 * Plain holder of public fields with no methods; the date is kept as a long and the counts as int.
 */
package com.dortavel.toutiao.entity;

public class ArticleDetailEntity  {

    public int Comments;
    public boolean IsCollection;
    public boolean IsZan;
    public String JobsText;
    public long PubDate;
    public int UID;
    public int UserId;
    public String UserPhoto;
    public int UserType;
    public int vType;
    public int ZanCount;
    public String Username;

}
