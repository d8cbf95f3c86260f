package com.dortavel.entity;

public class HouseRequireItemEntity
{
    /**
     * Request kinds: 1 for sell and 2 for rent. The Price text format differs between these two
     * kinds.
     */
    public final static int REQUIRE_SELL = 1;
    public final static int REQUIRE_RENT = 2;

    public String District;//区域
    public String Subdistrict;//分区
    public String ProjectName;//楼盘
    public String UnitType;//几室几厅
    public String Price;//规则：卖房-公式：单价*总价，例：20万/平方米*200万；租房-公式：月租，例：30000元
    public int    MatchCount;//匹配房源数
    public int    ServerStatus;//状态：0,未处理，1处理中，2已处理，3处理失败，4暂无新房源
    public long   DateTime;//发布时间
    public int    DemandId;//求房记录Id
    public int    UserId;//求房用户Id
    public String UserFace;//求房用户头像
    public String UserName;//求房用户昵称
    public int    IsShow;//是否显示个人名称资料：1不显示，2显示
    public String QiangContent;//抢房文字说明
}
