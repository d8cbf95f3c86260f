/*
 * Upload result holding a nested DataBean with the image Url, plus a status code, a message and an
 * untyped Other.
 */
package com.dortavel.entity.group;

// 加入社区时，头像上传的实体类

public class GroupPhotoEntity {

    public DataBean Data;
    public int StatsCode;
    public String Message;
    public Object Other;

    public static class DataBean {

        public String Url;
    }
}
