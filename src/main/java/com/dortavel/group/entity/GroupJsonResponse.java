/*
 * Generic reply envelope. Its List field holds whatever payload type T the call returns, next to
 * status and paging values.
 */
package com.dortavel.group.entity;

public class GroupJsonResponse<T> {
    public int Amount;
    public T List;
    public String Message;
    public int Status;
    public int MaxActivityId;
    public boolean IsDelete;

    public int PageSize;

    public int TotalPage;

    public boolean ShowJoin;

    public int TotalCount;
}
