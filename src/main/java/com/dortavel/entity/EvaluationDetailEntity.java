package com.dortavel.entity;

/**
 * IsCanReply is false when never set; ReplyText and ReplyDate may be null.
 */
public class EvaluationDetailEntity {

    public int RecordId;  // 评价ID
    public int UserId;    // 用户id
    public int BookingHouseId;    // 当前所点击对应的
    public String NickName;   // 用户昵称或客户姓名
    public int Star;       //星级
    public String EvaluateText;    //评价内容
    public String ReplyText;     //点评内容
    public String EvaluateDate;   //点评时间
    public String ReplyDate;    //点评时间
    public boolean IsCanReply;  //是否可以回复
}
