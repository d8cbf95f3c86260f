/*
 * Field-only record of one booked viewing, joining the listing, the chat partner and the booking
 * place and time in a single flat object.
 */
package com.dortavel.entity;

public class BookingDetailEntity {
    public int BookingHouseId;      //佣金带看id
    public int ChatUserType;    // 聊天用户类型 1经纪人 2用户
    public int SourceType;     // 楼盘类型 （1：新房 2：二手房）
    public int BookingStatus;  //预约单状态
    public int SourceId;
    public String SourceImg;   //楼盘头像
    public String SourceUrl;
    public String CreateDate;
    public String ProjectName;
    public int ProjectId;
    public String BuildingArea;
    public String Huxing;
    /**
     * Price is held as a double, while area and layout values arrive as text.
     */
    public double Price;
    public String Area;  //区域-子区域
    public String UID;
    public String NeteaseId;
    public int ChatUserId;
    public String ChatUserPhoto;
    public String ChatUserNickName;
    public String BookingPlace;    //带看地点
    public String BookingDate;   //带看时间
    public boolean  GoodFlag;   //是否极品房源
}
