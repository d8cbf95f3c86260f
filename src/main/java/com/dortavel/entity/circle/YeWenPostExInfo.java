package com.dortavel.entity.circle;

import com.a.a.j;

public class YeWenPostExInfo {

    public int InviteUserId;
    public String InviteUserName;
    public double Lng;
    public double Lat;

    /**
     * Inverse of saveToJsonString. Each call creates its own j instance.
     */
    public static YeWenPostExInfo createFromJsonString(String jsonStr) {
        return new j().a(jsonStr, YeWenPostExInfo.class);
    }

    public static String saveToJsonString(YeWenPostExInfo postExInfo) {
        return new j().a(postExInfo);
    }
}
