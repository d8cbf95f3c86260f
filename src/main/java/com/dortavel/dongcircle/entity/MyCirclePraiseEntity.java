/*
 * Public-field record of a circle post together with one like on it. It holds the post's author,
 * content, images, location and linked project fields, plus ZanContent, ZanNickName, ZanUserUId
 * and ZanDate.
 */
package com.dortavel.dongcircle.entity;

import com.dortavel.entity.DongCircleImageEntity;

import java.util.List;

/**
 * 点赞
 */
public class MyCirclePraiseEntity {

  public int CircleId;
  public int UserId;
  public String Nickname;
  public int UserType;

  public String  ContentText;
  public int ContentType;
  public boolean IsActive ;
  public boolean IsRecommend ;
  public int ZanCount;
  /**
   * PostTime is a string in this class, while ZanDate is a long.
   */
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

  public String ZanContent; //点赞评论
  public String ZanNickName;//点赞昵称
  public int ZanUserUId;  //点赞Uid
  public long ZanDate;  //点赞时间

  /**
   * Price is an int in this class, while MyCircleReplyEntity and DongDongCircleEntity use a
   * double.
   */
  public int Price;
  public String ProjectName;	//楼盘名称
  public String ProjectPhotoUrl;//楼盘图片
  public String ProjectDesc;//楼盘简介
  public int TopIndex;
  public int TopOrder;

  public class Icons{
    public String IconsUrl;
  }
}
