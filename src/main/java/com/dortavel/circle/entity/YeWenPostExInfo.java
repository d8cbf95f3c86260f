package com.dortavel.circle.entity;

import com.a.a.e;

public class YeWenPostExInfo {
    public int InviteUserId;
    public String InviteUserName;
    public double Lat;
    public double Lng;

    /**
     * Each call builds a new e instance; nothing is kept between calls.
     */
    public static String saveToJsonString(YeWenPostExInfo info){
        return new e().a(info);
    }

    public static YeWenPostExInfo createFromJsonString(String json){
        return new e().a(json,YeWenPostExInfo.class);
    }
}
