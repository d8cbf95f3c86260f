/*
 * Holds an activity's group, image, times, address and text, and formats them for reading through
 * toString; the string fields default to empty.
 */
package com.dortavel.entity.group;

/**
 * 返回JSON实体类，查看活动详情
 *
 */
public class GroupActivityEntity {

    public String posterUrl = "";   //海报图片地址
    public int GroupId ; //社群Id
    public String Image = ""; //图片
    public int ActivityId ;  //活动Id
    public boolean IsNeedPhone;   //是否需要绑定手机
    public long BeginTime ;  //开始时间戳
    public String Address = ""; //活动地址
    public long EndTime ;    //结束时间戳
    public String Title = "";   //标题
    public String Detail = "";  //详情
    @Override
    public String toString() {
        // BeginTime and EndTime are longs but are printed inside single quotes like the string
        // fields, for example BeginTime='1500' for a value of 1500, so the output is for reading,
        // not parsing.
        return "GroupActivityEntity{" +
                "posterUrl='" + posterUrl + '\'' +
                ", GroupId=" + GroupId +
                ", Image='" + Image + '\'' +
                ", ActivityId=" + ActivityId +
                ", IsNeedPhone=" + IsNeedPhone +
                ", BeginTime='" + BeginTime + '\'' +
                ", Address='" + Address + '\'' +
                ", EndTime='" + EndTime + '\'' +
                ", Title='" + Title + '\'' +
                ", Detail='" + Detail + '\'' +
                '}';
    }
}
