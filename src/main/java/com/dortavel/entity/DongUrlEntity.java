/*
 * Field-only set of link strings for coins, level, points and store pages.
 */
package com.dortavel.entity;

public class DongUrlEntity {
    public String DongCoin;
    public String DongLevel;
    public String DongPoint;
    public String MyGoods;
    public String Mall;
    public String Recharge;
}
