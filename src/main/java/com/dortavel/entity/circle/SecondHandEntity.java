package com.dortavel.entity.circle;

public class SecondHandEntity {
    /**
     * Strings start empty rather than null, and the int codes start at 0.
     */
    public String Price = "";//价格
    public String PhoneNumber = "";//联系电话
    public int AreaId = 0;//选择地区id
    public int TradeType = 0;//二手房买卖类型
    public int Source = 0;//获取渠道
    public int TradeWay = 0;//交易方式
}
