package com.dortavel.circle.entity;

import com.google.gson.Gson;

public class YeWenPostExInfo {
    public int InviteUserId;
    public String InviteUserName;
    public double Lat;
    public double Lng;

    /**
     * Each call builds a new Gson instance; nothing is kept between calls.
     */
    public static String saveToJsonString(YeWenPostExInfo info){
        return new Gson().toJson(info);
    }

    public static YeWenPostExInfo createFromJsonString(String json){
        return new Gson().fromJson(json,YeWenPostExInfo.class);
    }
}
