/*
 * Mutable holder for a second-hand listing's price, phone number, area and trade codes; the
 * strings start empty and the int codes start at 0.
 */
package com.dortavel.circle.entity;

public class SecondHandEntity {
    /**
     * 价格
     */
    public String Price = "";
    /**
     * 手机
     */
    public String PhoneNumber = "";
    /**
     * 区位
     */
    public int AreaId = 0;
    /**
     * 交易类型
     */
    public int TradeType = 0;
    /**
     * 出售来源
     */
    public int Source = 0;
    /**
     * 交易方式
     */
    public int TradeWay = 0;
}
