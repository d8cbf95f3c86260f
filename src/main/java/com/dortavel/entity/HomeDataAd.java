/*
 * Home-feed ad item that wraps a response's status, message and ad list, and reports the AD row
 * type.
 */
package com.dortavel.entity;

import java.util.List;

public class HomeDataAd extends HomeData {
    public int StatsCode;
    public String Message;
    public List<AdEntity> Data;
    public Object Other;


    @Override
    public int getType() {
        return ITEMTYPE.AD.ordinal();
    }
}
