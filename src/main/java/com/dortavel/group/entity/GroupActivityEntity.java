/*
 * Holds the editable fields of a group activity, with a readable dump for logging.
 */
package com.dortavel.group.entity;

public class GroupActivityEntity {
    /**
     * The string fields start as empty strings rather than null, so a freshly built object prints
     * and concatenates without null checks.
     */
    public String posterUrl = "";
    public int GroupId;
    public String Image = "";
    public int ActivityId;
    public boolean IsNeedPhone;
    public long BeginTime;
    public String Address = "";
    public long EndTime;
    public String Title = "";
    public String Detail = "";

    @Override
    public String toString() {
        return "GroupActivityEntity{" +
                "posterUrl='" + posterUrl + '\'' +
                ", GroupId=" + GroupId +
                ", Image='" + Image + '\'' +
                ", ActivityId=" + ActivityId +
                ", IsNeedPhone=" + IsNeedPhone +
                ", BeginTime='" + BeginTime + '\'' +
                ", Address='" + Address + '\'' +
                ", EndTime='" + EndTime + '\'' +
                ", Title='" + Title + '\'' +
                ", Detail='" + Detail + '\'' +
                '}';
    }
}
