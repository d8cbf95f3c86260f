/*
 * Pairs two separately typed lists with a count in one response.
 */
package com.dortavel.entity;

public class FriendDongListResponse<T,T2>
{
    public T DongList;
    public T2 FriendList;
    public int FreeExpertCount;
}
