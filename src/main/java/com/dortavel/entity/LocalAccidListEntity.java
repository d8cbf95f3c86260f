/*
 * Summary of one conversation: last text, unread count, demand type and send time.
 */
package com.dortavel.entity;

public class LocalAccidListEntity {
    public String localAccid;
    public String text;
    public int    unReadCount;
    public int    demandType;
    public long   sendDate;

    public LocalAccidListEntity()
    { }

}
