package com.dortavel.entity;

/**
 * price is text, not a number; sourceId stays 0 until it is set.
 */
public class Chat_BookingHouse {
    public String bookingDate;// string true 预约时间，到日
    public String bookingPlace;// string true 预约地点
    public String houseInfo;// string true 房源信息 xxxx-x室x厅
    public boolean isRecommend;// bool false 是否推荐
    public String projectName;// string true 楼栋的名称
    public String price;
    public String image;
    public String sourceUrl;
    public int sourceId;

}
