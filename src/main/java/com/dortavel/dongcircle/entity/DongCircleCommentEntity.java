package com.dortavel.dongcircle.entity;

public class DongCircleCommentEntity {


  public int    ReplyId;         //评论ID
  public String BeReplyNickname; //回复用户昵称
  public int    ReplyUserId;     //评论用户Id
  public String ReplyNickname;   //评论人后台昵称
  public String ReplyText;       //评论人内容
  public String PhotoUrl;
  public int    ReplyUserType;//评论者身份
  public int    BeReplyUserId;//回复用户Id
  public int    BeReplyUserType;//回复用户类别
  /**
   * A long here, while MyCirclePraiseEntity and MyCircleReplyEntity hold PostTime as String.
   */
  public long   ReplyTime;   //评论日期

}
