/*
 * Public-field record of a circle post together with one reply to it. It repeats the post fields
 * of MyCirclePraiseEntity but ends with ReplyContent, ReplyNickName, ReplyUserUId and a long
 * ReplyDate.
 */
package com.dortavel.dongcircle.entity;

import com.dortavel.entity.DongCircleImageEntity;

import java.util.List;

/**
 * 评论
 */
public class MyCircleReplyEntity {

  public int CircleId;
  public int UserId;
  public String Nickname;
  public int UserType;

  public String  ContentText;
  public int ContentType;
  public boolean IsActive ;
  public boolean IsRecommend ;
  public int ZanCount;
  public String PostTime;

  public int ArticleId;
  public String ArticleUrl;
  public String Title;                  //发布标题

  public String Location;  //地理位置
  public float  Lng ;
  public float  Lat ;
  public List<DongCircleImageEntity> ImageList;
  public int IconsType;
  public List<Icons> Icons;

  public int SourceType;
  public int SourceId;


  /**
   * Price is a double here, but an int in MyCirclePraiseEntity.
   */
  public double Price;
  public String ProjectName;
  public String ProjectPhotoUrl;
  public String ProjectDesc;
  public int TopIndex;
  public int TopOrder;

  public String ReplyContent;//评论
  public String ReplyNickName;//昵称
  public int ReplyUserUId;//用户UId

  public long ReplyDate;//时间

  /**
   * This class has its own inner Icons type, separate from MyCirclePraiseEntity.Icons and
   * DongDongCircleEntity.Icons, and the three types cannot be used in place of one another.
   */
  public class Icons{
    public String IconsUrl;
  }
}
