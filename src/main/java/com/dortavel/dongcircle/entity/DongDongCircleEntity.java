/*
 * Circle post record with public fields for the author, content, counters, linked source details
 * and images. equals and hashCode use only CircleId, so collections treat two instances with the
 * same id as one post even if other fields differ. merge copies counters, flags and linked-source
 * fields from a newer instance into this one.
 */
package com.dortavel.dongcircle.entity;

import com.dortavel.entity.DongCircleImageEntity;

import java.util.List;

public class DongDongCircleEntity {

  public int CircleId;	      //动圈Id
  public int UserId;	        //发布者Id
  public String Nickname;	      //发布者昵称
  public String Title;	        //发布者标题，新闻标题
  public String  ContentText;   //动圈内容
  public boolean IsActive  ;
  public boolean IsRecommend;

  public int UserType;
  public String userPhoto;   //用户头像

  /**
   * 文章类型
   */
  public int ContentType;
  public int TopIndex;
  public int ArticleId;
  public String ArticleUrl;  //文章URL
  public String Link;
  public String ShareUrl;

  public int MyCollectCount;

  public boolean IsCollect;
  public int CollectCount;
  public boolean IsCollectSource;

  public int ZanCount;
  public boolean IsZan;

  public int CommentCount;
  public int SourceId;

  /**关联楼盘信息*/
  public String ProjectName;					  //楼盘名称
  public double Price;							  //楼盘单价
  public String ProjectPhotoUrl;			//楼盘图片
  public String ProjectDesc;					//楼盘简介
  public String SourceUrl;

  public int status;

  public String Location;               //地理位置
  public List<DongCircleImageEntity> ImageList;
  public int IconsType;
  public List<Icons> Icons;

  public int SourceType;
  public long PostTime;
  public int databaseId;          		//数据库ID

  public boolean showTime;

  public int BrokerId;

  /**
   * This is a non-static inner class, so an Icons instance cannot be created without an enclosing
   * DongDongCircleEntity.
   */
  public class Icons{
    public String IconsUrl;
  }

  /**
   * 按 CircleId 判断相等
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null) {
      return false;
    }
    // Because the classes are compared with getClass, a subclass instance never equals a plain
    // DongDongCircleEntity, even when the CircleId is the same.
    if (getClass() != o.getClass()) {
      return false;
    }
    DongDongCircleEntity other = (DongDongCircleEntity) o;
    if (this.CircleId != other.CircleId) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // This matches equals: for example, CircleId 5 gives 36, and equal ids always give equal
    // hashes.
    return 31 + this.CircleId;
  }

  /**
   * 合并对象
   */
  public void merge(DongDongCircleEntity newEntity){

    // Fields not copied here, such as CircleId, ContentText, ImageList, PostTime and
    // MyCollectCount, keep this object's values, and a null newEntity throws NullPointerException.
    this.CollectCount = newEntity.CollectCount;
    this.CommentCount = newEntity.CommentCount;
    this.ZanCount = newEntity.ZanCount;
    this.IsZan = newEntity.IsZan;
    this.IsCollect = newEntity.IsCollect;

    this.Link = newEntity.Link;
    this.SourceId = newEntity.SourceId;
    this.ProjectName = newEntity.ProjectName;
    this.ProjectPhotoUrl = newEntity.ProjectPhotoUrl;
    this.IsRecommend = newEntity.IsRecommend;
    this.ProjectDesc = newEntity.ProjectDesc;
    this.Price = newEntity.Price;
    this.SourceUrl = newEntity.SourceUrl;

    this.BrokerId  = newEntity.BrokerId;
    this.IsCollectSource  = newEntity.IsCollectSource;
    this.SourceType  = newEntity.SourceType;
  }
}
