/*
 * Holds a photo upload reply whose Data carries the resulting image Url.
 */
package com.dortavel.group.entity;

public class GroupPhotoEntity {
    public int StatsCode;
    public DataBean Data;
    public Object Other;
    public String Message;

    public static class DataBean {
        public String Url;
    }
}
