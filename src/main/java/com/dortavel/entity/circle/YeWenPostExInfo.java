/*
 * Holds an invited user's ID and name plus a longitude and latitude, and converts to and from a
 * JSON string with Gson.
 */
package com.dortavel.entity.circle;

import com.google.gson.Gson;

public class YeWenPostExInfo {

    public int InviteUserId;
    public String InviteUserName;
    public double Lng;
    public double Lat;

    /**
     * Inverse of saveToJsonString. Each call creates its own Gson instance.
     */
    public static YeWenPostExInfo createFromJsonString(String jsonStr) {
        return new Gson().fromJson(jsonStr, YeWenPostExInfo.class);
    }

    /**
     * Gson writes each public field under its Java name, so renaming a field changes the JSON
     * keys.
     */
    public static String saveToJsonString(YeWenPostExInfo postExInfo) {
        return new Gson().toJson(postExInfo);
    }
}
